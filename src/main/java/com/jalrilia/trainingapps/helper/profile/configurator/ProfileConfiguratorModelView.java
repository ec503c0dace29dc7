/*
 * Declares an empty view interface that declares no methods.
 */
package com.jalrilia.trainingapps.helper.profile.configurator;

public interface ProfileConfiguratorModelView {
}
