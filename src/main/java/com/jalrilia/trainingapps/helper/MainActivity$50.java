package com.jalrilia.trainingapps.helper;

final class MainActivity$50 implements Runnable {
	final MainActivity this$0;

	MainActivity$50(MainActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		// A valid token ends the reconnect: the dialog is closed, the account reloads, and the
		// attempts count resets.
		if (this.this$0.loginSession.isValid(this.this$0.loginSession.token)) {
			if (this.this$0.progressDialog != null) {
				this.this$0.progressDialog.dismiss();
				// Nulled so a later pass cannot dismiss the same dialog twice.
				this.this$0.progressDialog = null;
			}

			this.this$0.accountLoader.load(this.this$0.loginSession.account, false);
			this.this$0.reconnectState.attempts = 0;
		} else {
			// An invalid token runs this helper first and then signs out.
			MainActivity.access$11400(this.this$0);
			this.this$0.signOut();
		}

	}
}
