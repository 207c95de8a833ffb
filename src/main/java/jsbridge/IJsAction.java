/*
 * Every parameter is an untyped Object, so each implementation must check and convert what the
 * page sent.
 */
package jsbridge;

import org.json.JSONObject;

import app.callback.Observer2;

/**
 * Actions a web page may call through the JS bridge. Asynchronous ones answer through the handler
 * with JsResult.toJson(); synchronous ones return their answer.
 */
public interface IJsAction {

    void login(Object param, Observer2<Object> observer);

    void bindWithdrawalMethod(Object param, Observer2<Object> observer);

    void pay(Object param, Observer2<Object> observer);

    void replyBizProceedAfterPay(Object param, Observer2<Object> observer);

    /**
     * The only action that returns its answer directly as a JSONObject.
     */
    JSONObject navigateTo(Object param);

    void registerLifeCycle(Object params, Observer2<Object> observer);

    void allowQuitBySwipeScreen(Object param, Observer2<Object> observer);

    void goBack(Object param, Observer2<Object> observer);

    void setCalendar(Object params, Observer2<Object> observer);

    void getCalendar(Object params, Observer2<Object> observer);

    /**
     * Answers synchronously with a string, as getSensorsData does.
     */
    String getOriginPageInfo(Object params);

    String getSensorsData(Object params);

    /**
     * Returns nothing to the page, like openDrama and goTab.
     */
    void setOriginPageInfo(Object params);

    void getSignRemindCalendarStatus(Object params, Observer2<Object> observer);

    void setSignRemindCalendarStatus(Object params, Observer2<Object> observer);

    void openDrama(Object params);

    void goTab(Object params);
}
