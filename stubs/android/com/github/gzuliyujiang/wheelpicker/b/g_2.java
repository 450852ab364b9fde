// Stand-in for AndroidPicker's picked-item listener of the wheel picker (shrunk name g_2).
package com.github.gzuliyujiang.wheelpicker.b;

public interface g_2 {
    /** The picked item and its position. */
    void j(int position, Object item);
}
