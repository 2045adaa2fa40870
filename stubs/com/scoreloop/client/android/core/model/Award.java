// Stand-in for the score service's client library, written from this project's calls.
package com.scoreloop.client.android.core.model;

public class Award {
	private final int achievingValue;

	public Award(int achievingValue) {
		this.achievingValue = achievingValue;
	}

	/**
	 * The value a player must reach for the achievement.
	 */
	public int getAchievingValue() {
		return achievingValue;
	}
}
