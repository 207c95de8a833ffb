/*
 * Player operations that the ad layer calls on a player the host supplies: preparing an ad URL
 * with a listener, starting, pausing, stopping, seeking and reading the position.
 */
package com.mivaro.oneplayer.ad;

public interface IOutPlayerController {

	int getCurrentPosition();

	void pause();

	void prepare(String url, IOutAdPlayerListener listener);

	void prepareAdvance(String url, IOutAdPlayerListener listener);

	void seekTo(int i);

	void start();

	void stop();

	/**
	 * No-op implementation; its position is always 0.
	 */
	class SimpleIOutPlayerController implements IOutPlayerController{

		@Override
		public int getCurrentPosition() {
			return 0;
		}

		@Override
		public void pause() {

		}

		@Override
		public void prepare(String url, IOutAdPlayerListener listener) {

		}

		@Override
		public void prepareAdvance(String url, IOutAdPlayerListener listener) {

		}

		@Override
		public void seekTo(int i) {

		}

		@Override
		public void start() {
		}

		@Override
		public void stop() {
		}
	}
}
