/*
 * Header for pull-to-refresh whose inner container starts at height 0 and is bottom-aligned, so
 * increasing its height reveals the content from the bottom up. setVisibleHeight and
 * getVisibleHeight work on the container's layout params, not its measured size. setState swaps
 * the arrow for a progress bar while refreshing, sets the hint text and rotates the arrow on the
 * way into and out of the ready state.
 */
package com.selroto.sbs.Means.ListMore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selroto.sbs.R;

public class XHeaderView extends LinearLayout {

	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_REFRESHING = 2;

	private LinearLayout container;
	private ImageView arrowView;
	private TextView statusText;
	private ProgressBar progressView;
	private Animation arrowUpAnim;
	private Animation arrowDownAnim;

	private boolean pending;
	private int state = XHeaderView.STATE_NORMAL;

	public XHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public XHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		// 下拉刷新HeaderBar, 初始高度0
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

		LayoutInflater mInflater = LayoutInflater.from(context);
		container = (LinearLayout) mInflater.inflate(R.layout.xlistview_header, null);
		addView(container, headerParams);
		// Bottom gravity keeps the header content pinned to the lower edge while the container is
		// shorter than its content.
		this.setGravity(Gravity.BOTTOM);

		// These lookups run on this view after addView, so they search inside the inflated
		// container.
		arrowView = (ImageView) findViewById(R.id.header_arrow);
		statusText = (TextView) findViewById(R.id.header_hint_text);
		progressView = (ProgressBar) findViewById(R.id.header_progressbar);

		// Rotates the arrow from 0 to -180 degrees about its centre over 180 ms; fillAfter holds
		// the final angle until clearAnimation is called.
		arrowUpAnim = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		arrowUpAnim.setDuration(180L);
		arrowUpAnim.setFillAfter(true);
		arrowDownAnim = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		arrowDownAnim.setDuration(180L);
		arrowDownAnim.setFillAfter(true);
	}

	/**
	 * Returns the height set in the layout params (0 at first, or whatever setVisibleHeight last
	 * stored), not a measured height.
	 */
	public int getVisibleHeight() {
		return container.getLayoutParams().height;
	}

	public void setState(int state) {
		if ((state == this.state) && (this.pending)) {
			this.pending = true;
			return;
		}

		if (state == STATE_REFRESHING) {
			// The animation is cleared first so a fillAfter rotation is not kept on the hidden
			// arrow.
			this.arrowView.clearAnimation();
			this.arrowView.setVisibility(View.INVISIBLE);
			this.progressView.setVisibility(View.VISIBLE);
		} else {
			this.arrowView.setVisibility(View.VISIBLE);
			this.progressView.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Going from ready back to normal rotates the arrow from -180 back to 0; coming from
			// refreshing only clears it, since the arrow was hidden.
			if (this.state == STATE_READY) {
				this.arrowView.startAnimation(this.arrowDownAnim);
			}
			if (this.state == STATE_REFRESHING) {
				this.arrowView.clearAnimation();
			}
			this.statusText.setText(R.string.header_hint_normal);
			break;
		case STATE_READY:
			// Repeated calls with the ready state get past the check at the top of the method, so
			// this guard stops the arrow rotation from restarting.
			if (this.state != STATE_READY) {
				this.arrowView.clearAnimation();
				this.arrowView.startAnimation(this.arrowUpAnim);
				this.statusText.setText(R.string.header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			this.statusText.setText(R.string.header_hint_loading);
			break;
		}
		this.state = state;
	}

	public void setVisibleHeight(int height) {
		// Negative heights clamp to 0, e.g. -30 collapses the header completely.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
}
