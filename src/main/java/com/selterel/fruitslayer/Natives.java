/*
 * Connects the Java side of the game to the "natives" library. The static Java methods forward to
 * the shared controller, and the boolean answers come back as 1 or 0 ints. The native methods
 * carry frames, touches, textures and lifecycle events the other way. The banner methods skip the
 * controller and post work to the current activity's UI thread. The library loads when this class
 * is first initialized, and controller must be set before any forwarding method runs.
 */
package com.selterel.fruitslayer;

import android.util.Log;

public class Natives {

    public final static int ACTION_PLAY = 0;
    public final static int ACTION_STOP = 1;
    public final static int ACTION_LOOP = 2;

    /**
     * Shared by every forwarding method; while it is null, each of them throws
     * NullPointerException.
     */
    public static Controller controller;

    public static void log(int i) {
        Log.d("debig", Integer.toString(i));
    }

    public static void requestLoadTextures(int chunks) {
        controller.requestLoadTextures(chunks);
    }

    public static void requestSoundAction(int soundId, int action) {
        controller.requestSoundAction(soundId, action);
    }

    public static int isSoundPlaying(int soundId) {
        // True becomes 1 and false becomes 0, so callers receive a plain int.
        return controller.isSoundPlaying(soundId) ? 1 : 0;
    }

    public static native void nativeOnDrawFrame(float dt);

    public static native void nativeOnTouch(int event, int finger, float x,
            float y);

    public static native void setTextures(int[] textures);

    public static native void reset();

    public static native void nativeOnBackPressed();

    public static native void nativeOnMenuPressed();

    public static native void nativeOnActivityPaused();

    public static int setScore(int mode, int score) {
        return controller.setScore(mode, score) ? 1 : 0;
    }

    public static void twitterShare(int score) {
        controller.twitterShare(score);
    }

    public static void facebookShare(int score) {
        controller.facebookShare(score);
    }

    public static void showDashboard(int state, int leaderboard_type) {
        controller.showDashboard(state, leaderboard_type);
    }

    public static void setPreference(int name, int value) {
        controller.setPreference(name, value);
    }

    public static int getPreference(int name) {
        return controller.getPreference(name);
    }

    public static void requestMoreApps() {
        controller.requestMoreApps();
    }

	public static void javaShowBanner() {
        // SuperApplication.currentActivity must already hold a FruitSlayerActivity, or the cast
        // fails. The view change is posted with runOnUiThread because Android views may only be
        // touched on the UI thread.
        final FruitSlayerActivity a = (FruitSlayerActivity) SuperApplication.currentActivity;
        a.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				a.showAdBanner();
				
			}
		});
    }

    public static void javaHideBanner() {
    	final FruitSlayerActivity a = (FruitSlayerActivity) SuperApplication.currentActivity;
        a.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				a.hideAdBanner();
				
			}
		});
    }

    static {
        // Runs once, when the class is initialized, so the library is present before any native
        // method here can be called.
        System.loadLibrary("natives");
    }
}
