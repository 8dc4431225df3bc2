/*
 * Stand-in for navigation-ui's BottomNavigationView.setupWithNavController (androidx.navigation:navigation-ui is not
 * served). A small working version: selecting an item navigates to the destination with the item's id, popping back
 * to the graph's start destination with its state saved, restoring the target's saved state and reusing it when it
 * is on top; each destination change checks the menu item of the destination or of the nearest graph around it.
 */
@file:JvmName("BottomNavigationViewKt")

package androidx.navigation.ui

import android.os.Bundle
import android.view.MenuItem

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.lang.ref.WeakReference

fun BottomNavigationView.setupWithNavController(navController: NavController) {
    setOnItemSelectedListener { item -> navigateToItem(item, navController) }

    // The controller may outlive the view, so the view is held weakly and the listener leaves once it is gone.
    val viewRef = WeakReference(this)
    navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            val view = viewRef.get()
            if (view == null) {
                controller.removeOnDestinationChangedListener(this)
                return
            }
            val menu = view.menu
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (isInHierarchy(destination, item.itemId)) {
                    item.isChecked = true
                }
            }
        }
    })
}

/** True when the navigation reached the item's destination; an id the graph does not know selects nothing. */
private fun navigateToItem(item: MenuItem, navController: NavController): Boolean {
    val options = NavOptions.Builder()
        .setLaunchSingleTop(true)
        .setRestoreState(true)
        .setPopUpTo(startDestinationOf(navController.graph).id, inclusive = false, saveState = true)
        .build()
    return try {
        navController.navigate(item.itemId, null, options)
        navController.currentDestination?.let { isInHierarchy(it, item.itemId) } == true
    } catch (e: IllegalArgumentException) {
        false
    }
}

/** The start destination, followed down through nested graphs to a screen. */
private fun startDestinationOf(graph: NavGraph): NavDestination {
    var destination: NavDestination = graph
    while (destination is NavGraph) {
        destination = destination.findNode(destination.startDestinationId) ?: return destination
    }
    return destination
}

private fun isInHierarchy(destination: NavDestination, id: Int): Boolean {
    var current: NavDestination? = destination
    while (current != null) {
        if (current.id == id) {
            return true
        }
        current = current.parent
    }
    return false
}
