/*
 * JavaScript interface the H5 page calls to drive the player. Setter-style methods take text from
 * the page, parse it with Float.valueOf or Integer.valueOf, and forward the number to
 * PlayerBridgeH5. Getter-style methods take an api name, read a value from the player, and pass
 * both to onAssembleData, which sends the result back into the bridge's WebView. login and
 * loginOut act on the shared UserInfoManager instead of the player. WebView calls
 * @JavascriptInterface methods on its own background thread, not the UI thread.
 */
package com.zalnera.sdk.pplibrary.mobile.H5Player;

import android.util.Log;

import com.zalnera.sdk.pplibrary.account.UserInfoManager;

public class JsBridge  extends CommonBridge{

    public JsBridge(PlayerBridgeH5 playerBridgeH5) {
        super(playerBridgeH5);
        // Reassigned after super so that log lines carry this subclass's name.
        this.TAG = JsBridge.class.getSimpleName();
    }
    /**
     * 获取当前播放位置
     */
    @android.webkit.JavascriptInterface
    public void getCurrentPosition(String api) {
        int currentPosition = playerBridgeH5.getCurrentPosition();
        Log.e(TAG, "getCurrentPosition:");
        onAssembleData(api,currentPosition);
    }

    /**
     * 设置音量大小
     */
    @android.webkit.JavascriptInterface
    public void setVolume(String volume) {
        Log.e(TAG, "setVolume:" + volume);
        // Non-numeric text makes Float.valueOf throw NumberFormatException, so the player is not
        // called.
        playerBridgeH5.setVolume(Float.valueOf(volume));
    }

    /**
     * 获取视频总时长
     */
    @android.webkit.JavascriptInterface
    public void getDuration(String api) {
        Log.e(TAG, "getDuration:" + api);
        int Duration = playerBridgeH5.getDuration();
        Log.e(TAG, "getDuration:" + Duration);
        onAssembleData(api, Duration);
    }

    /**
     * 获取当前的ft
     */
    @android.webkit.JavascriptInterface
    public void getCurrentFt(String api) {
        int currentFt = playerBridgeH5.getCurrentFt();
        Log.e(TAG, "getCurrentFt:" + currentFt);
        onAssembleData(api,currentFt);
    }

    /**
     * 获取当前的播放状态
     */
    @android.webkit.JavascriptInterface
    public void getCurrentState(String api) {
        int currentState = playerBridgeH5.getCurrentState();
        Log.e(TAG, "getCurrentState:" + currentState);
        onAssembleData(api,currentState);
    }

    /**
     * 设置屏幕亮度
     */
    @android.webkit.JavascriptInterface
    public void setLight(String light) {
        Log.e(TAG, "setLight:" + light);
        playerBridgeH5.setLight(Float.valueOf(light));
    }

    @android.webkit.JavascriptInterface
    public void getScaleMode(String mode) {
        Log.e(TAG, "getScaleMode:" + mode);
        onAssembleData(mode, playerBridgeH5.getScaleMode());
    }

    /**
     * 设置广告音量
     */
    @android.webkit.JavascriptInterface
    public void setAdVolume(String volume) {
        Log.e(TAG, "setAdVolume:" + volume);
        playerBridgeH5.setAdVolume(Float.valueOf(volume));
    }
    /**
     * 销毁广告
     */
    @android.webkit.JavascriptInterface
    public void destroyAd(String api) {
        Log.e(TAG, "destroyAd:" + api);
        // The text must be a whole number. Input such as "1.5" or "" makes Integer.valueOf throw
        // before the player is reached. The same holds for every Integer.valueOf call below.
        playerBridgeH5.destroyAd(Integer.valueOf(api));
    }

    /**
     * 停止广告
     */
    @android.webkit.JavascriptInterface
    public void stopAd(String data) {
        Log.e(TAG, "stopAd:" + data);
        playerBridgeH5.stopAd(Integer.valueOf(data));
    }

    /**
     * 执行广告点击
     */
    @android.webkit.JavascriptInterface
    public void performClickAd(String api) {
        playerBridgeH5.performClickAd(Integer.valueOf(api));
        Log.e(TAG, "performClickAd:");
    }

    /**
     * 切换码流
     */
    @android.webkit.JavascriptInterface
    public void changeFt(String data) {
        Log.e(TAG, "changeFt:" + data);
        playerBridgeH5.changeFt(Integer.valueOf(data));
    }

    /**
     * 改变显示模式
     */
    @android.webkit.JavascriptInterface
    public void changeFitType(String data) {
        Log.e(TAG, "changeFitType:" + data);
        playerBridgeH5.changeFitType(Integer.valueOf(data));
    }

    /**
     * 直播seek
     */
    @android.webkit.JavascriptInterface
    public void liveSeek(String data) {
        Log.e(TAG, "liveSeek:" + data);
        playerBridgeH5.liveSeek(Integer.valueOf(data));
    }

    /**
     * 点播seek
     */
    @android.webkit.JavascriptInterface
    public void vodSeek(String data) {
        Log.e(TAG, "vodSeek:" + data);
        playerBridgeH5.vodSeek(Integer.valueOf(data));
    }

    /**
     * 获取VV上报ID
     */
    @android.webkit.JavascriptInterface
    public void getVVID(String api) {
        String vVID = playerBridgeH5.getVVID();
        Log.e(TAG, "getVVID:" + vVID);
        onAssembleData(api,vVID);
    }

    /**
     * 获取直播延时
     */
    @android.webkit.JavascriptInterface
    public void getLiveDelay(String api) {
        long liveDelay = playerBridgeH5.getLiveDelay();
        Log.e(TAG, "getLiveDelay:" + liveDelay);
        // The long, float, boolean and String results are boxed into Object for onAssembleData,
        // which receives them as they are.
        onAssembleData(api,liveDelay);
    }

    /**
     * 获取当前是否是播放状态
     */
    @android.webkit.JavascriptInterface
    public void isPlaying(String api) {
        boolean isPlaying = playerBridgeH5.isPlaying();
        Log.e(TAG, "isPlaying:" + isPlaying);
        onAssembleData(api,isPlaying);
    }

    /**
     * 用户中心登录逻辑
     * @param userName
     * @param token
     */
    @android.webkit.JavascriptInterface
    public void login(String userName,String token,boolean isVip) {
        // Only updates user data that already exists. With no instance, no user info or no data
        // object, the call does nothing. The three fields are set directly on that shared data
        // object.
        if (UserInfoManager.getInstance() != null && UserInfoManager.getInstance().getUserInfo() != null &&
                UserInfoManager.getInstance().getUserInfo().getData() != null){
            UserInfoManager.getInstance().getUserInfo().getData().token = token;
            UserInfoManager.getInstance().getUserInfo().getData().userName = userName;
            UserInfoManager.getInstance().getUserInfo().getData().isVip = isVip;
        }
    }
    @android.webkit.JavascriptInterface
    public void loginOut() {
        // Calls UserInfoManager.loginOut only when getInstance returns an instance.
        if (UserInfoManager.getInstance() != null){
            UserInfoManager.getInstance().loginOut();
        }
    }
    /**
     * 获取启播延时等数据信息
     */
    @android.webkit.JavascriptInterface
    public void getStartPlayStats(String api) {
        onAssembleData(api,playerBridgeH5.getStartPlayStats());
    }

    /**
     * 获取下载速度
     */
    @android.webkit.JavascriptInterface
    public void getDownLoadSpeed(String api) {
        float downLoadSpeed = playerBridgeH5.getDownLoadSpeed();
        Log.e(TAG, "getDuration:" + downLoadSpeed);
        onAssembleData(api,downLoadSpeed);
    }

    /**
     * 预加载
     */
    @android.webkit.JavascriptInterface
    public void preLoadStart() {
        Log.e(TAG, "preLoadStart:");
        playerBridgeH5.preLoadStart();
    }

    @android.webkit.JavascriptInterface
    public void sendMessage() {
    }



    @Override
    @android.webkit.JavascriptInterface
    public void jsLog(String msg) {
        Log.e(TAG, msg);
    }
    @android.webkit.JavascriptInterface
    public void play(String msg) {
        Log.e(TAG, msg);
        // The raw message is passed to playVod as it is.
        playerBridgeH5.playVod(msg);
    }
    @android.webkit.JavascriptInterface
    public void pause() {
        playerBridgeH5.pause();
        Log.e(TAG, "pause:");
    }
    @android.webkit.JavascriptInterface
    public void resume() {
        playerBridgeH5.resume();
        Log.e(TAG, "pause:");
    }
    @android.webkit.JavascriptInterface
    public void stop() {
        playerBridgeH5.stop();
        Log.e(TAG, "stop:");
    }
    @android.webkit.JavascriptInterface
    public void destroy() {
        playerBridgeH5.destroy();
        Log.e(TAG, "pause:");
    }

    /**
     * Every getter reply goes through here. It reads playerBridgeH5.webView at call time, so
     * replies go to whichever WebView the bridge holds at that moment.
     */
    public void onAssembleData(String api, Object data){
        H5Tools.onAssembleData(playerBridgeH5.webView, api, data);
    }
}
