// Stand-in for the score service's client library, written from this project's calls. The
// service's server is not part of it: its leaderboard is kept in memory here.
package com.scoreloop.client.android.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Award;
import com.scoreloop.client.android.core.model.Continuation;

public class ScoreloopManager {
	private final Context context;
	/**
	 * The player's answer to the terms of service, null until asked.
	 */
	private Boolean termsAccepted;
	private OnScoreSubmitObserver observer;
	/**
	 * Scores as {score, mode}: all played on this device, and those sent to the service's board.
	 */
	final List<double[]> deviceScores = new ArrayList<double[]>();
	final List<double[]> boardScores = new ArrayList<double[]>();
	final Map<String, Achievement> achievements = new TreeMap<String, Achievement>();

	ScoreloopManager(Context context) {
		this.context = context;
	}

	private boolean termsAccepted() {
		return Boolean.TRUE.equals(termsAccepted);
	}

	/**
	 * Asks the player once; later calls get the kept answer at once.
	 */
	public void askUserToAcceptTermsOfService(Activity activity, final Continuation<Boolean> continuation) {
		if (termsAccepted != null) {
			if (continuation != null) {
				continuation.withValue(termsAccepted, null);
			}
			return;
		}
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				termsAccepted = which == DialogInterface.BUTTON_POSITIVE;
				askUserToAcceptTermsOfService(null, continuation);
			}
		};
		new AlertDialog.Builder(activity).setMessage("Accept the terms of service of the score service?")
				.setPositiveButton("Accept", answer).setNegativeButton("Decline", answer).show();
	}

	public boolean userRejectedTermsOfService(Continuation<Boolean> continuation) {
		return Boolean.FALSE.equals(termsAccepted);
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(Double score, Integer mode) {
		deviceScores.add(new double[] {score, mode == null ? 0 : mode});
		submitLocalScores(null);
		if (observer != null) {
			observer.onScoreSubmit(termsAccepted() ? 1 : 2, null);
		}
	}

	public void submitLocalScores(Runnable continuation) {
		if (termsAccepted()) {
			for (double[] score : deviceScores) {
				if (!boardScores.contains(score)) {
					boardScores.add(score);
				}
			}
		}
		if (continuation != null) {
			continuation.run();
		}
	}

	/**
	 * Reads the achievements, as id=achieving value, from the asset achievements.properties.
	 */
	public void loadAchievements(Continuation<Boolean> continuation) {
		Properties values = new Properties();
		try (InputStream in = context.getAssets().open("achievements.properties")) {
			values.load(in);
		} catch (IOException e) {
			continuation.withValue(false, e);
			return;
		}
		for (String id : values.stringPropertyNames()) {
			if (!achievements.containsKey(id)) {
				achievements.put(id, new Achievement(new Award(Integer.parseInt(values.getProperty(id)))));
			}
		}
		continuation.withValue(true, null);
	}

	public Achievement getAchievement(String id) {
		return achievements.get(id);
	}

	public void submitAchievements(Runnable continuation) {
		if (continuation != null) {
			continuation.run();
		}
	}
}
