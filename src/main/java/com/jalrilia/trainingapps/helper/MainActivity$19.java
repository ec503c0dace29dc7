package com.jalrilia.trainingapps.helper;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import unnamed.DrawerToggle;

/**
 * Swaps the action bar title as the drawer opens and closes.
 */
final class MainActivity$19 extends DrawerToggle {
	final MainActivity this$0;

	MainActivity$19(MainActivity this$0, Activity activity, DrawerLayout drawerLayout, int iconRes, int openDescRes, int closeDescRes) {
		super(activity, drawerLayout, iconRes, openDescRes, closeDescRes);
		this.this$0 = this$0;
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		// Closing restores the title of the current screen.
		this.this$0.getSupportActionBar().setTitle(this.this$0.currentTitle);
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		// When the lock mode is 2, opening leaves the title unchanged.
		if (this.this$0.drawerState.getLockMode(this.this$0.drawerPanel) != 2) {
			this.this$0.getSupportActionBar().setTitle(this.this$0.originalTitle);
		}
	}
}
