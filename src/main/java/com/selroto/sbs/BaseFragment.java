/*
 * Fragment base with a click handler that ignores every click; subclasses override onClick.
 */
package com.selroto.sbs;

import android.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener {

    public static int position = 0;

    public BaseFragment() {

    }

    @Override
    public void onClick(View v) {

    }
}
