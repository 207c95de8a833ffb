/*
 * Schedules mid-roll ads inside a main video. start records the parameters and listeners and
 * fetches the mid-roll policy on a background task. The host then calls trigger with the playback
 * position, and on the main handler checkPolicy compares it with the nearest pending play time to
 * choose between loading the ad, showing the pre-countdown and preparing playback. After a load, a
 * timer ticking every PRE_TIME ms stops an ad that is still not ready after 5 s.
 * midRollAdModuleListener sits between the wrapper and the outer listener, forwarding events while
 * it tracks inPreCountDown and ends the timer on prepare, error or stop.
 */
package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.common.AdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdService;
import com.mivaro.oneplayer.ad.common.clickrule.ClickMsg;
import com.mivaro.oneplayer.ad.common.countdown.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.layout.CommonAdWrapper;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MidAdBridgeImpl implements IMidAdBridge {

	//检测时间间隔
	public static final int PRE_TIME = 100;
	//加载广告
	public static final int LOAD_AD = 0;
	//预倒计时
	public static final int PRE_COUNT_DOWN = 1;
	//播放
	public static final int PLAY_AD = 2;

	/**
	 * Id of the video whose policy is held; a start with a different id throws midRollAdPolicy
	 * away.
	 */
	public String vid;

	/**
	 * Shared with the wrapper through init; checkPolicy writes mrindex and showCountDown into it
	 * just before a load.
	 */
	public AdParam adParam;

	public IOutAction outerAdModuleListener;

	public IOutInfoProvider outInfoProvider;

	public IOutPlayerController outPlayerController;

	/**
	 * Null until PolicyLoadTask delivers a result; while it is null or its count is 0, checkPolicy
	 * schedules nothing.
	 */
	public VastMidRollAdPolicy midRollAdPolicy;

	public CommonAdWrapper midRollWrapper;

	//预倒计时提示中
	public boolean inPreCountDown;
	//用户主动拖拽进度条
	public boolean seekByUser;
	/**
	 * new Handler() binds to the looper of the thread that builds the bridge; trigger and the
	 * timer both post their work here, so wrapper calls run on that thread.
	 */
	public Handler mainHandler = new Handler();

	public Timer loadTimer;
	public LoadTimerTask loadTimerTask;
	public Context context;

	/**
	 * trigger does nothing until start has created the wrapper, set a non-empty vid and stored an
	 * adParam.
	 */
	private boolean checkParam() {
		return midRollWrapper != null
				&& !TextUtils.isEmpty(vid)
				&& adParam != null;
	}

	/**
	 * Returns LOAD_AD, PRE_COUNT_DOWN, PLAY_AD, or -1 when there is nothing to do. Only exact
	 * differences of 10, 5 and 0 between the nearest play time and the position cause an action,
	 * so a position that jumps past one of them skips that step.
	 */
	private int checkPolicy(int nowPlayTime) {
		if (outInfoProvider != null && !outInfoProvider.midAdEnable()) {
			return -1;
		}

		if (midRollAdPolicy != null && midRollAdPolicy.getCount() != 0) {
			VastMidRollAdPolicy.PlayTime nearestTime = null;
			ArrayList<VastMidRollAdPolicy.PlayTime> playTimes = midRollAdPolicy.getPlayTimes();
			for (int i = 0; i < midRollAdPolicy.getCount(); i ++) {
				if (playTimes == null) {
					return -1;
				}
				VastMidRollAdPolicy.PlayTime playTime = playTimes.get(i);
				if (playTime == null) {
					continue;
				}

				// The loop keeps the smallest play time not before the position that is either
				// unplayed or marked for replay; with play times 30 and 60 and position 20 it
				// picks 30.
				if ((nearestTime == null
						|| nearestTime.getTime() >= playTime.getTime())
						&& playTime.getTime() >= nowPlayTime
						&& (!playTime.isHasPlayed() || playTime.isReplay())) {
					nearestTime = playTime;
				}
			}

			// Example: nearest 30, position 20, difference 10, so the ad is loaded unless the
			// wrapper already holds an available ad; a time already played is loaded again only
			// after a user seek.
			if (nearestTime != null && nearestTime.getTime() - nowPlayTime == 10) {
				LogUtils.info("adlog midRoll: hasplayed---seekToByUser： " + nearestTime.isHasPlayed() + seekByUser);
				if (!nearestTime.isHasPlayed() || seekByUser) {
					if (midRollWrapper.isAvailable()) {
						return -1;
					}
					LogUtils.info("adlog midRoll: currentPos---nearestTime： " + nowPlayTime);
					// The chosen slot's index and countdown flag go into adParam, which trigger
					// then passes to init, and the user-seek flag is used up.
					adParam.mrindex = nearestTime.getIndex();
					adParam.showCountDown = nearestTime.isCountDownFlag();
					seekByUser = false;
					return LOAD_AD;
				}
			} else if (nearestTime != null && nearestTime.getTime() - nowPlayTime == 5) {
				LogUtils.info("adlog midRoll: currentPos---nearestTime： " + nowPlayTime);
				return PRE_COUNT_DOWN;
			} else if (nearestTime != null && nearestTime.getTime() == nowPlayTime) {
				nearestTime.setHasPlayed(true);
				LogUtils.info("adlog midRoll: currentPos---nearestTime： " + nowPlayTime);
				return PLAY_AD;
			}

			if (nearestTime != null
					&& nowPlayTime > nearestTime.getTime()
					&& seekByUser) {
				seekByUser = false;
			}
		}
		return -1;
	}

	private void loadAdPolicy() {
		// The task holds the bridge weakly, so a pending fetch does not keep it alive.
		new PolicyLoadTask(new WeakReference<>(this)).execute(adParam);
	}

	private void pauseTimer() {
		// Only sets a flag: ticks keep firing, but passTime stops growing until resumeTimer clears
		// it.
		if (loadTimerTask != null) {
			loadTimerTask.isStop = true;
		}
	}

	private void resumeTimer() {
		if (loadTimerTask != null) {
			loadTimerTask.isStop = false;
		}
	}

	private void startTimer() {
		LogUtils.info("adlog midRoll startTimer");
		if (loadTimer == null) {
			loadTimer = new Timer();
		}

		// Cancels any earlier task so only one load countdown runs, then schedules a fresh one
		// from zero with no delay and a PRE_TIME period.
		TimerTask timerTask = loadTimerTask;
		if (timerTask != null) {
			timerTask.cancel();
		}

		this.loadTimerTask = new LoadTimerTask(new WeakReference<>(this));
		this.loadTimerTask.isStop = false;
		this.loadTimerTask.passTime = 0;
		this.loadTimer.schedule(this.loadTimerTask, 0, PRE_TIME);
	}

	private void stopTimer() {
		LogUtils.info("adlog midRoll midRoll stopTimer");
		if ( loadTimerTask != null) {
			loadTimerTask.isStop = true;
			loadTimerTask.cancel();
			loadTimerTask = null;
		}
		if (loadTimer != null) {
			// Cancelling the Timer ends its thread; startTimer builds a new one next time.
			loadTimer.cancel();
			loadTimer.purge();
			loadTimer = null;
		}
	}

	/**
	 * Handed to the wrapper on each mid-roll load; it forwards every event to
	 * outerAdModuleListener when that is set and updates this bridge's state.
	 */
	public final IOutAction midRollAdModuleListener = new IOutAction.SimpleOutAction() {

		@Override
		public void onAdPlayerPrepared(boolean b) {
			super.onAdPlayerPrepared(b);
			if (outerAdModuleListener != null){
				outerAdModuleListener.onAdPlayerPrepared(b);
			}
			// The 5 s load guard ends once the ad player reports prepared.
			stopTimer();
		}

		@Override
		public void onAdPlayerStart() {
			super.onAdPlayerStart();
			if (outerAdModuleListener != null){
				outerAdModuleListener.onAdPlayerStart();
			}
			inPreCountDown = false;
		}

		@Override
		public void onAdPolicy(int preLoadAdSec, VastMidRollAdPolicy midRollAdPolicy) {
			super.onAdPolicy(preLoadAdSec, midRollAdPolicy);
			if (outerAdModuleListener != null) {
				outerAdModuleListener.onAdPolicy(preLoadAdSec, midRollAdPolicy);
			}
		}

		@Override
		public void onClickAd(ClickMsg clickMsg) {
			if (outerAdModuleListener != null){
				outerAdModuleListener.onClickAd(clickMsg);
			}
		}

		@Override
		public void onCountDown(AdCountDownData adCountDownData) {
			if (outerAdModuleListener != null){
				outerAdModuleListener.onCountDown(adCountDownData);
			}
		}

		@Override
		public void onError() {
			super.onError();
			inPreCountDown = false;
			if (outerAdModuleListener != null){
				outerAdModuleListener.onError();
			}
			stopTimer();
		}

		@Override
		public void onPreCountDown(AdCountDownData adCountDownData) {
			if (outerAdModuleListener != null){
				outerAdModuleListener.onPreCountDown(adCountDownData);
			}
		}

		@Override
		public void onShowAdView(AdInfo adInfo) {
			super.onShowAdView(adInfo);
			if (outerAdModuleListener != null){
				outerAdModuleListener.onShowAdView(adInfo);
			}
		}

		@Override
		public void onStop() {
			super.onStop();
			inPreCountDown = false;
			if (outerAdModuleListener != null){
				outerAdModuleListener.onStop();
			}
			stopTimer();
		}

		@Override
		public void preCountDown(boolean isShow) {
			super.preCountDown(isShow);
			if (outerAdModuleListener != null) {
				outerAdModuleListener.preCountDown(isShow);
			}
			// Stays true until the ad player starts, errors or stops; isInPreCountDown exposes it.
			inPreCountDown = true;
		}
	};

	@Override
	public void changeScreenType(final int mode) {
		if(midRollWrapper != null){
			midRollWrapper.changeScreenType(mode);
		}
	}

	@Override
	public boolean continueAd() {
		if (midRollWrapper == null) {
			return false;
		}
		return midRollWrapper.continueAd();
	}

	@Override
	public void destroy(int errorType) {
		LogUtils.info("adlog midRoll destroy: ");
		// Unlike stop, this stops the wrapper even when no ad is available, and then removes it
		// through stopAndRemove.
		stopTimer();
		if (midRollWrapper != null) {
			midRollWrapper.stop(errorType);
			seekByUser = false;
			inPreCountDown = false;
			midRollWrapper.stopAndRemove(errorType);
		}
	}

	@Override
	public AdSsaInfo getAdSsaInfo() {
		return midRollWrapper.getSsaInfo();
	}

	@Override
	public ViewGroup getAdView() {
		if (midRollWrapper == null) {
			return null;
		}
		return midRollWrapper.getAdView();
	}

	@Override
	public boolean isAdFinish() {
		if (midRollWrapper != null) {
			return midRollWrapper.isAdFinish();
		}
		return false;
	}

	public boolean isAdNotReady() {
		if (midRollWrapper != null) {
			return midRollWrapper.isNotReady();
		}
		return false;
	}

	@Override
	public boolean isAdPaused() {
		if (midRollWrapper == null) {
			return false;
		}
		return midRollWrapper.isAdPaused();
	}

	@Override
	public boolean isAvailable() {
		if (midRollWrapper != null) {
			return midRollWrapper.isAvailable();
		}
		return false;
	}

	@Override
	public boolean isInPreCountDown() {
		return inPreCountDown;
	}

	@Override
	public boolean needDispatchNextClickEvent(boolean reset, int singleClickCount) {
		if (midRollWrapper == null) {
			return false;
		}
		return midRollWrapper.needDispatchNextClickEvent(reset, singleClickCount);
	}

	@Override
	public void pause() {
		pauseTimer();
		midRollWrapper.pause();
	}

	@Override
	public void prepare() {

	}

	@Override
	public void resume() {
		resumeTimer();
		midRollWrapper.resume();
	}

	public boolean sameVideo(String info) {
		return vid.equals(info);
	}

	@Override
	public void setSeekByUser(boolean flag) {
		this.seekByUser = flag;
	}

	@Override
	public void skipAd() {
		stop(AdErrorEnum.SKIP_AD.val());
	}

	@Override
	public void start(Context context, AdParam adParam, IOutAction adModuleListener, IOutPlayerController outPlayerController, IOutInfoProvider outInfoProvider) {
		this.context = context;
		if (midRollWrapper == null) {
			midRollWrapper = new CommonAdWrapper(context);
		}
		this.adParam = adParam;
		// A new video id drops the old policy, so its play times and played flags do not carry
		// over; the same id keeps it until the fetch below replaces it.
		if (!TextUtils.equals(vid, adParam.getFinalId())) {
			midRollAdPolicy = null;
		}
		vid = adParam.getFinalId();
		outerAdModuleListener = adModuleListener;
		this.outPlayerController = outPlayerController;
		this.outInfoProvider = outInfoProvider;
		// Any mid-roll still active is stopped with VAST_REQ_IGNORE before the new policy is
		// fetched.
		midRollWrapper.stop(AdErrorEnum.VAST_REQ_IGNORE.val());
		loadAdPolicy();
		LogUtils.info("adlog midRoll adParam: " + adParam);
	}

	@Override
	public void stop(int errorType) {
		LogUtils.info("adlog midRoll stop: ");
		stopTimer();
		// The wrapper is stopped and the flags cleared only while it holds an available ad; the
		// timer is stopped either way.
		if (midRollWrapper != null && midRollWrapper.isAvailable()) {
			midRollWrapper.stop(errorType);
			seekByUser = false;
			inPreCountDown = false;
		}
	}

	@Override
	public void trigger(final int currentPos) {
		// Posting moves the policy check and the wrapper calls onto mainHandler's thread, whatever
		// thread reports the position.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!MidAdBridgeImpl.this.checkParam()) {
					LogUtils.error("adlog midRoll param error");
					return;
				}

				int type = checkPolicy(currentPos);

				switch (type) {
					case LOAD_AD:
						// Rebuilds the wrapper with the adParam that checkPolicy just updated,
						// loads the ad and arms the 5 s timer.
						midRollWrapper.reset();
						midRollWrapper.init(adParam, midRollAdModuleListener, outPlayerController, outInfoProvider);
						midRollWrapper.loadAd();
						//启动定时器计算，如果5s还没有加载成功，停掉广告
						startTimer();
						break;
					case PRE_COUNT_DOWN:
						midRollWrapper.preCountDown();
						break;
					case PLAY_AD:
						midRollWrapper.prepare();
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Fetches the mid-roll policy through AdService on a background thread, using the bridge's
	 * current context and adParam.
	 */
	public static class PolicyLoadTask extends AsyncTask<AdParam, Void, VastMidRollAdPolicy> {

		public WeakReference<MidAdBridgeImpl> trigger;

		public PolicyLoadTask(WeakReference<MidAdBridgeImpl> trigger) {
			this.trigger = trigger;
		}

		@Override
		public VastMidRollAdPolicy doInBackground(AdParam... adParams) {
			if (trigger != null && trigger.get() != null) {
				return  AdService.get(trigger.get().context).getMidRollPolicy(trigger.get().adParam);
			}
			return null;
		}

		@Override
		public void onPostExecute(VastMidRollAdPolicy vastMidRollAdPolicy) {
			super.onPostExecute(vastMidRollAdPolicy);
			// A null result, or a bridge already collected, leaves the previous policy in place;
			// otherwise the policy is stored and reported with a preload value of 10000.
			if (vastMidRollAdPolicy != null && trigger != null && trigger.get() != null) {
				trigger.get().midRollAdPolicy = vastMidRollAdPolicy;
				if (trigger.get().midRollAdModuleListener != null) {
					trigger.get().midRollAdModuleListener.onAdPolicy(10000, vastMidRollAdPolicy);
				}
				LogUtils.info("adlog midRoll policy count: " + trigger.get().midRollAdPolicy.getCount());
			}
		}
	}

	public static class LoadTimerTask extends TimerTask {

		public WeakReference<MidAdBridgeImpl> trigger;

		//任务是否停止
		public boolean isStop;
		//流逝的时间
		public int passTime;

		public LoadTimerTask(WeakReference<MidAdBridgeImpl> trigger) {
			this.trigger = trigger;
		}

		@Override
		public void run() {
			// A paused task returns before passTime grows, so paused time does not count toward
			// the 5 s.
			if(isStop) {
				return;
			}

			try {
				// passTime reaches 5000 on the 51st tick, about 5 s after scheduling. The stop is
				// then posted to the main handler, which stops the ad only if the wrapper still
				// reports not ready and ends the timer either way.
				if (passTime >= 5 * 1000) {
					//5s还没加载成功，停掉广告
					trigger.get().mainHandler.post(new Runnable() {
						@Override
						public void run() {
							LogUtils.info("adlog midRoll 没拿到广告加载成功状态，5s停掉广告");
							if (trigger.get().isAdNotReady()) {
								trigger.get().midRollWrapper.stop(AdErrorEnum.MID_AD_PRE_COUNT_DOWN_BLOCK.val());
							}
							trigger.get().stopTimer();
						}
					});
				}
			} catch (Exception e) {
				LogUtils.error("adlog midRoll LoadTimerTask error");
			}
			passTime += PRE_TIME;
		}
	}

}
