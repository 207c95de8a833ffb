/*
 * Exposes native features to an H5 page in a DWebView through @JavascriptInterface methods: each
 * reads the JSON argument sent by the page and most answer through an Observer2 with a JsResult
 * JSON. Rewarded ads run as adAction, then AdProxy.transact, then the result callback that fills
 * the shared ad fields, then onAdResultNotify, which answers the stored adActionHandler once per
 * result. Withdrawal binding goes either through an Alipay worker thread ending in parAliToken, or
 * through a WeChat SendAuth request answered by a one-shot IWebProvider callback. Calendar
 * reminders combine permission requests, CalendarHelper and MMKV flags. Lifecycle, login, goTab
 * and tracking behave differently depending on the runtime type of mPage.
 */
package com.torbedor.tv.web.impl;

import app.callback.Observer2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.AppContext;

import auth.AuthResult;

import calendar.CalendarHelper;
import calendar.CalendarTime;

import jsbridge.BaseJsAction;
import jsbridge.IJsAction;
import jsbridge.JsResult;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.torbedor.app.track.ITrackNode;
import com.torbedor.app.track.ITrackPage;
import com.torbedor.app.track.ITrackable;
import com.torbedor.app.track.TrackApiKt;
import com.torbedor.base.ActivityBase;
import com.torbedor.base.AdProxy;
import com.torbedor.base.api.IAdProvider;
import com.torbedor.base.FragmentBase;
import com.torbedor.base.permission.PermissionHead;
import com.torbedor.base.permission.PermissionUtil;
import com.torbedor.drama.mine.api.IMine;
import com.torbedor.drama.mine.api.ProviderLoginCallback;
import com.torbedor.drama.player.IPlayerProvider;
import com.torbedor.router.api.Router;
import com.torbedor.tv.web.api.IWebProvider;
import com.torbedor.tv.web.impl.business.CoinTaskWebView;
import com.torbedor.tv.web.impl.business.H5Activity;
import com.torbedor.tv.web.impl.calendarprovider.CalendarConfig;
import com.torbedor.utils.ActivityStack;
import com.torbedor.utils.ContextUtils;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.LOG;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import permission.PermissionCallback;
import permission.PermissionRequest;

import wendu.dsbridge.DWebView;

/**
 * 福利中心H5，js交互调用
 * 登录、支付、跳转到商店或福利
 */
public class H5JavascriptAction extends BaseJsAction implements IJsAction, ITrackNode {

    public static final String TAG = "H5JavascriptAction";

    /**
     * Bound to the main looper. The WeChat, Alipay, calendar-status and store paths post to it, so
     * observer completion and activity starts happen on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
        }
    };

    public DWebView webView;
    /**
     * The hosting page. Its runtime type (BaseWebFragment, BaseWebActivity, CoinTaskWebView,
     * ActivityBase, FragmentBase, Activity or Fragment) selects the branch taken in login,
     * registerLifeCycle, goTab, getParentNode and JsTrackPage.requireActivity; with any other type
     * those branches do nothing, return null or throw.
     */
    public Object mPage;

    /**
     * Used both to create and register the WeChat API and as the "wechatId" value added to a
     * successful WeChat reply.
     */
    public String WX_APP_ID = "wx_app_id_placeholder";
    /**
     * A comma-joined scope list, set as-is on the SendAuth request.
     */
    public static final String WX_SCOPE = "snsapi_message,snsapi_userinfo,snsapi_friend";
    public static final String WX_STATE = "none";

    /**
     * Consulted by goBack only when the top activity is not a BaseWebActivity; its boolean result
     * is ignored there.
     */
    public OnGoBackListener onGoBackListener;

    /**
     * 激励广告
     */
    //点击广告触发事件
    public static final String COMMAND = "transact_command";
    //点击广告按钮
    public static final String COMMAND_WELFARE_REWARD_BUTTON_CLICK = "COMMAND_WELFARE_REWARD_BUTTON_CLICK";
    //展示广告按钮
    public static final String COMMAND_WELFARE_REWARD_BUTTON_SHOW = "COMMAND_WELFARE_REWARD_BUTTON_SHOW";

    // 广告位
    public static final String AD_POSITION = "AD_POSITION";
    // 行为id
    public static final String ACTION_ID = "ACTION_ID";
    // 主任务id
    public static final String TASK_ID = "TASK_ID";
    // 子任务id
    public static final String SUB_TASK_ID = "SUB_TASK_ID";

    // 广告模块回传结果的key和取值
    public static final String REWARD_ACTION = "reward_action";
    /**
     * This is the only reward_action value for which onAdResultNotify sends anything to the page;
     * every other action clears needNotify and sends no reply.
     */
    public static final String REWARD_VIDEO_FINISH = "reward_video_finish";
    public static final String REWARD_VIDEO_LOADED = "reward_video_loaded";
    public static final String REWARD_VIDEO_NO_VIDEO = "reward_video_no_video";
    public static final String REWARD_VIDEO_ON_SHOW = "reward_video_on_show";
    public static final String REWARD_VIDEO_SHOW_LOADING = "reward_video_show_loading";
    /**
     * Read as a boolean key in the ad result Bundle, not compared against reward_action.
     */
    public static final String REWARD_VIDEO_SUCCESS = "reward_video_success";
    public static final String ACTION_DRAW_REWARD_FAIL = "action_draw_reward_fail";
    public static final String ACTION_DRAW_REWARD_SUCCESS = "action_draw_reward_success";

    //=================ad============================
    public Observer2<Object> adActionHandler;// 广告事件回调给H5

    /**
     * Compared case-insensitively with REWARD_VIDEO_FINISH in onAdResultNotify.
     */
    public String adRewardResult; //广告相关Action
    public boolean rewardVideoSuccess = false;  //激励广告完整播放
    /**
     * Set true for each non-null ad result and cleared once the guard in onAdResultNotify passes,
     * so a single result completes the observer at most once.
     */
    public boolean needNotify;  //是否需要告诉H5结果
    /**
     * When false, onAdResultNotify returns without clearing needNotify, so the pending result can
     * still be answered by a later call.
     */
    public boolean isResume = true;  // 是否聚焦在当前页面

    //=================ad============================

    public interface OnGoBackListener  //H5返回键 事件处理
    {
        public boolean onGoBack();
    }

    /**
     * The web view is used by registerLifeCycle to run onPageShow and onPageHide in the page.
     */
    public H5JavascriptAction(Object page, DWebView web) {
        mPage = page;
        webView = web;
    }

    //=================================激励广告===========BEGIN==================================
    /**
     * 广告action
     * <p>
     * {
     * "type": "adClick" 或 "adShow",
     * "params": {
     * "adPos" : 广告位ID,
     * "taskId": 主任务ID,
     * "actionId": 行为ID,
     * "subTaskId": 子任务ID
     * }
     * }
     *
     * @param param
     * @param observer
     */
    @JavascriptInterface
    public void adAction(Object param, final Observer2<Object> observer) //激励广告入口
    {
        // Clears the previous ad outcome, so a stale result is not reported for this request.
        adRewardResult = "";
        rewardVideoSuccess = false;
        LOG.I(TAG, "WelfareJavascriptAction#adClick() 广告入口 adAction " + getParamStr(param));
        // Checks that the ad plugin is routable before building any request; without it the page
        // gets code 1 with FALSE at once.
        if (!(Router.getInstance().getProvider("/plugin/pluginwebdiff_tv_ad/ad/provider") instanceof IAdProvider)) {
            // no ad plugin: no video, so no reward (the answer onAdResultNotify gives a failed video)
            observer.complete(new JsResult(1, Boolean.FALSE, "").toJson());
            return;
        }
        // AdProxy.transact is invoked on the UI thread, whichever thread the bridge calls adAction
        // on.
        HandlerUtil.runOnUiThread(() -> {
            AdProxy.INSTANCE.transact(createBundle(param, observer), (result, extra) -> {
                // A null result is ignored: needNotify and the stored observer stay as they were,
                // and no reply is sent.
                if (result == null) {
                    return;
                }
                needNotify = true;
                adRewardResult = result.getString(REWARD_ACTION, "");
                rewardVideoSuccess = result.getBoolean(REWARD_VIDEO_SUCCESS, false);

                LOG.D(TAG, "- 福利页激励广告，结果返回 -"
                        + "    adRewardResult :" + adRewardResult
                        + "    rewardVideoSuccess: " + rewardVideoSuccess);

                // Each result leads to at most one reply, and it goes to whatever observer
                // adActionHandler holds at that moment.
                onAdResultNotify();
            });
        });
    }

    //拼装 广告请求参数 给广告模块 广告点击事件、广告显示事件
    private Bundle createBundle(Object param, Observer2<Object> observer) {
        // If param is not valid JSON, the JSONException is logged and the bundle goes out empty.
        // Missing fields become "" through optString, so the four id keys are always present once
        // parsing succeeds.
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(param.toString());
            String type = jsonObject.optString("type");
            JSONObject data = jsonObject.optJSONObject("params");
            String adPos = "";
            String actionId = "";
            String taskId = "";
            String subTaskId = "";
            if (data != null) {
                adPos = data.optString("adPos");
                actionId = data.optString("actionId");
                taskId = data.optString("taskId");
                subTaskId = data.optString("subTaskId");
            }
            // Only adClick stores the observer. An adShow request, or one with any other type,
            // leaves adActionHandler pointing at the most recent adClick observer; an unknown type
            // also gets no COMMAND key.
            if ("adClick".equalsIgnoreCase(type)) {
                // 点击广告 触发
                adActionHandler = observer;
                bundle.putString(COMMAND, COMMAND_WELFARE_REWARD_BUTTON_CLICK);

            } else if ("adShow".equalsIgnoreCase(type)) {
                // 广告展示 触发
                bundle.putString(COMMAND, COMMAND_WELFARE_REWARD_BUTTON_SHOW);
            }
            bundle.putString(AD_POSITION, adPos);
            bundle.putString(ACTION_ID, actionId);
            bundle.putString(TASK_ID, taskId);
            bundle.putString(SUB_TASK_ID, subTaskId);

        } catch (JSONException e) {
            LOG.E(TAG, e.getMessage());
        }
        return bundle;
    }

    /**
     * 回调广告结果，告知H5发奖还是不发奖
     */
    private void onAdResultNotify() //广告返回结果处理并回传H5
    {
        LOG.I(TAG, "WelfareJavascriptAction#onAdResultNotify()"
                + "    isResume: " + isResume
                + "    needNotify: " + needNotify
                + "   [null != adActionHandler]: " + (null != adActionHandler));

        // The reply needs the page to be resumed, a fresh result and a stored observer; if any is
        // missing, the method returns without replying.
        if (!isResume || !needNotify || null == adActionHandler)//不在当下 或 隐藏 或 回调已触发 跳出
        {
            return;
        }
        // Cleared before the result is checked, so a second notify for the same result does
        // nothing, even when this one sends no reply.
        needNotify = false;

        // For example, reward_action "reward_video_finish" with reward_video_success true gives
        // code 0 and TRUE; with false it gives code 1 and FALSE; "reward_video_loaded" gives no
        // reply.
        if (REWARD_VIDEO_FINISH.equalsIgnoreCase(adRewardResult))  //广告SDK播放完成，告诉H5 是否奖励
        {
            if (!rewardVideoSuccess) {
                LOG.E(TAG, "WelfareJavascriptAction#onAdResultNotify -- 告诉H5奖励领取失败 ");
                //失败，告诉H5领取失败
                adActionHandler.complete(new JsResult(1, Boolean.FALSE, "").toJson());
                return;
            }

            LOG.E(TAG, "WelfareJavascriptAction#onAdResultNotify -- 告诉H5奖励成功 ");
            adActionHandler.complete(new JsResult(0, Boolean.TRUE, "").toJson());
        }
    }

    public String getParamStr(Object param) {
        // Null-safe string form of a bridge argument, used only for logging.
        return null != param ? param.toString() : "";
    }
    //=================================激励广告=======END=======================================

    /**
     * 登录
     *
     * @param param
     * @param observer
     */
    @Override
    @JavascriptInterface
    public void login(Object param, final Observer2<Object> observer) {
        Object provider;
        // The mine plugin is found by route. If it is absent or not an IMine, the else branch
        // answers code 1 with an error message.
        provider = Router.getInstance().getProvider("/plugin/pluginwebdiff_tv_mine/mine/provider");
        if (provider instanceof IMine) {
            Bundle bundle = new Bundle();
            // Passed to jumpToLogin as the login source; the value 0 is sent unchanged.
            bundle.putInt("loginSources", 0);
            ((IMine) provider).jumpToLogin(bundle, true, new ProviderLoginCallback() {
                @Override
                public void onLoginResult(@Nullable JSONObject result) {
                    LOG.D(TAG, "user info : " + result);
                    // The page receives a JsResult whose data is this inner JsResult, which in
                    // turn holds the user info JSON, or null.
                    JsResult bridge = new JsResult(0, result, "");
                    // Cookies are set on a BaseWebFragment host before the observer is completed.
                    if (mPage instanceof BaseWebFragment) {
                        ((BaseWebFragment) mPage).setCook();
                    }
                    // The reply is sent from a newly started thread, not from the login callback's
                    // thread.
                    new Thread(() -> observer.complete(new JsResult(0, bridge, "null").toJson())).start();
                }
            });
        } else {
            // no mine plugin: the page hears the error mine() raises
            observer.complete(new JsResult(1, new JSONObject().toString(), "通过路由【" + IMine.PATH + "】获取IMine失败").toJson());
        }
    }

    @Override
    @JavascriptInterface
    public void bindWithdrawalMethod(Object param, final Observer2<Object> observer) {
        // param is cast straight to JSONObject, not re-parsed from a string. If a key is missing,
        // the JSONException leaves type "" or authorInfo "", and an unrecognised type sends no
        // reply at all.
        String type = "";
        String authorInfo = "";
        try {
            type = (String) ((JSONObject) (param)).get("type");
            JSONObject params = (JSONObject) ((JSONObject) (param)).get("params");
            authorInfo = (String) params.get("authorInfo");
        } catch (JSONException e) {
        }
        if ("alipay".equals(type)) {
            aliPayAuthor(observer, authorInfo);
        } else if ("wechat".equals(type)) {
            weiXinAuthor(observer);
        }
    }

    public void weiXinAuthor(final Observer2<Object> observer) {
        // The API is created and registered on every call, using the application context.
        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getContext(), WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        // When WeChat is not installed, or its reported API support is below the required level,
        // the page gets code 1 on the main thread and no request is sent.
        if ((!api.isWXAppInstalled()) || (api.getWXAppSupportAPI() < 0x22000001)) {
            handler.post(() -> {
                if (handler != null) {
                    observer.complete(new JsResult(1, new JSONObject().toString(), "微信未安装或微信版本过低").toJson());
                }
            });
            return;
        }
        // The callback is registered only when the web provider route yields an IWebProvider;
        // otherwise the auth request is still sent, but nothing will complete the observer.
        final Object provider = Router.getInstance().getProvider("/main/web/provider/");
        if (provider instanceof IWebProvider) {
            ((IWebProvider) provider).addWebCallBack("weiXinAuthor", (name, state, data) -> {
                ((IWebProvider) provider).removeWebCallBack("weiXinAuthor");
                // The callback removes itself on its first invocation whatever the state, so only
                // the first WeChat response is handled; any state other than 1 leaves the observer
                // without a reply.
                switch (state) {
                    case 1://授权成功
                        // The app id is added to the response map before it is wrapped, so the
                        // page receives it together with the auth data.
                        data.put("wechatId", WX_APP_ID);
                        handler.post(() -> {
                            if (handler != null) {
                                observer.complete(new JsResult(0, new JSONObject(data), "success").toJson());
                            }
                        });
                        break;
                    default:
                        break;
                }
            });
        }
        // Sent after the callback is registered, so a fast response still finds the listener.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = WX_SCOPE;
        req.state = WX_STATE;
        api.sendReq(req);
    }

    /**
     * 支付
     *
     * @param param
     * @param observer
     */
    @Override
    @JavascriptInterface
    public void pay(Object param, final Observer2<Object> observer) {
        LOG.D("test", "asyncPay");
        observer.complete("");
    }

    @Override
    @JavascriptInterface
    public void replyBizProceedAfterPay(Object param, Observer2<Object> observer) {
    }

    /**
     * op true enables the daily sign-in reminder through a calendar permission request; op false
     * turns off the stored flag, answers true and deletes the event by the same title used when
     * adding it. Both titles must stay identical, or disabling will not remove the event.
     */
    private void processAppCalendar(boolean op, final Observer2<Object> observer) {
        if (op) {
            final Activity act = ActivityStack.getInstance().getTopActivity();
            // The permission tip is shown only until key_calendar_has_setting is written, which
            // happens on both grant and denial, so users see it at most once.
            if (!MMKV.defaultMMKV().decodeBool("key_calendar_has_setting")) {
                PermissionHead.INSTANCE.showReadPhoneStateTip(act, "用于每日签到的提醒，开启后每日将在固定时间提示领取相应奖励");
            }
            PermissionRequest.with(act)
                    .permission("android.permission.READ_CALENDAR")
                    .permission("android.permission.WRITE_CALENDAR")
                    .request(new PermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // key_calendar_setting is the on/off state that
                            // getSignRemindCalendarStatus reads; key_calendar_has_setting only
                            // records that the user has been asked.
                            MMKV.defaultMMKV().encode("key_calendar_setting", true);
                            MMKV.defaultMMKV().encode("key_calendar_has_setting", true);
                            CalendarConfig config = new CalendarConfig("", "枫以签到提醒", "每日签到领金币，连续签到金币更多"
                                    , CalendarTime.todayAt(9, 0), CalendarTime.todayAt(9, 5), 100);
                            // Deleting by title before adding keeps repeated enabling from
                            // creating duplicate events.
                            CalendarHelper.deleteEvent(ContextUtils.getContext(), config.getTitle());
                            int ret = CalendarHelper.addEvent(AppContext.getContext(), config);
                            // Both outcomes use code 0; the boolean data tells the page whether
                            // the event was added.
                            if (ret == 0) {
                                //0 添加成功
                                JsResult bridge = new JsResult(0, true, "");
                                observer.complete(bridge.toJson());
                            } else {
                                observer.complete(new JsResult(0, false, "").toJson());
                            }
                            // The tip shown before the request is removed once the result is
                            // known.
                            PermissionHead.INSTANCE.removeView();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            MMKV.defaultMMKV().encode("key_calendar_has_setting", true);
                            MMKV.defaultMMKV().encode("key_calendar_setting", false);
                            observer.complete(new JsResult(0, false, "").toJson());
                            PermissionHead.INSTANCE.removeView();
                            // After a denial the app's system settings page is opened, so the user
                            // can grant the permission by hand.
                            PermissionUtil.showInstalledAppDetails(act, AppContext.getContext().getPackageName());
                        }
                    });
        } else {
            MMKV.defaultMMKV().encode("key_calendar_setting", false);
            JsResult bridge = new JsResult(0, true, "");
            observer.complete(bridge.toJson());
            CalendarHelper.deleteEvent(ContextUtils.getContext(), "枫以签到提醒");
        }
    }

    @Override
    @JavascriptInterface
    public JSONObject navigateTo(Object param) {
        try {
            // A URL without a query, or one that cannot be parsed, leaves paramMap null, and the
            // navigation bar is then shown.
            JSONObject jsonObject = new JSONObject(param.toString());
            String url = jsonObject.optString("url");
            Map<String, String> paramMap = null;
            try {
                paramMap = AuthResult.parseQuery(new URL(url).getQuery());
            } catch (MalformedURLException e) {
                //IGNORE
            }
            // For example, a URL whose query contains hideNav=true opens H5Activity with the
            // navigation flag false; any other value, or no hideNav, passes true.
            boolean hideNavigate = paramMap != null && "true".equals(paramMap.get("hideNav"));
            // Only URLs beginning with "http" are opened; other schemes, and an empty url, are
            // silently skipped.
            if (url.startsWith("https") || url.startsWith("http")) {
                H5Activity.start(ActivityStack.getInstance().getTopActivity(), url, "", !hideNavigate);
            }
        } catch (JSONException e) {
            //IGNORE
        }
        // Returns code 0 in every case, including bad JSON or a skipped URL.
        JsResult bridge = new JsResult(0, "", "");
        return bridge.toJson();
    }

    /**
     * 设置页面生命周期监听
     *
     * @param params
     * @param observer
     */
    @Override
    @JavascriptInterface
    public void registerLifeCycle(Object params, final Observer2<Object> observer) {
        try {
            // The "params" field is itself a JSON string and is parsed a second time. If the
            // lifeCycles array is missing, the JSONException is swallowed and no listener is set.
            JSONObject jo = new JSONObject(params.toString());
            String p = jo.optString("params");
            JSONObject pjo = new JSONObject(p);
            JSONArray array = pjo.getJSONArray("lifeCycles");
            // The array entries are only logged; the page functions called are always onPageShow()
            // and onPageHide().
            LOG.D(TAG, "p >registerLifeCycle show : " + array.optString(0) + ", hide : " + array.optString(1));
            if (mPage instanceof BaseWebFragment) {
                ((BaseWebFragment) mPage).setOnWebPageVisibleChangedListener(new BaseWebFragment.VisibleChangeListener() {
                    @Override
                    public void onVisibleChanged(boolean visible) {
                        LOG.D(TAG, "p >registerLifeCycle onHiddenChanged : " + visible);
                        if (visible) {
                            webView.loadUrl("javascript:onPageShow()");
                        } else {
                            webView.loadUrl("javascript:onPageHide()");
                        }
                    }
                });

                // Fires onPageShow right away when the fragment is already visible at
                // registration.
                if (((BaseWebFragment) mPage).getUserVisible()) {
                    webView.loadUrl("javascript:onPageShow()");
                }
            }
            if (mPage instanceof BaseWebActivity) {
                ((BaseWebActivity) mPage).setListener(new BaseWebActivity.ForegroundListener() {
                    @Override
                    public void onForegroundChanged(boolean visible) {
                        LOG.D(TAG, "p >registerLifeCycle onHiddenChanged : " + visible);
                        if (visible) {
                            webView.loadUrl("javascript:onPageShow()");
                        } else {
                            webView.loadUrl("javascript:onPageHide()");
                        }
                    }
                });

                // Same immediate onPageShow for an activity host that is already resumed. The
                // observer is never completed by this method.
                if (((BaseWebActivity) mPage).isPageResumed()) {
                    webView.loadUrl("javascript:onPageShow()");
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * @param param {"isenable": ...}
     * @param observer
     */
    @Override
    @JavascriptInterface
    public void allowQuitBySwipeScreen(Object param, final Observer2<Object> observer) {
        if (param == null) {
            return;
        }
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener((String) param).nextValue();
            String status = jsonObject.getString("isenable");
        } catch (Exception e) {
        }
    }

    public void setGoBackListener(OnGoBackListener func) {
        onGoBackListener = func;
    }

    /**
     * 点击返回按钮
     *
     * @param param
     * @param observer
     */
    @Override
    @JavascriptInterface
    public void goBack(Object param, final Observer2<Object> observer) {
        // Decides by the top activity in ActivityStack, not by mPage: a BaseWebActivity handles
        // the back press itself, and anything else falls back to the listener.
        Activity currentOne = ActivityStack.getInstance().getTopActivity();
        if (currentOne instanceof BaseWebActivity) {
            ((BaseWebActivity) currentOne).goBackOrFinish();
        } else {
            if (null != onGoBackListener) {
                onGoBackListener.onGoBack();
            }
        }
    }

    /**
     * 添加到日历
     *
     * @param params
     * @param observer
     */
    @Override
    @JavascriptInterface
    public void setCalendar(Object params, final Observer2<Object> observer) {

        Log.e(TAG, "writeCalendar_param : " + params);

        try {
            // If "params" is missing or the JSON is invalid, the exception is swallowed before any
            // permission request, and the observer gets no reply.
            JSONObject jsonObject = new JSONObject(params.toString());
            final String type = jsonObject.optString("type");
            JSONObject paramsObject = jsonObject.getJSONObject("params");
            final String title = paramsObject.optString("title");
            final String description = paramsObject.optString("description");
            Activity act = ActivityStack.getInstance().getTopActivity();
            PermissionRequest.with(act)
                    .permission("android.permission.READ_CALENDAR")
                    .permission("android.permission.WRITE_CALENDAR")
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                            // Schedules tomorrow from 9:00 to 9:05 by adding 86,400,000 ms to
                            // today's times; for example, a call made at 23:00 still books the
                            // next morning.
                            CalendarConfig config = new CalendarConfig(type, title, description, CalendarTime.todayAt(9,
                                    0) + 24 * 60 * 60 * 1000L, 24 * 60 * 60 * 1000L + CalendarTime.todayAt(9, 5), 1);
                            // Any existing event with the same title is deleted first, so repeated
                            // calls keep one event.
                            CalendarHelper.deleteEvent(ContextUtils.getContext(), config.getTitle());
                            int ret = CalendarHelper.addEvent(AppContext.getContext(), config);
                            if (ret == 0) {
                                //0 添加成功
                                MMKV.defaultMMKV().encode("calendar_" + type, CalendarTime.todayAt(0, 0));
                                observer.complete(new JsResult(0, true, "success").toJson());
                            } else {
                                // -1 never equals a midnight timestamp, so getCalendar reports
                                // false after a failure or a denial.
                                MMKV.defaultMMKV().encode("calendar_" + type, -1);
                                observer.complete(new JsResult(0, false, "").toJson());
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            MMKV.defaultMMKV().encode("calendar_" + type, -1);
                            observer.complete(new JsResult(0, false, "").toJson());
                        }
                    });

        } catch (Exception e) {

        }
    }

    /**
     * 获取日历写入状态
     *
     * @param params
     * @param observer
     */
    @Override
    @JavascriptInterface
    public void getCalendar(Object params, Observer2<Object> observer) {

        Log.e(TAG, "writeCalendar_param : " + params);
        //获取记录写入日历时间
        long time = MMKV.defaultMMKV().decodeLong("calendar_new_user_login", -1L);
        // For example, a write made yesterday stored yesterday's midnight, which differs from
        // today's, so the answer is false even though the event exists.
        if (time == CalendarTime.todayAt(0, 0)) {//今天写入过
            observer.complete(new JsResult(0, true, "success").toJson());
        } else {
            observer.complete(new JsResult(0, false, "").toJson());
        }
    }

    public void aliPayAuthor(final Observer2<Object> observer, String info) {
        // The observer travels with the runnable, so parAliToken can answer the page that started
        // the binding.
        AliPayAuthRunnable aliPayAuthResult = new AliPayAuthRunnable(this, info, observer);
        Thread authThread = new Thread(aliPayAuthResult);
        authThread.start();
    }

    /**
     * Reached on the main thread through AliPayAuthResultRunnable; the reply is still posted to
     * the handler again before the observer is completed.
     */
    final void parAliToken(Map<String, String> resultMap, final Observer2<Object> observer) {
        //授权启动成功
        AuthResult authResult = new AuthResult(resultMap, true);
        String resultStatus = authResult.getResultStatus();
        authResult.getResult();
        // Success needs both the result status and the result code to match these strings; any
        // other pair answers code 1 with the bind-failed message.
        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult
                .getResultCode(), "200")) {//授权成功
            JSONObject token = new JSONObject();
            try {
                token.put("token", authResult.getToken());
                token.put("authCode", authResult.getAuthCode());
            } catch (JSONException e) {
                LOG.E("parAliToken",e.getMessage());

            }
            handler.post(() -> {
                if (handler != null) {
                    observer.complete(new JsResult(0, token, "success").toJson());
                }
            });

        } else {
            handler.post(() -> {
                if (handler != null) {
                    observer.complete(new JsResult(1, new JSONObject().toString(), "绑定失败").toJson());
                }
            });
        }
    }

    @Override
    public boolean onTrackEvent(@NonNull ITrackable trackable, @NonNull String event, @Nullable JSONObject data) {
        return false;
    }

    @Nullable
    @Override
    public ITrackNode getParentNode() {
        // Uses the page's mViewTrack as this node's parent, and returns null for hosts that are
        // neither an ActivityBase nor a FragmentBase.
        if (mPage instanceof ActivityBase) {
            return ((ActivityBase) mPage).mViewTrack;
        }
        if (mPage instanceof FragmentBase) {
            return ((FragmentBase) mPage).mViewTrack;
        }
        return null;
    }

    @Override
    @JavascriptInterface
    public String getOriginPageInfo(Object params) {
        JSONObject jsonObject = new JSONObject();
        // The returned string is this object after doTrackEvent has run, so it contains whatever
        // that call put into it.
        TrackApiKt.doTrackEvent(this, "__js_event_get_page_info", jsonObject);
        return jsonObject.toString();
    }

    @Override
    @JavascriptInterface
    public String getSensorsData(Object params) {
        JSONObject jsonObject = new JSONObject();
        TrackApiKt.doTrackEvent(this, "__js_event_get_sensors_data", jsonObject);
        return jsonObject.toString();
    }


    @Override
    @JavascriptInterface
    public void setOriginPageInfo(Object params) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params.toString());
        } catch (JSONException e) {
            // Invalid JSON falls back to an empty object, so JsTrackPage uses its "h5" defaults.
            jsonObject = new JSONObject();
            e.printStackTrace();
        }

        // The event is raised on a fresh JsTrackPage built from the page's data, not on this
        // action.
        TrackApiKt.doTrackEvent(new JsTrackPage(jsonObject), "__js_event_set_page_info", jsonObject);
    }


    @Override
    @JavascriptInterface
    public void getSignRemindCalendarStatus(Object params, Observer2<Object> observer) {
        try {
            // Falls back to CalendarTime.defaultEnabled() when key_calendar_setting has never been
            // written.
            final boolean enabled = MMKV.defaultMMKV().decodeBool("key_calendar_setting", CalendarTime.defaultEnabled());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.complete(new JsResult(0, enabled, "").toJson());
                    }
                });
        } catch (Exception e) {
            Log.e("js", "do_command error" + e.getMessage());
        }
    }

    @Override
    @JavascriptInterface
    public void setSignRemindCalendarStatus(Object params, Observer2<Object> observer) {
        if (params == null) {
            return;
        }
        try {
            // params must already be a JSONObject. A wrong type or a missing "status" is logged
            // and leaves the observer without a reply.
            JSONObject jsonObject = (JSONObject) (params);
            boolean status = jsonObject.getBoolean("status");
            processAppCalendar(status, observer);

        } catch (Exception e) {
            Log.e("js", "do_command error" + e.getMessage());
        }
    }

    @Override
    @JavascriptInterface
    public void openDrama(Object params) {

        if (params != null) {
            LOG.D(TAG, "p >openDrama " + params.toString());
        }

        try {
            // Every failure, including a null param, bad JSON or an absent player provider, lands
            // in the catch and opens nothing. A missing id is passed on as "".
            JSONObject jsonObject = new JSONObject(params.toString());
            String dramaId = jsonObject.optString("id");
            ((IPlayerProvider) Router.getInstance().getProvider("/plugin/pluginwebdiff_tv_player/player/provider"))
                    .gotoPlayPage(dramaId, "", null);
        } catch (Exception e) {
            LOG.E(TAG, "p >openDrama Exception " + e);
        }
    }

    @Override
    @JavascriptInterface
    public void goTab(Object params) {
        try {
            JSONObject jsonObject = new JSONObject(params.toString());
            String tabName = jsonObject.optString("tab");
            // Inside a CoinTaskWebView, "store" only dismisses its dialog; otherwise "store" goes
            // to tab index 0 and "welfare" to index 2, and other tab names are ignored.
            if ("store".equals(tabName)) {
                if (mPage instanceof CoinTaskWebView) {
                    ((CoinTaskWebView) mPage).dialogDismiss();
                } else {
                    jumpToStore(0);
                }
            } else if ("welfare".equals(tabName)) {
                jumpToStore(2);
            }
        } catch (JSONException e) {
           //IGNORE
        }
    }

    /**
     * Posted to the main thread. NEW_TASK is needed because the activity is started from the
     * application context, and CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, which then
     * receives navPosition as a new intent.
     */
    public void jumpToStore(final int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent mIntent = new Intent();
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mIntent.putExtra("navPosition", index);
                mIntent.setClassName("com.app.fengyiFree", "com.torbedor.tv.MainActivity");
                AppContext.getContext().startActivity(mIntent);
            }
        });
    }

    /**
     * An inner class, so requireActivity can read the enclosing action's mPage.
     */
    public class JsTrackPage implements ITrackPage, ITrackable {
        @Nullable
        public final String pageName;
        @Nullable
        public final String pageType;
        @Nullable
        public final String pageHash;

        public JsTrackPage(JSONObject params) {
            pageName = params.optString("page", "h5");
            pageType = params.optString("page_type", "h5");
            // page_hash falls back to the page type, so {"page_type":"task"} gets pageHash "task",
            // and two such pages count as the same page.
            pageHash = params.optString("page_hash", pageType);
        }

        @Nullable
        @Override
        public String getPageName() {
            return pageName;
        }

        @Nullable
        @Override
        public String getPageType() {
            return pageType;
        }

        @Override
        public boolean onTrackEvent(@NonNull ITrackable trackable, @NonNull String event, @Nullable JSONObject data) {
            // Reports every tracking event as handled.
            return true;
        }

        @NonNull
        @Override
        public Activity requireActivity() {
            if (mPage instanceof Activity) {
                return (Activity) mPage;
            } else if (mPage instanceof Fragment) {
                return ((Fragment) mPage).requireActivity();
            }
            // Thrown when the host is neither an Activity nor a Fragment.
            throw new NullPointerException("无法找到h5协议对应的Activity");
        }

        @Override//以 page_hash 判断是否为同一页面
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || JsTrackPage.class != obj.getClass()) return false;

            JsTrackPage other = (JsTrackPage) obj;
            // A null hash is equal only to the same instance, and hashCode below keeps to the same
            // rule.
            return pageHash != null && pageHash.equals(other.pageHash);
        }

        @Override
        public int hashCode() {
            return pageHash == null ? super.hashCode() : pageHash.hashCode();
        }
    }
}
