/*
 * Declares an empty class with no members, state or behavior.
 */
package com.jalrilia.trainingapps.helper

class ResynchroManager
