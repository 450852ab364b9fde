/*
 * Draws an animated download indicator inside a ring. state chooses the phase and animFraction
 * moves the geometry within it: 0 turns a down arrow into a flat line with a rising dot, 1 draws a
 * progress arc over a moving wave, 2 bends the line into a checkmark with optional size text, and
 * 3 turns the checkmark back into a down arrow. Attributes from the download styleable set
 * colours, stroke widths and text size. onSizeChanged derives all geometry from the width, so
 * onDraw depends on a layout pass having run first.
 */
package com.selroto.sbs.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selroto.sbs.R;

public class ENDownloadView extends View {
	private float viewWidth, viewHeight, centerX, centerY, radius, iconSize,
			waveX, waveStep, animFraction;
	private RectF arcBounds, clipBounds;
	private Paint iconPaint, ringPaint;
	/**
	 * Selects the onDraw phase, 0 to 3; any other value draws nothing.
	 */
	private int state;

	public static enum SizeUnit {
		GB, MB, KB, B, NONE;
	}

	interface DownloadStateListener {
	}
	
	public void setOnDownloadStateListener(DownloadStateListener listener) {}
	
	public int getCurrentState(){
		return state;
	}

	private Paint textPaint;
	private Path wavePath;
	/**
	 * B and NONE both give " b", but onDraw draws no text when the unit is NONE.
	 */
	private String unitLabel(SizeUnit unit) {
		String label;
		switch (unit) {
		case GB:
			label = " gb";
			break;
		case MB:
			label = " mb";
			break;
		case KB:
			label = " kb";
			break;
		default:
			label = " b";
			break;
		}
		return label;
	}
	private int textSize;
	private double progressValue;
	private SizeUnit unit;
	private static final SizeUnit defaultUnit = SizeUnit.B;

	public ENDownloadView(Context context) {
		this(context, null);
	}

	public ENDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.download);
		// Defaults are white icon and text, a dark ring, stroke widths of 9 and text size 14,
		// passed to the paints as raw pixels.
		int iconColor = ta.getColor(R.styleable.download_download_line_color, 0xFFFFFFFF);
		int ringColor = ta.getColor(R.styleable.download_download_bg_line_color, 0xFF3A3F45);
		int textColor = ta.getColor(R.styleable.download_download_text_color, 0xFFFFFFFF);
		int iconStrokeWidth = ta.getInteger(R.styleable.download_download_line_width, 9);
		int ringStrokeWidth = ta.getInteger(R.styleable.download_download_bg_line_width, 9);
		int textSize = ta.getInteger(R.styleable.download_download_text_size, 14);
		// The TypedArray is recycled only after every attribute is read and must not be used
		// afterwards.
		ta.recycle();
		
		iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		iconPaint.setStyle(Paint.Style.STROKE);
		iconPaint.setStrokeCap(Paint.Cap.ROUND);
		iconPaint.setStrokeWidth(iconStrokeWidth);
		iconPaint.setColor(iconColor);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		ringPaint.setStrokeWidth(ringStrokeWidth);
		ringPaint.setColor(ringColor);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		wavePath = new Path();
		// Kept as the base size, because phases 1 and 2 rescale textPaint from it on each frame.
		this.textSize = textSize;
		state = 0;
		unit = defaultUnit;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		centerX = viewWidth / 2.0f;
		centerY = viewHeight / 2.0f;
		// Example: a 120-pixel-wide view gives radius 50, iconSize about 16.7 and waveStep about
		// 6.1.
		radius = 5.0f * viewWidth / 12.0f;
		iconSize = radius / 3.0f;
		waveStep = 4.4f * iconSize / 12.0f;
		waveX = centerX - waveStep * 10.0f;
		arcBounds = new RectF(centerX - radius, centerY - radius, centerX
				+ radius, centerY + radius);
		clipBounds = new RectF(centerX - waveStep * 6.0f, 0.0f, centerX
				+ waveStep * 6.0f, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (state) {
		case 0:
			// At 0.4 both ends of the arrow shaft meet at centerY - 0.3*iconSize (top end centerY
			// - 1.6i + 1.3i), where the next phase draws the dot.
			if (animFraction <= 0.4) {
				canvas.drawCircle(centerX, centerY, radius, ringPaint);
				// 绘制内部->
				canvas.drawLine(centerX - iconSize, centerY, centerX, centerY
						+ iconSize, iconPaint);
				canvas.drawLine(centerX, centerY + iconSize, centerX + iconSize,
						centerY, iconPaint);
				canvas.drawLine(centerX, centerY + iconSize - iconSize * 1.3f
						/ 0.4f * animFraction, centerX, centerY - iconSize
						* 1.6f + iconSize * 1.3f / 0.4f * animFraction,
						iconPaint);
			} else if (animFraction <= 0.6) {
				// 绘制外环
				canvas.drawCircle(centerX, centerY, radius, ringPaint);
				canvas.drawCircle(centerX, centerY - iconSize * 0.3f, 2.0f,
						iconPaint);
				// The arrow arms flatten: at 0.6 the left arm runs from centerX - 2.2*iconSize to
				// the centre, matching the straight line of the later phases.
				canvas.drawLine(centerX - iconSize - iconSize * 1.2f / 0.2f
						* (animFraction - 0.4f), centerY, centerX, centerY
						+ iconSize - iconSize / 0.2f * (animFraction - 0.4f),
						iconPaint);
				canvas.drawLine(centerX, centerY + iconSize - iconSize / 0.2f
						* (animFraction - 0.4f), centerX + iconSize + iconSize
						* 1.2f / 0.2f * (animFraction - 0.4f), centerY,
						iconPaint);
			} else if (animFraction <= 1.0f) {
				// 绘制外环
				canvas.drawCircle(centerX, centerY, radius, ringPaint);
				// 点上移
				canvas.drawCircle(centerX, centerY - iconSize * 0.3f
						- (radius - iconSize * 0.3f) / 0.4f
						* (animFraction - 0.6f), 2.0f, iconPaint);
				// The dot above rises from centerY - 0.3*iconSize at 0.6 to centerY - radius, the
				// top of the ring, at 1.0; past 1.0 the last branch lifts it a further 3*iconSize
				// per unit.
				canvas.drawLine(centerX - iconSize * 2.2f, centerY, centerX
						+ iconSize * 2.2f, centerY, iconPaint);
			} else {
				// 绘制外环
				canvas.drawCircle(centerX, centerY, radius, ringPaint);
				// 点上移
				canvas.drawCircle(
						centerX,
						centerY - radius - iconSize * 3.0f
								* (animFraction - 1.0f), 3.0f, iconPaint);
				// 直线不动
				canvas.drawLine(centerX - iconSize * 2.2f, centerY, centerX
						+ iconSize * 2.2f, centerY, iconPaint);
			}
			break;
		case 1:
			if (animFraction <= 0.2) {
				// Text grows from 0 to full size over the first 0.2 of the fraction and keeps that
				// size afterwards.
				textPaint.setTextSize(textSize / 0.2f * animFraction);
			}
			// 进度圆环画笔
			canvas.drawCircle(centerX, centerY, radius, ringPaint);
			// The arc starts at the top (-90 degrees) and sweeps clockwise in proportion to the
			// fraction, reaching 359.99 degrees at 1.
			canvas.drawArc(arcBounds, -90, 359.99f * animFraction, false,
					iconPaint);
			wavePath.reset();
			// The path is 16 waveSteps long (four periods of 4 waveSteps) and waveX cycles through
			// one period, from centerX - 10 steps to centerX - 6 steps, so the path always covers
			// the clip of centerX plus or minus 6 steps and the wrap is seamless.
			waveX += 2.0f;
			if (waveX > (centerX - waveStep * 6.0f))
				waveX = (centerX - waveStep * 10.0f);
			// 水波
			wavePath.moveTo(waveX, centerY);
			for (int i = 0; i < 4; i++) {
				// The amplitude waveStep*(1 - animFraction) flattens the wave into a straight line
				// at fraction 1.
				wavePath.rQuadTo(waveStep, -waveStep * (1.0f - animFraction),
						waveStep * 2.0f, 0);
				wavePath.rQuadTo(waveStep, waveStep * (1.0f - animFraction),
						waveStep * 2.0f, 0);
			}
			// save and restore confine the clip to the wave alone.
			canvas.save();
			canvas.clipRect(clipBounds);
			canvas.drawPath(wavePath, iconPaint);
			canvas.restore();
			if (unit != SizeUnit.NONE) {
				if (progressValue > 0.0) {
				}
			}
			break;
		// The ring uses the icon colour, matching the completed arc of phase 1; at fraction 1 the
		// two lines below pass through (centerX - iconSize, centerY), (centerX - 0.5i, centerY +
		// 0.65i) and (centerX + 1.2i, centerY - 1.3i), forming a checkmark.
		case 2:
			// 绘制外环
			canvas.drawCircle(centerX, centerY, radius, iconPaint);
			if (animFraction <= 0.5) {
				// The size reaches zero at fraction 0.2; above 0.5 it is set to zero directly.
				textPaint.setTextSize(textSize - textSize / 0.2f * animFraction);
			} else {
				textPaint.setTextSize(0);
			}
			if (unit != SizeUnit.NONE) {
				if (progressValue > 0.0) {
					// Example: progressValue 12.5 with MB draws "12.50 mb" 1.4*iconSize below the
					// centre.
					canvas.drawText(String.format("%.2f", progressValue)
							+ unitLabel(unit), centerX, centerY + iconSize
							* 1.4f, textPaint);
				}
			}
			// 下边线
			canvas.drawLine(centerX - iconSize * 2.2f + iconSize * 1.2f
					* animFraction, centerY, centerX - iconSize * 0.5f, centerY
					+ iconSize * 0.5f * animFraction * 1.3f, iconPaint);
			// 右边线
			canvas.drawLine(centerX - iconSize * 0.5f, centerY + iconSize
					* 0.5f * animFraction * 1.3f, centerX + iconSize * 2.2f
					- iconSize * animFraction, centerY - iconSize
					* animFraction * 1.3f, iconPaint);
			break;
		case 3:
			// 绘制外环
			canvas.drawCircle(centerX, centerY, radius, ringPaint);
			// At fraction 0 these lines repeat the checkmark of phase 2, and the third line has
			// zero length; at 1 the shared vertex reaches (centerX, centerY + iconSize) and the
			// third line becomes a shaft ending at centerY - 1.6*iconSize, the arrow phase 0
			// starts from.
			canvas.drawLine(centerX - iconSize, centerY, centerX - iconSize
					* 0.5f + iconSize * 0.5f * animFraction, centerY + iconSize
					* 0.65f + iconSize * 0.35f * animFraction, iconPaint);
			canvas.drawLine(centerX - iconSize * 0.5f + iconSize * 0.5f
					* animFraction, centerY + iconSize * 0.65f + iconSize
					* 0.35f * animFraction, centerX + iconSize * 1.2f
					- iconSize * 0.2f * animFraction, centerY - iconSize
					* 1.3f + iconSize * 1.3f * animFraction, iconPaint);
			canvas.drawLine(centerX - iconSize * 0.5f + iconSize * 0.5f
					* animFraction, centerY + iconSize * 0.65f + iconSize
					* 0.35f * animFraction, centerX - iconSize * 0.5f + iconSize
					* 0.5f * animFraction, centerY + iconSize * 0.65f - iconSize
					* 2.25f * animFraction, iconPaint);
			break;
		}
	}
}
