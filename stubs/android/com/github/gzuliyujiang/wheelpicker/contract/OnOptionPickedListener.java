// Stand-in for AndroidPicker's listener of the option picker (wheel picker): the picked option.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionPickedListener {
    /** The picked option and its position. */
    void onOptionPicked(int position, Object item);
}
