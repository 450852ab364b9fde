// Stand-in for HMS Scan Kit OnResultCallback (codes found in the scan view).
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
