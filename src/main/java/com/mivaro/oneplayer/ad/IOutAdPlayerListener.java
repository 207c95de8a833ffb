/*
 * Callbacks for the ad video player's prepared, completed, error and info events, with a no-op
 * base class for partial implementations.
 */
package com.mivaro.oneplayer.ad;

/**
 * Events of the ad video player, passed from the outer player controller to the ad view.
 */
public interface IOutAdPlayerListener {

	void onPrepared();

	void onCompletion();

	/**
	 * The boolean return tells the player whether the listener handled the event.
	 */
	boolean onError(int what, int extra);

	boolean onInfo(int what, int extra);

	/**
	 * Listener that ignores every event, so a view overrides only what it needs; errors and infos
	 * are reported as not handled.
	 */
	class SimpleAdPLayerListener implements IOutAdPlayerListener {

		@Override
		public void onPrepared() {
		}

		@Override
		public void onCompletion() {
		}

		@Override
		public boolean onError(int what, int extra) {
			return false;
		}

		@Override
		public boolean onInfo(int what, int extra) {
			return false;
		}
	}
}
