/*
 * Receives the tab chosen in BottomNavigationActivity's bottom navigation.
 */
package com.jalrilia.trainingapps.helper

interface NavigationInterface
{
    fun onTabSelected (selectedTab: BottomNavigationActivity.TABS)
}
