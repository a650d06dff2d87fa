// Stand-in for an unknown SDK's class, which can't be had here: the app's main screen, adding nothing.
package com.google.utils;

public class DisableGoogleJump extends lib.guess.pics.activity.Act_Main {
}
