package com.selterel.fruitslayer;

/**
 * What the native engine asks of the Java side, through Natives.
 */
public interface Controller {
	public void requestLoadTextures(int chunks);

	public void requestSoundAction(int soundId, int action);

	public boolean isSoundPlaying(int soundId);

	public boolean setScore(int mode, int score);

	public void twitterShare(int score);

	public void facebookShare(int score);

	public void showDashboard(int state, int leaderboardType);

	public void setPreference(int name, int value);

	public int getPreference(int name);

	public void requestMoreApps();
}
