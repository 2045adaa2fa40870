/*
 * Hooks the native game engine into an Android activity. onCreate makes this activity the target
 * of Natives and SuperApplication, loads one Sound per asset under "sounds", and stacks a
 * GLSurfaceView under a hidden bottom bar. The view renders through this class: a new surface
 * resets the engine, each frame passes the elapsed seconds to the engine, and touch, back and menu
 * input also goes to Natives. Calls coming back from the engine index the sound list, load
 * numbered texture assets, keep best scores and integer preferences in private SharedPreferences,
 * and open share or store pages on the UI thread.
 */
package com.selterel.fruitslayer;

import static android.opengl.GLES20.*;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The game's start. It joins the native engine, which draws in the GLSurfaceView, to the Java
 * side: it is the engine's Controller, and it holds the sounds, the scores and the ad banner.
 */
public class FruitSlayerActivity extends Activity implements Controller, GLSurfaceView.Renderer {
	/**
	 * One for the process, as ScoresManager registers its observer only in the first instance.
	 */
	static ScoresManager scoresManager;

	/**
	 * A sound's index in this list is the engine's sound id.
	 */
	private List<Audio> sounds = new ArrayList<Audio>();
	private SharedPreferences preferences;
	private GLSurfaceView view;
	TextView adBanner;
	/**
	 * nanoTime of the previous frame; 0 means no frame since the surface was created.
	 */
	private long lastFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls from the engine through Natives go to the activity that set itself here last.
		Natives.controller = this;
		SuperApplication.currentActivity = this;
		preferences = getPreferences(MODE_PRIVATE);
		// An activity created later in the same process reuses the manager made by the first one.
		if (scoresManager == null) {
			scoresManager = new ScoresManager(this);
		}
		try {
			String[] files = getAssets().list("sounds");
			// Sorting gives each id a fixed file whatever order the asset listing returns: with
			// a.ogg and b.ogg, id 1 is always b.ogg.
			Arrays.sort(files);
			for (String file : files) {
				sounds.add(new Sound("sounds/" + file, this));
			}
		} catch (IOException e) {
		}
		view = new GLSurfaceView(this);
		// The GLES20 calls in requestLoadTextures need an OpenGL ES 2 context.
		view.setEGLContextClientVersion(2);
		view.setRenderer(this);
		// The ad service is not part of this project: a plain bar stands in for its banner.
		adBanner = new TextView(this);
		adBanner.setText("Ad");
		adBanner.setTextColor(Color.WHITE);
		adBanner.setBackgroundColor(Color.DKGRAY);
		adBanner.setGravity(Gravity.CENTER);
		adBanner.setVisibility(View.GONE);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(view);
		// The bar is full width and 100 pixels high at the bottom; as the later child of the
		// FrameLayout it draws over the GL view.
		layout.addView(adBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100, Gravity.BOTTOM));
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
		Natives.nativeOnActivityPaused();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key does not finish the activity; the engine handles
		// it.
		Natives.nativeOnBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Natives.nativeOnMenuPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A move reports every finger, the other actions only the finger that caused them.
		int action = event.getActionMasked();
		// getActionMasked strips the pointer index. If a second finger goes down, the action is
		// ACTION_POINTER_DOWN with action index 1, so only pointer 1 is sent.
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (action == MotionEvent.ACTION_MOVE || i == event.getActionIndex()) {
				Natives.nativeOnTouch(action, event.getPointerId(i), event.getX(i), event.getY(i));
			}
		}
		return true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Without this reset the first frame on a new surface would get a delta that includes the
		// whole pause.
		lastFrame = 0;
		Natives.reset();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = System.nanoTime();
		// The first frame gets 0; frames 16,666,667 ns apart give about 0.0167 seconds.
		Natives.nativeOnDrawFrame(lastFrame == 0 ? 0 : (now - lastFrame) / 1e9f);
		lastFrame = now;
	}

	public void showAdBanner() {
		adBanner.setVisibility(View.VISIBLE);
	}

	public void hideAdBanner() {
		adBanner.setVisibility(View.GONE);
	}

	@Override
	public void requestLoadTextures(int chunks) {
		// Texture i is read from textures/i.png, so 2 chunks load 0.png and 1.png. The GL names go
		// to Natives in that same order, and a missing file ends the load with a RuntimeException.
		int[] textures = new int[chunks];
		glGenTextures(chunks, textures, 0);
		for (int i = 0; i < chunks; i++) {
			glBindTexture(GL_TEXTURE_2D, textures[i]);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
			try (InputStream in = getAssets().open("textures/" + i + ".png")) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
				// texImage2D has already copied the pixels into GL, so the bitmap can be freed.
				bitmap.recycle();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		Natives.setTextures(textures);
	}

	@Override
	public void requestSoundAction(int soundId, int action) {
		// An action other than the three below does nothing.
		Audio sound = sounds.get(soundId);
		switch (action) {
		case Natives.ACTION_PLAY:
			sound.play(); break;
		case Natives.ACTION_STOP:
			sound.stop(); break;
		case Natives.ACTION_LOOP:
			sound.setLooping(true);
		}
	}

	@Override
	public boolean isSoundPlaying(int soundId) {
		return sounds.get(soundId).isPlaying();
	}

	private int bestScore(int mode) {
		return preferences.getInt("score" + mode, 0);
	}

	@Override
	public boolean setScore(int mode, int score) {
		// A score equal to the best is not kept: a second 100 returns false.
		if (score <= bestScore(mode)) {
			return false;
		}
		// Each mode has its own key, such as "score0". apply writes to disk later, but the next
		// bestScore already sees the new value.
		preferences.edit().putInt("score" + mode, score).apply();
		return true;
	}

	@Override
	public void showDashboard(final int state, final int leaderboardType) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The best scores of modes 0, 1 and 2 are read when this runs on the UI thread and
				// are sent with their mode numbers; state 0 becomes true.
				scoresManager.submitScores(FruitSlayerActivity.this,
						new int[] {bestScore(0), bestScore(1), bestScore(2)}, new int[] {0, 1, 2},
						state == 0, leaderboardType);
			}
		});
	}

	@Override
	public void setPreference(int name, int value) {
		// Keys are plain decimals such as "3", so they cannot clash with the "score" keys.
		preferences.edit().putInt(Integer.toString(name), value).apply();
	}

	@Override
	public int getPreference(int name) {
		// A name that was never set reads as 0.
		return preferences.getInt(Integer.toString(name), 0);
	}

	private void openPage(final String url) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	@Override
	public void twitterShare(int score) {
		// Uri.encode turns spaces into %20, so a score of 120 gives text=I%20scored%20120!.
		openPage("https://twitter.com/intent/tweet?text=" + Uri.encode("I scored " + score + "!"));
	}

	@Override
	public void facebookShare(int score) {
		// The whole store link is encoded, so its own ? and = do not split the outer query.
		openPage("https://www.facebook.com/sharer/sharer.php?u="
				+ Uri.encode("https://play.google.com/store/apps/details?id=" + getPackageName())
				+ "&quote=" + Uri.encode("I scored " + score + "!"));
	}

	@Override
	public void requestMoreApps() {
		// Takes the second dot-separated part of the package name: com.selterel.fruitslayer gives
		// selterel.
		openPage("market://search?q=pub:" + getPackageName().split("\\.")[1]);
	}
}
