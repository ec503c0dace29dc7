/*
 * Runnable that checks the session token. A valid token dismisses any progress dialog, loads the
 * session account and resets the reconnect attempts; an invalid one calls access$11400 and then
 * signs out.
 */
package com.jalrilia.trainingapps.helper;

final class MainActivity$50 implements Runnable {
	final MainActivity mainActivity;

	MainActivity$50(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void run() {
		if (this.mainActivity.loginSession.isValid(this.mainActivity.loginSession.token)) {
			if (this.mainActivity.progressDialog != null) {
				this.mainActivity.progressDialog.dismiss();
				// The field is cleared after dismissing, so a later run skips the dismiss.
				this.mainActivity.progressDialog = null;
			}

			this.mainActivity.accountLoader.load(this.mainActivity.loginSession.account, false);
			this.mainActivity.reconnectState.attempts = 0;
		} else {
			MainActivity.access$11400(this.mainActivity);
			this.mainActivity.signOut();
		}

	}
}
