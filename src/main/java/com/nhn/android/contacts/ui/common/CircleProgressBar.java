/*
 * Custom view drawing a circular progress ring that starts at the top, with a background arc, a
 * progress arc and a round thumb at the progress end. getAngle turns progress into degrees. onDraw
 * moves progressAngleInAnimation toward that angle in small posted steps, redrawing every 10 ms
 * until it catches up, and a decrease jumps straight to the new angle. onMeasure sets the square
 * size, centre and radius that drawing uses, and progress and max are saved and restored with the
 * view state.
 */
package com.nhn.android.contacts.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.ncscontacts.R;

public class CircleProgressBar extends View {

	private Handler handler = new Handler();

	private int backgroundLineColor;
	private Paint backgroundLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int progressLineColor;
	private Paint progressLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float translationOffset;
	private float progressLineWidth;
	private float thumbWidth;
	private float radius;
	private float thumbPositionX;
	private float thumbPositionY;

	private float max = 1;
	private float progress = 0;
	private float previousProgress = 0;
	/**
	 * Angle currently drawn, in degrees 0 to 360; it trails getAngle(progress) while the animation
	 * runs.
	 */
	private float progressAngleInAnimation = 0;
	private RectF circleBounds = new RectF();

	private static final String INSTANCE_STATE_SAVED_STATE = "SAVED_STATE";
	private static final String INSTANCE_STATE_PROGRESS_LINE_COLOR = "PROGRESS_LINE_COLOR";
	private static final String INSTANCE_STATE_BACKGROUND_LINE_COLOR = "BACKGROUND_LINE_COLOR";
	private static final String INSTANCE_STATE_PROGRESS_LINE_WIDTH = "PROGRESS_LINE_WIDTH";
	private static final String INSTANCE_STATE_THUMB_WIDTH = "THUMB_RADUIS";
	private static final String INSTANCE_STATE_MAX = "MAX";
	private static final String INSTANCE_STATE_PROGRESS = "PROGRESS";


	@Override
	protected void onDraw(Canvas canvas) 
	{
		// Moves the origin to the view centre, so circleBounds and the thumb coordinates are
		// measured from the centre.
		canvas.translate(translationOffset, translationOffset);
		
		// Both arcs start at 270 degrees, the top; the background sweeps backwards over the
		// uncovered part, e.g. at 90 degrees of progress it sweeps -270 while the progress arc
		// sweeps +90.
		canvas.drawArc(circleBounds, 270, -(360 - progressAngleInAnimation), false, backgroundLinePaint);
		canvas.drawArc(circleBounds, 270, progressAngleInAnimation, false, progressLinePaint);

		final float progressAngle = getAngle(progress);
		// No thumb at zero or at a full ring; subtracting 90 puts angle 0 at the top, matching the
		// arcs.
		if (progressAngle > 0 && progressAngleInAnimation != 360) {			
			float pointX = radius * (float) Math.cos(Math.toRadians(progressAngleInAnimation - 90));
			float pointY = radius * (float) Math.sin(Math.toRadians(progressAngleInAnimation - 90));
			
			canvas.drawCircle(pointX, pointY, thumbWidth * 0.5f, pointPaint);
		}

		if (progressAngle > progressAngleInAnimation) {
			final float previousProgressAngle = getAngle(previousProgress);
			// Step is one sixth of the jump from the previous progress angle, but at least 5
			// degrees: 0 to 180 moves 30 per frame, 0 to 12 moves 5.
			float angle = (progressAngle - previousProgressAngle) / 6;
			final float smoothedMovementAngle = (angle > 5) ? angle : 5;
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressAngleInAnimation += smoothedMovementAngle;
					// Clamps the last step so it does not overshoot the target.
					if (progressAngleInAnimation > progressAngle) {
						progressAngleInAnimation = progressAngle;
					}
					// The delayed redraw calls onDraw again, which posts the next step until the
					// angles match.
					postInvalidateDelayed(10);
				}
			});
		} else if (progressAngle < progressAngleInAnimation) {
			// A decrease is applied at once, with no animation.
			progressAngleInAnimation = progressAngle;
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// Uses the smaller side so the view is square.
		int w = Math.min(height, width);

		setMeasuredDimension(w, w);

		// 중심
		translationOffset = w * 0.5f;

		// 반지름 = 중심 - 포인터 두께 - 여백
		radius = translationOffset - thumbWidth - 0.5f;

		// Bounds are centred on the translated origin; with w = 200 and thumbWidth 10, radius is
		// 100 - 10 - 0.5 = 89.5.
		circleBounds.set(-radius, -radius, radius, radius);
	}

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes not set in XML read as 0, giving zero line width, zero thumb size and colour
		// 0.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar, 0, 0);

		try {
			progressLineWidth = (float) a.getDimensionPixelSize(
					R.styleable.CircleProgressBar_lineWidth, 0);
			thumbWidth = (float) a.getDimensionPixelSize(
					R.styleable.CircleProgressBar_thumbWidth, 0);
			progressLineColor = a.getColor(
					R.styleable.CircleProgressBar_progressLineColor, 0);
			backgroundLineColor = a.getColor(
					R.styleable.CircleProgressBar_backgroundLineColor, 0);
		} finally {
			a.recycle();
		}

		setupBackgroundLinePaint();
		setupProgressLinePaint();
		setupPointPaint();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		
		// Expects the Bundle built by onSaveInstanceState. previousProgress and the drawn angle
		// are set to the restored progress, so the ring shows its position without replaying the
		// animation.
		Bundle bundle = (Bundle)state;
		max = bundle.getFloat(INSTANCE_STATE_MAX);
		progress = bundle.getFloat(INSTANCE_STATE_PROGRESS);
		previousProgress = progress;
		progressAngleInAnimation = getAngle(progress);
		
		super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE_SAVED_STATE));
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		
		bundle.putParcelable(INSTANCE_STATE_SAVED_STATE, super.onSaveInstanceState());
		
		bundle.putFloat(INSTANCE_STATE_PROGRESS, progress);
		bundle.putFloat(INSTANCE_STATE_MAX, max);
		
		return bundle;
	}

	private void setupBackgroundLinePaint() {
		backgroundLinePaint.setColor(backgroundLineColor);
		backgroundLinePaint.setStyle(Paint.Style.STROKE);
		backgroundLinePaint.setStrokeWidth(progressLineWidth);
	}

	private void setupProgressLinePaint() {
		progressLinePaint.setColor(progressLineColor);
		progressLinePaint.setStyle(Paint.Style.STROKE);
		progressLinePaint.setStrokeWidth(progressLineWidth);
	}

	private void setupPointPaint() {
		pointPaint.setColor(progressLineColor);
		pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		pointPaint.setStrokeWidth(thumbWidth);
	}

	private float getAngle(float progress) 
	{
		float result = 0;

		// A max of zero or less gives 0. Results over 360 are capped: progress 150 with max 100
		// gives 540, drawn as 360.
		if (max > 0) 
		{
			result = (360.0f * (progress / max));

			if (result > 360) 
			{
				result = 360;
			}
		}

		return result;
	}

	public void setProgress(float progress) 
	{
		// Keeps the old value in previousProgress, which onDraw uses to size its animation step.
		if (progress != this.progress) 
		{
			previousProgress = this.progress;
			this.progress = progress;
			invalidate();
		}
	}
	
	public void setMax(float max)
	{
		if (max != this.max)
		{
			this.max = max;
			
			// Progress above the new max is lowered to max, which draws a full ring.
			if (progress > max)
			{
				previousProgress = max;
				progress = max;
			}
			
			postInvalidate();
		}
	}
}
