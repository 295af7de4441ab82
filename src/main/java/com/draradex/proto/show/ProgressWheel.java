package com.draradex.proto.show;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress as an arc from twelve o'clock, a second arc for what was done past
 * the target, and a text in its dark centre.
 */
public class ProgressWheel extends View {
	private static final int RIM_COLOR = 0xFFCFD8DC;
	private static final int PROGRESS_COLOR = 0xFF1E88E5;
	private static final int OVER_PROGRESS_COLOR = 0xFFFB8C00;
	private static final int CENTRE_COLOR = 0xFF37474F;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress;
	private int overProgress;
	private String text = "";
	private int textColor;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Degrees of the progress arc, 0..360. */
	public void setProgress(int degrees) {
		progress = degrees;
		invalidate();
	}

	/** Degrees of the arc for what was done past the target. */
	public void setOverProgress(int degrees) {
		overProgress = degrees;
		invalidate();
	}

	/** The centre text and its colour (-1 is white). */
	public void setText(String text, int color) {
		this.text = text;
		this.textColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rim = Math.min(getWidth(), getHeight()) / 8f;
		bounds.set(0, 0, getWidth(), getHeight());
		paint.setColor(RIM_COLOR);
		canvas.drawOval(bounds, paint);
		paint.setColor(PROGRESS_COLOR);
		canvas.drawArc(bounds, -90, progress, true, paint);
		paint.setColor(OVER_PROGRESS_COLOR);
		canvas.drawArc(bounds, -90, overProgress, true, paint);
		bounds.inset(rim, rim);
		paint.setColor(CENTRE_COLOR);
		canvas.drawOval(bounds, paint);
		paint.setColor(textColor);
		paint.setTextSize(bounds.height() / 4);
		canvas.drawText(text, bounds.centerX(), bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
