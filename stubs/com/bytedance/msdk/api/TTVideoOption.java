// Plain stand-in for the ad network (not rebuilt): the video options of a request, kept as given.
package com.bytedance.msdk.api;

public class TTVideoOption {
    GDTExtraOption gdtExtraOption;
    float admobAppVolume;
    boolean muted;

    public static class Builder {
        private final TTVideoOption option = new TTVideoOption();

        public Builder setGDTExtraOption(GDTExtraOption gdtExtraOption) {
            option.gdtExtraOption = gdtExtraOption;
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            option.admobAppVolume = volume;
            return this;
        }

        public Builder setMuted(boolean muted) {
            option.muted = muted;
            return this;
        }

        public TTVideoOption build() {
            return option;
        }
    }
}
