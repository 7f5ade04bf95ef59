/*
 * Base for interstitial helpers that run a caller's action around an ad: showOrRun stores the
 * action, and the subclass's getState picks when it runs, either before the ad, after the show
 * request or a failed show, or from the completion callbacks that subclasses call. Each path
 * reports to AdManager.onInterstitialFinished. Static fields and a nested receiver also record the
 * last paused audio item while audioPending is set.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    private Runnable pendingAction;
    boolean isEnabled = true;

    /**
     * The field is cleared before run, so a later completion callback finds nothing and the action
     * runs at most once, while an action that calls showOrRun again keeps its new action pending.
     */
    private void runPendingAction() {
        Runnable action = pendingAction;
        if (action != null) {
            pendingAction = null;
            action.run();
        }
    }

    protected abstract boolean isLoaded();

    protected abstract boolean canShowOn(Activity activity);

    protected void onBeforeShow(Activity activity) {
    }

    protected abstract boolean showAd(Activity activity);

    protected abstract void loadAd();

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    protected abstract int getState();

    protected abstract boolean isAvailableIn(Context context);

    /**
     * showAd is tried in every state; a false result runs any action still pending at once instead
     * of waiting for callbacks.
     */
    public final boolean showOrRun(Activity activity, Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (getState() == InterstitialTiming.IMMEDIATE) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        boolean result = showAd(activity);
        if (!result || getState() == InterstitialTiming.AFTER_REQUEST) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        return result;
    }

    protected final void completeShowAttempt() {
        // Shown-state timings run the action here; every other timing only reports the finish.
        if (getState() == InterstitialTiming.ON_SHOW || getState() == InterstitialTiming.ON_SHOW_OR_DISMISS) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    protected final void completeDismissAttempt() {
        // Dismissal runs the action only for ON_SHOW_OR_DISMISS; because runPendingAction clears
        // the action, it runs once even if both callbacks fire.
        if (getState() == InterstitialTiming.ON_SHOW_OR_DISMISS) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    static android.support.v4.content.LocalBroadcastManager broadcastManager = null;
    static AudioServiceReceiver audioReceiver = null;
    static boolean audioPending = false;
    static AudioItem lastAudioItem = null;
    static Context appContext = null;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String subActionKey = intent.getStringExtra("");
                // On Paused, the item is stored and audioPending cleared only if it was set; every
                // other sub-action is ignored.
                AudioBroadcast.SubAction subaction = AudioBroadcast.SubAction.valueOf(subActionKey);
                switch (subaction) {
                case Paused:
                    if (audioPending) {
                        lastAudioItem = intent.getParcelableExtra("");
                        audioPending = false;
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
}
