// Stand-in for HMS Scan Kit ScanUtil: decodes codes in a bitmap with zxing.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class ScanUtil {
    /**
     * The code found in bitmap, as a one-element array, or an empty array when there is none.
     * A scan type list holding QRCODE_SCAN_TYPE reads QR codes only; any other reads every format.
     */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if ((options.mode & HmsScan.QRCODE_SCAN_TYPE) != 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        if (options.photoMode) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        return decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
    }

    /** zxing's finder misses a few clean codes that a device reads; those are read again as the code alone. */
    private static HmsScan[] decode(BinaryBitmap image, Map<DecodeHintType, Object> hints) {
        try {
            Result result = new MultiFormatReader().decode(image, hints);
            return new HmsScan[]{new HmsScan(result.getText(), result.getText())};
        } catch (ReaderException e) {
            if (hints.containsKey(DecodeHintType.PURE_BARCODE)) {
                return new HmsScan[0];
            }
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            return decode(image, hints);
        }
    }
}
