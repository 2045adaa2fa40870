// Stand-in for the score service's client library, written from this project's calls.
package com.scoreloop.client.android.ui;

import java.util.Map;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Continuation;

/**
 * Lists each achievement and whether it is achieved.
 */
public class AchievementsScreenActivity extends Activity implements Continuation<Boolean> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScoreloopManagerSingleton.get().loadAchievements(this);
	}

	@Override
	public void withValue(Boolean loaded, Exception error) {
		StringBuilder list = new StringBuilder();
		for (Map.Entry<String, Achievement> achievement : ScoreloopManagerSingleton.get().achievements.entrySet()) {
			list.append(achievement.getKey()).append(achievement.getValue().isAchieved() ? ": achieved\n" : ": not achieved\n");
		}
		TextView text = new TextView(this);
		text.setText(list);
		setContentView(text);
	}
}
