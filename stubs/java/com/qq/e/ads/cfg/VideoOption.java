// Stand-in for the Tencent ad SDK (com.qq.e, not served): video options for a native video ad.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
