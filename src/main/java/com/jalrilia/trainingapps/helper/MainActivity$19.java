/*
 * Drawer toggle that switches the action bar title as the drawer opens and closes.
 */
package com.jalrilia.trainingapps.helper;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import unnamed.DrawerToggle;

final class MainActivity$19 extends DrawerToggle {
	final MainActivity mainActivity;

	MainActivity$19(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int iconRes, int openDescRes, int closeDescRes) {
		super(activity, drawerLayout, iconRes, openDescRes, closeDescRes);
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		// Closing puts currentTitle back in the action bar.
		this.mainActivity.getSupportActionBar().setTitle(this.mainActivity.currentTitle);
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		// The value 2 matches DrawerLayout's LOCK_MODE_LOCKED_OPEN; a panel locked open keeps the
		// current title instead of switching to originalTitle.
		if (this.mainActivity.drawerState.getLockMode(this.mainActivity.drawerPanel) != 2) {
			this.mainActivity.getSupportActionBar().setTitle(this.mainActivity.originalTitle);
		}
	}
}
