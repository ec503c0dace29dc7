/*
 * Builds the multiplayer lobby dialog and stores it on the activity. It creates a LobbyDialog
 * around the activity's lobby listener and inflates the lobby layout. It then binds each status
 * field, progress bar, button and the player list into the LobbyDialog's fields. It attaches
 * retry, ready and exit listeners that each receive the same LobbyDialog, and shows a
 * non-cancelable AlertDialog. Because it inflates views and shows a dialog, the runnable belongs
 * on the UI thread.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.DialogResources;
import unnamed.LobbyConnectRetryListener;
import unnamed.LobbyDialog;
import unnamed.LobbyExitListener;
import unnamed.LobbyJoinRetryListener;
import unnamed.LobbyReadyListener;

final class LobbyDialogCreator implements Runnable {

	final PlayActivity activity;
	
	LobbyDialogCreator(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A new LobbyDialog replaces any previous one on the activity. Every field below is
		// written onto this new instance.
		activity.lobbyController = new LobbyDialog(activity, activity.lobbyListener);
		LobbyDialog lobby = activity.lobbyController;
		// Inflated with a null parent because the AlertDialog supplies the container through
		// setView.
		lobby.dialogView = LayoutInflater.from(lobby.context).inflate(DialogResources.LayoutRes.dialog_lobby, null);
		lobby.connectionStatusField = (TextView) lobby.dialogView.findViewById(DialogResources.IdRes.connectionStatusField);
		lobby.connectingProgress = (ProgressBar) lobby.dialogView.findViewById(DialogResources.IdRes.connectingProgress);
		lobby.connectErrorField = (TextView) lobby.dialogView.findViewById(DialogResources.IdRes.connectErrorField);
		lobby.retryConnectButton = (Button) lobby.dialogView.findViewById(DialogResources.IdRes.retryConnectButton);
		lobby.joinGameErrorField = (TextView) lobby.dialogView.findViewById(DialogResources.IdRes.joinGameErrorField);
		lobby.retryJoinButton = (Button) lobby.dialogView.findViewById(DialogResources.IdRes.retryJoinButton);
		lobby.readyButton = (Button) lobby.dialogView.findViewById(DialogResources.IdRes.buttonReady);
		lobby.connectedPlayersField = (TextView) lobby.dialogView.findViewById(DialogResources.IdRes.connectedPlayersField);
		lobby.playersList = (RecyclerView) lobby.dialogView.findViewById(DialogResources.IdRes.playersList);
		lobby.startStatusMessageField = (TextView) lobby.dialogView.findViewById(DialogResources.IdRes.startStatusMessageField);
		lobby.startTimerField = (TextView) lobby.dialogView.findViewById(DialogResources.IdRes.startTimerField);
		// Each listener receives the LobbyDialog, so its handler can reach the fields bound above.
		lobby.retryConnectButton.setOnClickListener(new LobbyConnectRetryListener(lobby));
		lobby.retryJoinButton.setOnClickListener(new LobbyJoinRetryListener(lobby));
		lobby.readyButton.setOnClickListener(new LobbyReadyListener(lobby));
		// setCancelable(false) stops back presses and outside touches from dismissing the lobby,
		// so the exit button is the way out. show() returns the dialog, which is kept for later
		// dismissal.
		lobby.dialog = new AlertDialog.Builder(lobby.context).setView(lobby.dialogView).setCancelable(false)
				.setPositiveButton(lobby.context.getString(DialogResources.StringRes.mp_lobby_exit_session), new LobbyExitListener(lobby)).show();
	}
}
