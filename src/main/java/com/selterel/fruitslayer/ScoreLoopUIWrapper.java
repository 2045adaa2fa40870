/*
 * Wraps the Scoreloop manager singleton for score, terms-of-service, achievement and screen calls.
 * ScoreLoopGenericObserver adapts three Scoreloop callback styles into ScoreLoopObeserver calls
 * tagged with an operation id, so one observer can tell the steps apart. achievementsLoaded tracks
 * whether achievements are in memory. setAchieved loads them first when the flag is false, and
 * submitAchievements clears the flag so the next setAchieved reloads. Leaderboard and achievement
 * screens open as activities started with intents.
 */
package com.selterel.fruitslayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class ScoreLoopUIWrapper {
	/**
	 * Static, so every instance uses the manager fetched by the most recent constructor call.
	 */
	private static ScoreloopManager SLManager;
	/**
	 * Per instance: set true only after a successful load and cleared by either
	 * submitAchievements.
	 */
	private boolean achievementsLoaded = false;
	
	public interface ScoreLoopObeserver {
		public void onSuccess(int operationId);
		
		public void onSuccessLocalOnly(int operationId);
	    public void onFailure (int operationId);
	}
	
	/**
	 * One object can serve as a score-submit observer, a Runnable or a Boolean continuation, and
	 * each form reports through the same observer and operationId.
	 */
	private class ScoreLoopGenericObserver implements OnScoreSubmitObserver, Runnable, Continuation<Boolean> {
		private ScoreLoopObeserver observer;
		private int operationId;
		public ScoreLoopGenericObserver(ScoreLoopObeserver observer, int operationId) {
			this.observer = observer;
			this.operationId = operationId;
		}
		@Override
		public void onScoreSubmit(int status, Exception error) {
			// Status 1 maps to onSuccess, 2 to onSuccessLocalOnly, and any other value to
			// onFailure.
			switch (status) {
			case 1: 
				observer.onSuccess(operationId); break;
			case 2:
				observer.onSuccessLocalOnly(operationId); break;
			default:
				observer.onFailure(operationId);
			}
			
		}
		
		@Override
		public void run() {
			// Used as a Runnable, it reports success whenever it runs.
			observer.onSuccess(operationId);
		}
		
		@Override
		public void withValue(Boolean value, Exception e) {
			// A null or false value counts as failure, so a missing result never reaches
			// onSuccess.
			if (value != null && value == true) {
				observer.onSuccess(operationId);
			} else {
				observer.onFailure(operationId);
			}
		}
	}

	public ScoreLoopUIWrapper(Context context) {
		// ScoreloopManagerSingleton.init runs in SuperApplication.onCreate, and get() here depends
		// on that having happened first.
		SLManager = ScoreloopManagerSingleton.get();		
	}
	
	public void setOnScoreSubmitObserver(ScoreLoopObeserver observer, int operationId) {
		// Score results from onGamePlayEnded come back through this adapter, carrying the given
		// operationId.
		SLManager.setOnScoreSubmitObserver(new ScoreLoopGenericObserver(observer, operationId));
	}
	
	public boolean isTOSRefused(Context context) {
		return SLManager.userRejectedTermsOfService(null);
	}
	
	public void askUserToAcceptTOS(Activity activity) {
		SLManager.askUserToAcceptTermsOfService(activity, null);
	}
	
	public void askUserToAcceptTOS(Activity activity, ScoreLoopObeserver observer, int operationId) {
		SLManager.askUserToAcceptTermsOfService(activity, new ScoreLoopGenericObserver(observer, operationId));
	}
	
	public void updateScore(int score) {
		// The score is boxed as a Double, and null is passed where updateScoreByMode passes the
		// mode.
		SLManager.onGamePlayEnded(new Double(score),null); 
	}
	
	public void updateScoreByMode(int score, int mode) {
		SLManager.onGamePlayEnded(new Double(score),mode);
	}
	
	public void submitLocalScores() {
		SLManager.submitLocalScores(null);
	}
	
	public void submitLocalScores(ScoreLoopObeserver observer, int operationId) {
		SLManager.submitLocalScores(new ScoreLoopGenericObserver(observer, operationId));
	}
	
	public void showLeaderboard(Context context) {
        Intent intent = new Intent(context, LeaderboardsScreenActivity.class);
        context.startActivity(intent);
	}
	
	public void showLocalLeaderboard(Context context) {
        Intent intent = new Intent(context, LeaderboardsScreenActivity.class);
        // This opens the same screen as showLeaderboard with a "leaderboard" extra of 3. The
        // by-mode variants below add a "mode" extra as well.
        intent.putExtra("leaderboard", 3);
        context.startActivity(intent);
	}
	
	public void showLeaderboardByMode(Context context, int mode) {
        Intent intent = new Intent(context, LeaderboardsScreenActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);		
	}
	
	public void showLocalLeaderboardByMode(Context context, int mode) {
        Intent intent = new Intent(context, LeaderboardsScreenActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("leaderboard", 3);
        context.startActivity(intent);		
	}
	
	private int getAchievingValue(String id) {
		// The threshold comes from the achievement's award, so achievements must already be
		// loaded.
		return SLManager.getAchievement(id).getAward().getAchievingValue();
	}
	/**
	 * Example: with value 150 and a threshold of 100, the achievement is set; with 50, nothing
	 * happens. If achievements are not loaded yet, the comparison waits for the load callback. A
	 * failed load leaves the flag false and drops this value, so the next call loads again.
	 */
	public void setAchieved(final String achievementId, final int value) {
        if (achievementsLoaded) {
	        if (value >= getAchievingValue(achievementId)) {
	            SLManager.getAchievement(achievementId).setAchieved();
	        }
        } else {
        	SLManager.loadAchievements(new Continuation<Boolean>() {
        		@Override
        		public void withValue(Boolean success, Exception e) {
        			if (success != null && success) {
        				if (value >= getAchievingValue(achievementId)) {
        		            SLManager.getAchievement(achievementId).setAchieved();
        		        }
	        			// The flag is set only after a successful load, so later calls compare at
	        			// once.
	        			achievementsLoaded = true;
        			}
        		}
        	});        	
        }
	}
	
	/**
	 * Loads the achievements, so that the next setAchieved compares at once. The observer hears
	 * success either way: after a failed load, setAchieved loads again.
	 */
	public void loadAchievements(final ScoreLoopObeserver observer, final int operationId) {
		SLManager.loadAchievements(new Continuation<Boolean>() {
			@Override
			public void withValue(Boolean success, Exception e) {
				achievementsLoaded = success != null && success;
				observer.onSuccess(operationId);
			}
		});
	}
	
	public void submitAchievements() {
        SLManager.submitAchievements(null);
        // Clears the flag, so the next setAchieved reloads achievements before comparing.
        achievementsLoaded = false;
	}
	
	public void submitAchievements(ScoreLoopObeserver observer, int operationId) {
        SLManager.submitAchievements(new ScoreLoopGenericObserver(observer, operationId));
        achievementsLoaded = false;
	}
	
	public void showAchievements(Context context) {
		Intent intent = new Intent(context, AchievementsScreenActivity.class);
        context.startActivity(intent);		
	}
	
	public void terminate() {
		ScoreloopManagerSingleton.destroy();
	}
}
