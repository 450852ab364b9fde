/*
 * Footer for a pull-up list that inflates the footer layout into a full-width container and shows
 * either a hint text or a progress view. The container's bottom margin serves as an adjustable
 * offset, read and written through its LinearLayout params. setState swaps which child is visible
 * and which hint string is shown, and it does nothing when asked for the state it already holds.
 */
package com.selroto.sbs.Means.ListMore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroto.sbs.R;

/**
 * 上拉加载
 */
public class XFooterView extends LinearLayout {
	/**
	 * Raw state codes that callers pass to setState as 0, 1 and 2; no other value changes the hint
	 * text.
	 */
	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_LOADING = 2;

	private View container;
	public TextView hintText;
	private View loadingView;

	private int state = STATE_NORMAL;

	private Animation arrowUpAnim;
	private Animation arrowDownAnim;

	public XFooterView(Context context) {
		super(context);
		initView(context);
	}

	public XFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflated without a parent, so the params are set by hand on the next line;
		// getBottomMargin and setBottomMargin later cast these same params to
		// LinearLayout.LayoutParams.
		container = mInflater.inflate(R.layout.xlistview_footer, null);
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(container);

		loadingView = (View) container.findViewById(R.id.footer_progressbar);
		hintText = (TextView) container.findViewById(R.id.footer_hint_text);

		arrowUpAnim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowUpAnim.setDuration(180);
		arrowUpAnim.setFillAfter(true);
		arrowDownAnim = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowDownAnim.setDuration(180);
		arrowDownAnim.setFillAfter(true);
	}

	public void wrapHeight() {
		LayoutParams lp = (LayoutParams) container
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) container
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * A negative value is ignored and keeps the old margin, e.g. setBottomMargin(-5) after
	 * setBottomMargin(20) leaves 20.
	 */
	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) container
				.getLayoutParams();
		lp.bottomMargin = height;
		container.setLayoutParams(lp);
	}

	public void setState(int state) {
		// The early return means that repeating the current state never resets visibility or text.
		if (state == this.state)
			return;
		// 显示进度条
		if (state == STATE_LOADING) {
			loadingView.setVisibility(VISIBLE);
			hintText.setVisibility(INVISIBLE);
		} else {
			hintText.setVisibility(VISIBLE);
			loadingView.setVisibility(INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			hintText.setText(R.string.footer_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				hintText.setText(R.string.footer_hint_ready);
			}
			break;
		// The hint is hidden while loading, so its text is left as it was.
		case STATE_LOADING:
			break;
		}

		// Stored last so that the checks above compare against the previous state.
		this.state = state;
	}

}
