/*
 * Base for interstitial ad helpers. Subclasses report the show state and whether an ad is
 * available. showWithAction stores a Runnable and runs it either immediately or once the ad
 * closes, and each of these paths tells ConsentManager the interstitial has finished. Static
 * fields hold a shared local broadcast manager and an audio receiver; the receiver records the
 * last AudioItem when a pause arrives while waitingForPause is set.
 */
package com.mivorio.dev677622.app870502;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
	
	/**
	 * When waitingForPause is set and the reported state is Paused, it stores the intent's
	 * AudioItem in lastAudioItem and clears the flag; other states are ignored.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {

		public AudioServiceReceiver() {
		}
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if(intent != null) {
				if("".equals(intent.getAction())) {
					final String stateName = intent.getStringExtra("");
					final PlaybackStates.PlaybackState state = PlaybackStates.PlaybackState.valueOf(stateName);
					switch(state) {
						case Paused: {
					    	if(waitingForPause) {
					    		lastAudioItem = intent.getParcelableExtra("");
					    		waitingForPause = false;
					    	}
					    	break;
						}
						case Preparing:
						case Stopped:
						case Playing:
					    default:
					    	break;
					}
				}
			}
		}
	}
	static Context appContext;
	static LocalBroadcastManager localBroadcastManager;
	static boolean waitingForPause;
	static AudioItem lastAudioItem;
	static AudioServiceReceiver audioReceiver;
	boolean ready = true;
	private Runnable pendingAction;
	
	protected abstract boolean canShow();
	
	protected abstract boolean canShowFor(final Activity currentActivity);
	
	protected abstract int getState();
	
	protected abstract boolean isLoaded();
	
	protected abstract boolean isAdAvailable();

	protected abstract void loadAd();
	
	protected void onHidden() {
	}
	/**
	 * Runs the pending action when the state is ON_CLOSE or ON_DISMISS, whereas onClosedAfterShow
	 * runs it only for ON_DISMISS; both report the end to ConsentManager either way.
	 */
	protected final void onClosedNormally() {
		if(getState() == AdConstants.ON_CLOSE || getState() == AdConstants.ON_DISMISS) {
			runPendingAction();
		}
		ConsentManager.onInterstitialFinished();
	}
	protected final void onClosedAfterShow() {
		if(getState() == AdConstants.ON_DISMISS) {
			runPendingAction();
		}
		ConsentManager.onInterstitialFinished();
	}
	/**
	 * Clears the action after running it, so a later close callback does not repeat it.
	 */
	private void runPendingAction() {
		if(this.pendingAction != null) {
			this.pendingAction.run();
			this.pendingAction = null;
		}
	}
	/**
	 * Returns whether an ad is available. In BEFORE_SHOW state the action runs at once; with no ad
	 * available it also runs now; in AFTER_SHOW it runs at once as well; otherwise it waits for a
	 * close callback.
	 */
	public final boolean showWithAction(final Runnable action) {
		this.pendingAction = action;
		if(getState() == AdConstants.BEFORE_SHOW) {
			runPendingAction();
			ConsentManager.onInterstitialFinished();
		}
		final boolean result = isAdAvailable();
		if(!result || getState() == AdConstants.AFTER_SHOW) {
			runPendingAction();
			ConsentManager.onInterstitialFinished();
		}
		return result;
	}
	/**
	 * Logs an IllegalArgumentException, which unregisterReceiver throws for a receiver it does not
	 * know; the field is nulled either way, so a second call does nothing.
	 */
	static void unregisterAudioReceiver() {
		if(audioReceiver != null) {
	    	// Unregister the receiver from the playback status updates
	    	try {
	    		localBroadcastManager.unregisterReceiver(audioReceiver);
	    	}catch(IllegalArgumentException iae) {
	    		Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + iae.getMessage());
				iae.printStackTrace();
			}
	    	audioReceiver = null;
	    }
	}
}
