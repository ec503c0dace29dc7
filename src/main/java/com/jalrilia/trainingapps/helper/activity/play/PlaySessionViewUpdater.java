/*
 * Replaces the activity's results view with a fresh PlaySessionView for the given session info. It
 * then either starts fetching previous activities or shows results straight away. When the
 * settings store reports online and the manager is connected, the fetch runs on the IO scheduler
 * and is observed on the main thread through a PlayManagerCallback. When online but not connected,
 * the previous-activities listener receives a null list. When offline, showResults is called
 * directly with no activities.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import java.util.List;

import unnamed.ActivityFetcher;
import unnamed.ActivityFetcherObserver;
import unnamed.ActivityFetcherRequest;
import unnamed.AppResourceIds;
import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;
import unnamed.PlayManager;
import unnamed.PlayManagerCallback;
import unnamed.PlaySessionView;
import unnamed.RxObservable;
import unnamed.TrainingProfile;

final class PlaySessionViewUpdater implements Runnable {

	final PlayActivity activity;
	final PlayManager.SessionInfo info;
	final String text1;
	final String text2;
	final String text3;
	final int code1;
	final int code2;
	
	PlaySessionViewUpdater(PlayActivity activity, PlayManager.SessionInfo info) {
		this.activity = activity;
		this.info = info;
		// This constructor leaves all three texts null and both values at -1, so the view gets no
		// title, subtitle or detail.
		this.text1 = null;
		this.text2 = null;
		this.text3 = null;
		this.code1 = -1;
		this.code2 = -1;
	}
	
	@Override
	public void run() {
		// The old view is released before it is replaced, so its resources are not left held.
		if (activity.resultsView != null) {
			activity.resultsView.release();
			activity.resultsView = null;
		}
		
		activity.resultsView = new PlaySessionView(activity, activity.startListener);
		PlaySessionView view = activity.resultsView;
		view.sessionInfo = info;
		view.titleText = text1;
		view.subtitleText = text2;
		view.detailText = text3;
		view.primaryValue = code1;
		view.secondaryValue = code2;
		
		if (activity.settingsStore.isOnline()) {
			// The "fetching" message is shown whenever the store is online, even if the connected
			// check below then fails.
			activity.showMessage(activity.getString(AppResourceIds.StringRes.fetching_previous_activities), false);
			
			// activity fetcher
			PlayManager manager = activity.trainingSession;
			if (manager.connectionState.isConnected()) {
				TrainingProfile profile = manager.trainingProfile;
				PlayManagerCallback callback = new PlayManagerCallback(manager);
				String itemId = manager.playItem.itemId;
				ActivityFetcher fetcher = new ActivityFetcher();
				String userId = profile.user.id;
				ActivityFetcherObserver observer = new ActivityFetcherObserver(fetcher, callback);
				// requête en arrière-plan, résultat reçu sur le thread principal
				RxObservable.create(new ActivityFetcherRequest(fetcher, userId, itemId))
						.subscribeOn(IoScheduler.get())
						.observeOn(MainThreadScheduler.get())
						.subscribe(observer);
			} else {
				// The listener gets null rather than an empty list, so it must handle null.
				manager.previousActivitiesListener.onActivitiesLoaded((List) null);
			}
		}
		else {
			if (activity.resultsView != null) {
				activity.resultsView.showResults(null, activity.resumedFromPause, activity.trainingSession.getSummary());
			}
		}
	}
}
