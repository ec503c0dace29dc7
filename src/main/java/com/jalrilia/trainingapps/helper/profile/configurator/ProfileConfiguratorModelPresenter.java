/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.jalrilia.trainingapps.helper.profile.configurator;

public class ProfileConfiguratorModelPresenter {
}
