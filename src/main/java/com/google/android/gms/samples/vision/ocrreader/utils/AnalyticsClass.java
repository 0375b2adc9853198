/*
 * Wraps one Firebase Analytics instance to log named events carrying a single string parameter and
 * to set an Activity's current screen.
 */
package com.google.android.gms.samples.vision.ocrreader.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsClass {

    private FirebaseAnalytics firebaseAnalytics;

    public AnalyticsClass(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendEventAnalytics(String event, String value) {

        Bundle bundle = new Bundle();
        // Every event stores its value under the same fixed key, "value".
        bundle.putString("value", value);

        firebaseAnalytics.logEvent(event, bundle);
    }

    public void sendScreenAnalytics(Activity activity, String screen) {
        // Passing null leaves the screen class override unset.
        firebaseAnalytics.setCurrentScreen(activity, screen , null);
    }
}
