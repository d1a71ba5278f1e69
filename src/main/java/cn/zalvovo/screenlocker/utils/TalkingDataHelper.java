/*
 * Thin pass-throughs to TCAgent for activity resume and pause and for named events, keeping the
 * analytics library out of the callers.
 */
package cn.zalvovo.screenlocker.utils;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * The lock screen's analytics calls, passed to TCAgent.
 */
public class TalkingDataHelper {

    public static void onResume(Activity activity) {
        TCAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        TCAgent.onPause(activity);
    }

    public static void reportEvent(Context context, String eventId) {
        TCAgent.onEvent(context, eventId);
    }
}
