/*
 * Checks that the pull-to-load footer and the pull-to-refresh header show the expected hint text,
 * or progress bar, for states 0, 1 and 2 set through setState.
 */
package com.selroto.sbs.Means.ListMore;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.selroto.sbs.AppTestRunner;
import com.selroto.sbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PullViewsTest {
    @Test
    public void footerAndHeaderShowTheHintOfEachState() {
        XFooterView footer = new XFooterView(RuntimeEnvironment.getApplication());
        footer.setState(1);
        assertEquals("松开载入更多", footer.hintText.getText().toString());
        // In state 2 the footer shows its progress bar, and going back to state 0 restores the
        // default hint.
        footer.setState(2);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_progressbar).getVisibility());
        footer.setState(0);
        assertEquals("查看更多", footer.hintText.getText().toString());

        XHeaderView header = new XHeaderView(RuntimeEnvironment.getApplication());
        TextView status = header.findViewById(R.id.header_hint_text);
        header.setState(1);
        assertEquals("松开刷新数据", status.getText().toString());
        header.setState(2);
        assertEquals("正在加载...", status.getText().toString());
    }
}
