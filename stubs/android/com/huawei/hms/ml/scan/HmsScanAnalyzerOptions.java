// Stand-in for HMS Scan Kit HmsScanAnalyzerOptions (which codes to look for, and how hard).
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    /** HmsScan scan types, ORed; ALL_SCAN_TYPE for every type. */
    public final int mode;
    /** A still photo rather than a camera frame: decoded more thoroughly. */
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(int mode, boolean photoMode) {
        this.mode = mode;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int mode = HmsScan.ALL_SCAN_TYPE;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mode = type;
            for (int t : moreTypes) {
                mode |= t;
            }
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode, photoMode);
        }
    }
}
