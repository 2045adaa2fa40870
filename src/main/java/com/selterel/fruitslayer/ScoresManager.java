/*
 * Runs the score flow with a single CommonScoreLoopObserver that receives every callback and uses
 * the operation id to choose the next call. submitScores must run first, because it stores the
 * activity, the scores, the modes and the screen choice that the callbacks read. Progress lives in
 * currentScore and tosAccepted. Submit results arrive with SCORE_SUBMISSION because the
 * constructor registers that id. The scoreLoopUIWrapper field is static, so it is created once for
 * the process.
 */
package com.selterel.fruitslayer;

import android.app.Activity;
import android.content.Context;

/**
 * Runs a callback chain: TOS prompt, achievements loading once accepted, each score one at a
 * time, local scores, achievements, then the leaderboard or achievements screen. The operation
 * ids below tell the steps apart.
 */
public class ScoresManager{
	
	private static final int TOS_AGREEMENT = 0;
	private static final int SCORE_SUBMISSION = 1;
	private static final int LOCAL_SCORE_SUBMISSION = 2;
	private static final int SHOW_LEADERBOARDS = 3;
	private static final int SHOW_ACHIEVEMENTS = 4;
	private static final int ACHIEVEMENTS_LOADING = 5;
	
	/**
	 * Passed to ScoreloopManagerSingleton.init in SuperApplication.onCreate.
	 */
	public static String SECRET_KEY = "YOUR_SCORELOOP_SECRET_KEY";
	
	/**
	 * The order matters: index i here pairs with achievementsScores[i].
	 */
	private static final String[] ACHIEVEMENTS = {
		"com.selterel.fruitslayer.fsa1",
		"com.selterel.fruitslayer.fsa2",
		"com.selterel.fruitslayer.fsa3",
		"com.selterel.fruitslayer.fsa4",
		"com.selterel.fruitslayer.fsa5",
		"com.selterel.fruitslayer.fsa6",
		"com.selterel.fruitslayer.fsa7",
	};
	
	static ScoreLoopUIWrapper scoreLoopUIWrapper; 
	
	private CommonScoreLoopObserver commonScoreLoopObserver = new CommonScoreLoopObserver();
	
	private int[] scores;
	private int[] gameModes;
	
	private boolean displayLeaderBoards;	
	private int leaderBoardGameMode;
	
	class CommonScoreLoopObserver implements ScoreLoopUIWrapper.ScoreLoopObeserver {

		public Activity activity;
		private boolean tosAccepted;
		/**
		 * A 1-based count of scores already sent. Example with three scores: the first is sent and
		 * the count is 1. Each success raises the count and sends the next score. When the count
		 * equals 3, the next success moves on to local submission.
		 */
		public int currentScore;
		
		@Override
		public void onSuccess(int operationId) {
			switch (operationId) {
			case TOS_AGREEMENT:
				// Accepting or refusing TOS both start submission with the first score, accepting once
				// the achievements are loaded. tosAccepted decides the path later.
				tosAccepted = true;
				// Loading achievements now lets the later setAchieved calls compare at once
				// instead of loading again.
				scoreLoopUIWrapper.loadAchievements(commonScoreLoopObserver, ACHIEVEMENTS_LOADING);
				break;
			case ACHIEVEMENTS_LOADING:
				currentScore = 1;
				// scores and gameModes must be non-empty and of equal length, read in parallel.
				scoreLoopUIWrapper.updateScoreByMode(scores[0],gameModes[0]);			    
				break;
			case SCORE_SUBMISSION: 
				if (currentScore == scores.length) {
					scoreLoopUIWrapper.submitLocalScores(commonScoreLoopObserver, LOCAL_SCORE_SUBMISSION);										
				} else {
					currentScore++;
					scoreLoopUIWrapper.updateScoreByMode(scores[currentScore - 1],gameModes[currentScore - 1]);	
				}
				break;
			case LOCAL_SCORE_SUBMISSION: 
				for (int i = 0; i < ACHIEVEMENTS.length; i++) {
					scoreLoopUIWrapper.setAchieved(ACHIEVEMENTS[i], achievementsScores[i]);					
				}
				if (displayLeaderBoards) {
					// The id passed here decides which screen opens once submitAchievements
					// reports success.
					scoreLoopUIWrapper.submitAchievements(commonScoreLoopObserver, SHOW_LEADERBOARDS);
				} else {
					scoreLoopUIWrapper.submitAchievements(commonScoreLoopObserver, SHOW_ACHIEVEMENTS);					
				}
				break;
			case SHOW_LEADERBOARDS:
				scoreLoopUIWrapper.showLeaderboardByMode(activity, leaderBoardGameMode);
				break;
			case SHOW_ACHIEVEMENTS:
				scoreLoopUIWrapper.showAchievements(activity);
				break;
			}//end of switch
			
		}

		@Override
		public void onFailure(int operationId) {
			// Only TOS_AGREEMENT is handled, so a failure in any other step ends the chain.
			switch (operationId) {
			case TOS_AGREEMENT:
				// On refusal, the flow skips loading achievements and goes straight to the first
				// score.
				tosAccepted = false;
				currentScore = 1;
				scoreLoopUIWrapper.updateScoreByMode(scores[0],gameModes[0]);			    
				break;
				
			}
			
		}

		@Override
		public void onSuccessLocalOnly(int operationId) {
			switch (operationId) {
			case SCORE_SUBMISSION: 
				// Scores saved only locally follow the same stepping. After the last one,
				// achievements are set and submitted only when TOS was accepted; otherwise only
				// the local leaderboard can open.
				if (currentScore == scores.length) {
					if (tosAccepted) {
						for (int i = 0; i < ACHIEVEMENTS.length; i++) {
							scoreLoopUIWrapper.setAchieved(ACHIEVEMENTS[i], achievementsScores[i]);					
						}
						scoreLoopUIWrapper.submitAchievements();
						if (displayLeaderBoards) {
							scoreLoopUIWrapper.submitAchievements(commonScoreLoopObserver, SHOW_LEADERBOARDS);
						} else {
							scoreLoopUIWrapper.submitAchievements(commonScoreLoopObserver, SHOW_ACHIEVEMENTS);					
						}
						
					} else {
						if (displayLeaderBoards) {
							scoreLoopUIWrapper.showLocalLeaderboardByMode(activity, leaderBoardGameMode);
						}
					}
				} else {
					currentScore++;
					scoreLoopUIWrapper.updateScoreByMode(scores[currentScore - 1],gameModes[currentScore - 1]);	
				}
			}
			
		}
		
	}
	
	public ScoresManager(Context context) {
		// The wrapper is built only by the first ScoresManager, so score-submit callbacks reach
		// that instance's observer.
		if (scoreLoopUIWrapper == null) {
			scoreLoopUIWrapper = new ScoreLoopUIWrapper(context);
			scoreLoopUIWrapper.setOnScoreSubmitObserver(commonScoreLoopObserver, SCORE_SUBMISSION);
		}
	}
		
	/**
	 * One threshold value per achievement, filled in submitScores from the first three scores.
	 */
	int[] achievementsScores = new int[ACHIEVEMENTS.length];
	int achievementsCount = 0;
	
	/**
	 * scores must hold at least three entries, because achievementsScores reads indexes 0 to 2.
	 */
	public void submitScores(Activity activity, int[] scores, int[] gameModes, boolean displayLeaderBoards, int leaderBoardGameMode) {
		commonScoreLoopObserver.activity = activity;
		this.scores = scores;
		this.gameModes = gameModes;
		
		this.displayLeaderBoards = displayLeaderBoards;
		this.leaderBoardGameMode = leaderBoardGameMode;
		
		//achievemenets
		achievementsScores[2] = 
		achievementsScores[1] = 
		achievementsScores[0] = scores[0];
		
		// Achievements 4 to 6 take the second score, and achievement 7 takes the third.
		achievementsScores[5] = 
		achievementsScores[4] =
		achievementsScores[3] = scores[1];
		
		achievementsScores[6] = scores[2];
		
		// Only this call runs directly; every later step runs from the observer callbacks.
		scoreLoopUIWrapper.askUserToAcceptTOS(activity, commonScoreLoopObserver, TOS_AGREEMENT);
	}

}
