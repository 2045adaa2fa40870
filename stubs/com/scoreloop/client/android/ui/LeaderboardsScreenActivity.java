// Stand-in for the score service's client library, written from this project's calls.
package com.scoreloop.client.android.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Lists scores, best first: the service's board, or the device's when the extra "leaderboard" is
 * 3; with the extra "mode", that mode's only.
 */
public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScoreloopManager manager = ScoreloopManagerSingleton.get();
		boolean allModes = !getIntent().hasExtra("mode");
		int mode = getIntent().getIntExtra("mode", 0);
		List<Long> scores = new ArrayList<Long>();
		for (double[] score : getIntent().getIntExtra("leaderboard", 0) == 3 ? manager.deviceScores : manager.boardScores) {
			if (allModes || score[1] == mode) {
				scores.add(Math.round(score[0]));
			}
		}
		Collections.sort(scores, Collections.reverseOrder());
		TextView text = new TextView(this);
		text.setText(TextUtils.join("\n", scores));
		setContentView(text);
	}
}
