// Stand-in for the analytics service SDK, which can't be had here: send() logs each hit (with the
// screen name set, under "&cd") and keeps it in SENT_HITS for tests to read.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public static final List<Map<String, String>> SENT_HITS = new ArrayList<Map<String, String>>();

    private String screenName;

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setSessionTimeout(long sessionTimeout) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<String, String>();
        if (screenName != null) hit.put("&cd", screenName);
        hit.putAll(params);
        Log.i("Analytics", "hit " + hit);
        synchronized (SENT_HITS) {
            SENT_HITS.add(hit);
        }
    }
}
