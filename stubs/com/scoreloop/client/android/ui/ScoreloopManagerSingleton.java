// Stand-in for the score service's client library, written from this project's calls.
package com.scoreloop.client.android.ui;

import android.content.Context;

/**
 * Holds the one ScoreloopManager, made by init when the application starts.
 */
public class ScoreloopManagerSingleton {
	private static ScoreloopManager manager;

	public static void init(Context context, String secret) {
		manager = new ScoreloopManager(context);
	}

	public static ScoreloopManager get() {
		return manager;
	}

	public static void destroy() {
		manager = null;
	}
}
