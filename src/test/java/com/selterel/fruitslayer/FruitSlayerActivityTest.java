/*
 * Robolectric tests that drive FruitSlayerActivity only through the static Natives entry points,
 * as the engine would. They check the effects: banner visibility, GL texture names, SoundPool
 * calls, stored scores and preferences, and the pages and screens that get started. Each test
 * builds a new activity after clearing the static managers. The score tests then answer the terms
 * dialog and build the started score screen to read its text.
 */
package com.selterel.fruitslayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.opengl.GLES20;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

/**
 * The shadow below replaces Robolectric's own for every SoundPool in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FruitSlayerActivityTest.StoppedSoundPool.class)
public class FruitSlayerActivityTest {
	/**
	 * Keeps the streams given to stop, of which Robolectric's own pool keeps no trace.
	 */
	@Implements(SoundPool.class)
	public static class StoppedSoundPool extends ShadowSoundPool {
		/**
		 * The list is static and shared by all tests, so soundActionsPlayStopAndLoop clears it
		 * before use.
		 */
		static final List<Integer> stopped = new ArrayList<Integer>();

		@Implementation
		protected void stop(int streamId) {
			// Only records the stream id; no other stop behaviour runs.
			stopped.add(streamId);
		}
	}

	private FruitSlayerActivity activity;

	@Before
	public void start() {
		// Static state outlives a test: start each one as a new process would.
		ScoresManager.scoreLoopUIWrapper = null;
		// With no manager left, onCreate builds a new ScoresManager.
		FruitSlayerActivity.scoresManager = null;
		// setup takes the activity through create, start and resume.
		activity = Robolectric.buildActivity(FruitSlayerActivity.class).setup().get();
	}

	@Test
	public void startJoinsEngineAndBanner() {
		assertTrue(activity.getApplication() instanceof SuperApplication);
		assertSame(activity, Natives.controller);
		assertSame(activity, SuperApplication.currentActivity);
		assertEquals(View.GONE, activity.adBanner.getVisibility());
		// The assertions right after each call expect the visibility to change at once.
		Natives.javaShowBanner();
		assertEquals(View.VISIBLE, activity.adBanner.getVisibility());
		Natives.javaHideBanner();
		assertEquals(View.GONE, activity.adBanner.getVisibility());
	}

	@Test
	public void texturesGetOneNewGlNameAFile() {
		int[] before = new int[1], after = new int[1];
		GLES20.glGenTextures(1, before, 0);
		Natives.requestLoadTextures(2);
		GLES20.glGenTextures(1, after, 0);
		// The test expects consecutive names: if the probe before gets n, the two textures get n+1
		// and n+2 and the probe after gets n+3.
		assertEquals(before[0] + 3, after[0]);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void soundActionsPlayStopAndLoop() throws Exception {
		// soundPool is static, so the field is read with a null receiver.
		Field pool = Sound.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(null));
		// playedSounds is private in ShadowSoundPool, so it is read by reflection.
		Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
		played.setAccessible(true);
		shadow.clearPlayed();
		StoppedSoundPool.stopped.clear();
		Natives.requestSoundAction(1, Natives.ACTION_PLAY);
		Natives.requestSoundAction(1, Natives.ACTION_STOP);
		// Robolectric numbers each played stream 1, and loads no asset, so sound ids stay 0.
		assertEquals(Arrays.asList(1), StoppedSoundPool.stopped);
		Natives.requestSoundAction(1, Natives.ACTION_LOOP);
		List<ShadowSoundPool.Playback> plays = (List<ShadowSoundPool.Playback>) played.get(shadow);
		// Two plays are expected, from PLAY and then LOOP: the first with loop 0 and the second
		// with -1, SoundPool's value for looping without end.
		assertEquals(2, plays.size());
		assertEquals(0, plays.get(0).loop);
		assertEquals(-1, plays.get(1).loop);
		assertEquals(0, Natives.isSoundPlaying(1));
	}

	@Test
	public void setScoreKeepsTheBestOfEachMode() {
		// The boolean results arrive as 1 and 0.
		assertEquals(1, Natives.setScore(0, 100));
		assertEquals(0, Natives.setScore(0, 100));
		assertEquals(1, Natives.setScore(1, 90));
	}

	@Test
	public void preferencesReadBackAndDefaultToZero() {
		Natives.setPreference(3, 7);
		assertEquals(7, Natives.getPreference(3));
		assertEquals(0, Natives.getPreference(4));
	}

	@Test
	public void sharesAndMoreAppsOpenTheirPages() {
		Natives.twitterShare(120);
		assertEquals("https://twitter.com/intent/tweet?text=I%20scored%20120!", nextView());
		Natives.facebookShare(120);
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps"
				+ "%2Fdetails%3Fid%3Dcom.selterel.fruitslayer&quote=I%20scored%20120!", nextView());
		Natives.requestMoreApps();
		// The search uses selterel, the second part of the package name.
		assertEquals("market://search?q=pub:selterel", nextView());
	}

	@Test
	public void acceptedTermsSendScoresMarkAchievementsAndOpenScreens() {
		Natives.setScore(0, 250);
		Natives.setScore(1, 450);
		Natives.setScore(2, 700);
		// State 1 makes ScoresManager get false for its boolean argument.
		Natives.showDashboard(1, 0);
		answerTerms(DialogInterface.BUTTON_POSITIVE);
		String achievements = shown(AchievementsScreenActivity.class), marks = "";
		// Each of fsa1 to fsa7 adds 1 if the screen lists it as achieved and 0 if not, so the
		// expected string reads in id order.
		for (int i = 1; i <= 7; i++) {
			marks += achievements.contains("fsa" + i + ": achieved") ? 1 : 0;
		}
		assertEquals("1101001", marks);
		Natives.setScore(1, 480);
		// The terms were already answered, so no dialog comes up, and the board lists both mode 1
		// scores, best first.
		Natives.showDashboard(0, 1);
		assertEquals("480\n450", shown(LeaderboardsScreenActivity.class));
	}

	@Test
	public void declinedTermsKeepScoresOnTheDeviceAndOpenItsLeaderboard() {
		Natives.setScore(2, 300);
		Natives.showDashboard(0, 2);
		answerTerms(DialogInterface.BUTTON_NEGATIVE);
		// After a decline the score shows on the device board.
		assertEquals("300", shown(LeaderboardsScreenActivity.class));
		ScoresManager.scoreLoopUIWrapper.showLeaderboard(activity);
		// The service board stays empty because nothing was submitted while the terms were
		// declined.
		assertEquals("", shown(LeaderboardsScreenActivity.class));
	}

	private void answerTerms(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work the click posted to the main looper before the test reads what was
		// started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextView() {
		// getNextStartedActivity consumes the intent, so calls in a row read successive starts.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private String shown(Class<? extends Activity> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the screen runs its onCreate, which fills the content view; its first child
		// holds the listed text.
		Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
		return ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
}
