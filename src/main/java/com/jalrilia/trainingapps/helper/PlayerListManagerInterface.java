/*
 * Declares an empty interface with no methods or constants.
 */
package com.jalrilia.trainingapps.helper;

public interface PlayerListManagerInterface {
}
