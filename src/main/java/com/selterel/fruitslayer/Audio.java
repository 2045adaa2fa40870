package com.selterel.fruitslayer;

/**
 * A sound the engine can play, stop and loop.
 */
public abstract class Audio {
	public abstract void play();

	public abstract void stop();

	public abstract void setLooping(boolean enable);

	public abstract boolean isPlaying();
}
