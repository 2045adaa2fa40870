/*
 * Plays asset sounds through one SoundPool shared by all instances, created with the first Sound
 * together with the AudioManager. Each instance keeps its loaded sound id and the stream id of its
 * latest play. Playback volume is scaled to the current music-stream volume.
 */
package com.selterel.fruitslayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class Sound extends Audio {
	/**
	 * SoundPool plays at most this many streams at once.
	 */
	private static final int MAX_STREAMS = 8;
	private static AudioManager audioManager;
	private static SoundPool soundPool;
	private int soundId;
	private int streamId;

	public Sound(String filename, Context context) {
		if (soundPool == null) {
			soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
			audioManager = (AudioManager)context.getSystemService(
									Context.AUDIO_SERVICE);
		} 
		try {
			AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(filename);
			// SoundPool.load returns an id at once while decoding goes on in the background;
			// priority is 1.
			soundId = soundPool.load(assetFileDescriptor, 1);
			assetFileDescriptor.close();
		} catch (Exception e){
		}
	}
	
	@Override
	public void play() {
		float soundVolume = audioManager.getStreamVolume(
							AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(
							AudioManager.STREAM_MUSIC);
		// Example: a music volume of 5 with a maximum of 15 gives 0.333, used for both channels.
		soundVolume = soundVolume / maxVolume;
		streamId = soundPool.play(soundId, soundVolume, soundVolume,  1, 0, 1.0f);	
	}
	
	@Override
	public void stop() {
		// Stops only the stream started by this instance's latest play or setLooping call.
		soundPool.stop(streamId);		
	}

	@Override
	public void setLooping(boolean enable) {
		float soundVolume = audioManager.getStreamVolume(
				   			AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(
				   			AudioManager.STREAM_MUSIC);
		soundVolume = soundVolume / maxVolume;
		// A loop value of -1 makes SoundPool repeat until stopped, and streamId is replaced so
		// stop() can end it.
		streamId = soundPool.play(soundId, soundVolume, soundVolume,  1, -1, 1.0f);	
	}

	@Override
	public boolean isPlaying() {
		return false;
	}
}
