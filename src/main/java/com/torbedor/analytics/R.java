package com.torbedor.analytics;

public final class R {

    public static final class id {

        public final static int zy_analytics_tag_view_id = 0x7f090533;
        public final static int zy_analytics_tag_view_value = 0x7f090538;

        public final static int zy_analytics_tag_view_ignored = 0x7f090534;
        public final static int zy_analytics_tag_view_webview = 0x7f090539;
        public final static int zy_analytics_tag_view_webview_visual = 0x7f09053a;
        public final static int zy_analytics_tag_view_fragment_name = 0x7f090531;
        public final static int zy_analytics_tag_view_fragment_name2 = 0x7f090532;
        public final static int zy_analytics_tag_view_activity = 0x7f090530;
        //ui 自动埋点tag
        public final static int zy_analytics_tag_view_onclick_timestamp = 0x7f090535;
        public final static int zy_analytics_tag_view_properties = 0x7f090536;
        //viewTree
        public static final int zy_analytics_tag_view_tree_observer_listeners = 0x7f090537;
    }

}
