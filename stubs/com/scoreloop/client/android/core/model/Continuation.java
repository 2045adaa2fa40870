// Stand-in for the score service's client library, written from this project's calls.
package com.scoreloop.client.android.core.model;

/**
 * Gets the outcome of a call: its value, or the error that stopped it.
 */
public interface Continuation<T> {
	public void withValue(T value, Exception error);
}
