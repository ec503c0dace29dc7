/*
 * Builds the tab hosts once, then drives them from the BottomNavigationView's listeners. Hosts are
 * found or created under the tag bottomNavigation#index, so after recreation the fragments the
 * manager restored are reused rather than duplicated. graphIdToTag links each graph id, which
 * equals a menu item id, to its tag, and both listeners share it. The returned LiveData is set
 * during setup and on each tab switch. A deep link aimed at a tab that is not selected switches to
 * that tab last, after the listeners exist.
 */
package com.jalrilia.trainingapps.helper

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * One NavHostFragment per tab graph in containerId, each keeping its own back stack: selecting a
 * tab attaches its host and detaches the others, reselecting it pops back to its start. The graph
 * ids are the menu item ids. Returns the selected tab's controller.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    navigationInterface: NavigationInterface
): LiveData<NavController> {
    val selectedNavController = MutableLiveData<NavController>()
    val graphIdToTag = SparseArray<String>()
    var deepLinkGraphId: Int? = null

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        val navHostFragment = fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(navGraphId).also {
                // commitNow makes the host's controller and graph available on the very next line.
                fragmentManager.beginTransaction().add(containerId, it, tag).commitNow()
            }
        val graphId = navHostFragment.navController.graph.id
        graphIdToTag.put(graphId, tag)
        val transaction = fragmentManager.beginTransaction()
        if (selectedItemId == graphId) {
            selectedNavController.value = navHostFragment.navController
            transaction.attach(navHostFragment).setPrimaryNavigationFragment(navHostFragment)
        } else {
            transaction.detach(navHostFragment)
        }
        transaction.commitNow()
        // Every host is offered the intent; when several handle it, the last such tab wins.
        if (navHostFragment.navController.handleDeepLink(intent) && selectedItemId != graphId) {
            deepLinkGraphId = graphId
        }
    }

    setOnNavigationItemSelectedListener { item ->
        val newTag = graphIdToTag[item.itemId]
        // Once state is saved a transaction would throw, and an id that is no graph has no host;
        // returning false keeps the current tab selected.
        if (fragmentManager.isStateSaved || newTag == null) {
            return@setOnNavigationItemSelectedListener false
        }
        val selectedFragment = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
        val transaction = fragmentManager.beginTransaction()
            .attach(selectedFragment)
            .setPrimaryNavigationFragment(selectedFragment)
        for (i in 0 until graphIdToTag.size()) {
            if (graphIdToTag.valueAt(i) != newTag) {
                transaction.detach(fragmentManager.findFragmentByTag(graphIdToTag.valueAt(i))!!)
            }
        }
        transaction.setReorderingAllowed(true).commit()
        selectedNavController.value = selectedFragment.navController
        // first throws NoSuchElementException when no tab has this button id.
        navigationInterface.onTabSelected(BottomNavigationActivity.TABS.values().first { it.buttonId == item.itemId })
        true
    }

    setOnNavigationItemReselectedListener { item ->
        val navController = (fragmentManager.findFragmentByTag(graphIdToTag[item.itemId]) as NavHostFragment).navController
        // Passing false keeps the start destination itself on the back stack.
        navController.popBackStack(navController.graph.startDestination, false)
    }

    // Setting selectedItemId runs the selection listener set above, which attaches that tab's
    // host.
    deepLinkGraphId?.let { selectedItemId = it }

    return selectedNavController
}
