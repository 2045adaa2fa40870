// Stand-in for the score service's client library, written from this project's calls.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	/**
	 * Status 1: the score went to the service. Status 2: it is kept on the device only.
	 */
	public void onScoreSubmit(int status, Exception error);
}
