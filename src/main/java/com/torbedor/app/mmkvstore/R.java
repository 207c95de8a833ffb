package com.torbedor.app.mmkvstore;

public final class R {
    public static final class id {
        public static final int glide_tag_id = 2131296547;

    }

    public static final class string {
        public static final int app_name = 2131755036;
    }
}
