/*
 * Maps numeric ad event codes 1 to 7 to the string names kept as constants in the nested class,
 * and returns an empty string for any other code.
 */
package app.util2;

public class AdEvent {

    public static String getEventName(int eventCode) {
        String eventName = "";
        // Each case assigns one constant, e.g. code 5 gives "ad_click". Codes such as 0 or 8 match
        // no case and return the initial empty string.
        switch (eventCode) {
            case 1:
                eventName = AdEventName.EVENT_START;
                break;

            case 2:
                eventName = AdEventName.EVENT_REQUEST;
                break;

            case 3:
                eventName = AdEventName.EVENT_ANALYSIS;
                break;

            case 4:
                eventName = AdEventName.EVENT_PV;
                break;

            case 5:
                eventName = AdEventName.EVENT_CLICK;
                break;

            case 6:
                eventName = AdEventName.EVENT_CONFLICT;
                break;
            case 7:
                eventName = AdEventName.EVENT_CLOSE;
                break;

        }
        return eventName;
    }

    /**
     * The string values getEventName can return, one for each code from 1 to 7.
     */
    public static class AdEventName {
        public static final String EVENT_START = "ad_start";

        public static final String EVENT_REQUEST = "ad_request";

        public static final String EVENT_ANALYSIS = "ad_analysis";

        public static final String EVENT_PV = "ad_pv";

        public static final String EVENT_CLICK = "ad_click";

        public static final String EVENT_CONFLICT = "ad_conflict";

        public static final String EVENT_CLOSE = "ad_close";


    }
}
