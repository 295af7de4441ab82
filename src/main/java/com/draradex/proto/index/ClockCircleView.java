package com.draradex.proto.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle whose arc from twelve o'clock shows how much of the day has gone.
 */
public class ClockCircleView extends View {
	private static final int DIAL_COLOR = 0xFFCFD8DC;
	private static final int ELAPSED_COLOR = 0xFF00695C;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int value;

	public ClockCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Degrees of the arc, 0..359. */
	public void setValue(int degrees) {
		value = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		paint.setColor(DIAL_COLOR);
		canvas.drawOval(bounds, paint);
		paint.setColor(ELAPSED_COLOR);
		canvas.drawArc(bounds, -90, value, true, paint);
	}
}
