// Stand-in for an unknown SDK, which can't be had here: its activity hooks do nothing.
package com.google.utils;

import android.app.Activity;

public class XmApi {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
