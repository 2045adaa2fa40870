// Stand-in for the score service's client library, written from this project's calls.
package com.scoreloop.client.android.core.model;

public class Achievement {
	private final Award award;
	private boolean achieved;

	public Achievement(Award award) {
		this.award = award;
	}

	public Award getAward() {
		return award;
	}

	public boolean isAchieved() {
		return achieved;
	}

	public void setAchieved() {
		achieved = true;
	}
}
