/*
 * Hides and shows a top bar and a bottom bar by animating their margins in response to vertical
 * scrolls on a content view. A touch listener passes each event, shifted to screen coordinates, to
 * a gesture detector. The detector's scroll callback calls changeScreen once the distance of a
 * single scroll event passes a dimension threshold. changeScreen lets an optional listener veto
 * the change, starts a slide-out or slide-in, and reports the new mode when the animation ends.
 * While full screen is on, an overscroll state machine can bring the bars back. It goes to ready
 * on touch down, to on when notifyOverScroll is called, and acts at touch up, disabling scroll
 * handling until the slide-in ends.
 */
package com.nhn.android.contacts.ui.main;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.ncscontacts.R;

public class FullScreenChanger {
	private boolean isFullScreenOn;
	private boolean isEnabled = true;
	private OnScreenChangeListener screenChangeListener;
	/**
	 * Goes to READY on every touch down while full screen is on, and to ON only from READY via
	 * notifyOverScroll. It returns to IDLE when an animation starts from READY or when the
	 * overscroll-triggered slide-in ends.
	 */
	private OverScrollStatus overScrollStatus = OverScrollStatus.OVERSCROLL_IDLE;

	private final View topView;
	private final View bottomView;
	private final View contentView;
	/**
	 * Distance in pixels, read from a dimension resource, that one onScroll call must exceed to
	 * switch modes.
	 */
	private final float distanceToTrigger;
	/**
	 * The system's medium animation time in milliseconds, used for both slides.
	 */
	private final int animationDuration;

	public static enum OverScrollStatus {
		OVERSCROLL_IDLE, OVERSCROLL_READY, OVERSCROLL_ON
	}

	public static interface OnScreenChangeListener {

		public boolean onScreenWillChange(boolean isFullScreen);

		public boolean onScroll(boolean isScrollingDown);

		public void onScreenChanged(boolean isFullScreen);
	}

	public FullScreenChanger(Activity activity, View contentView, int topViewId,
			int bottomViewId) {
		this(activity, contentView, activity.findViewById(topViewId), activity
				.findViewById(bottomViewId));
	}

	public FullScreenChanger(Activity activity, View contentView, View topView, View bottomView) {
		this.topView = topView;
		this.bottomView = bottomView;
		this.contentView = contentView;

		animationDuration = activity.getResources().getInteger(
				android.R.integer.config_mediumAnimTime);
		distanceToTrigger = activity.getResources().getDimension(R.dimen.distance_threshold_for_full_screen);
		initGestureDetector(activity, contentView);
	}

	private void initGestureDetector(final Activity activity, final View view) {
		final GestureDetector gestureDetector = new GestureDetector(activity,
				new GestureDetector.SimpleOnGestureListener() {

					// For example, with a threshold of 20, a distanceY of 25 turns full screen on,
					// -25 turns it off, and anything in between leaves the mode unchanged.
					float minusDistanceToTrigger = -1.0f * distanceToTrigger;

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						// only react to scrolls that belong to a single gesture, unless the listener consumes them
						if (isEnabled && e1 != null && e2 != null && (e1.getDownTime() == e2.getDownTime() || e2.getHistorySize() > 1)
								) {
							// The listener is told the direction first. Returning true consumes
							// the scroll and skips the mode switch.
							if (screenChangeListener == null || !screenChangeListener.onScroll(distanceY > 0)) {
								if (distanceY > distanceToTrigger) {
									changeScreen(true);
								} else if (distanceY < minusDistanceToTrigger) {
									changeScreen(false);
								}
							}
						}
						return false;
					}
				});

		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The detector gets a copy offset to raw screen coordinates, so distances are
				// measured on the screen rather than relative to the moving content view. The copy
				// is recycled right after use.
				MotionEvent absolueEvent = MotionEvent.obtain(event);
				absolueEvent.offsetLocation(event.getRawX() - event.getX(), event.getRawY()
						- event.getY());
				gestureDetector.onTouchEvent(absolueEvent);
				absolueEvent.recycle();

				if (isFullScreenOn) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						setOverScrollStateToReady();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						startChangeScreenIfOverScrolled();
					}
				}

				// Returning false leaves the event unconsumed, so the content view still handles
				// its own touches.
				return false;
			}
		});
	}

	public void setEnabled(boolean enable) {
		isEnabled = enable;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public boolean isFullScreenOn() {
		return isFullScreenOn;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		screenChangeListener = listener;
	}

	public void changeScreen(boolean isFullScreenOn) {
		// A request for the current mode is ignored, so repeated threshold crossings during one
		// scroll start only one animation.
		if (isFullScreenOn == this.isFullScreenOn) {
			return;
		}
		// A listener returning true from onScreenWillChange vetoes the change, and the mode field
		// keeps its old value.
		if (screenChangeListener != null && screenChangeListener.onScreenWillChange(isFullScreenOn)) {
			return;
		}

		// The mode is set before the animation starts, so isFullScreenOn() already reports the
		// target mode during the slide.
		this.isFullScreenOn = isFullScreenOn;
		if (isFullScreenOn) {
			slideOutTopAndBottomView();
			NLog.debug(this.getClass().getSimpleName(), "Full Screen On ~~~~~~");
		} else {
			slideInTopAndBottomView();
			NLog.debug(this.getClass().getSimpleName(), "Full Screen Off ~~~~~~");
		}
	}

	private void slideOutTopAndBottomView() {
		// Heights are captured once at the start, and the margins then run from 0 down to minus
		// each height.
		final int topHeight = topView.getMeasuredHeight();
		final int bottomHeight = bottomView.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				slideVertically(topView, topHeight, interpolatedTime, true, true);
				slideVertically(bottomView, bottomHeight, interpolatedTime, true, false);

				// The bars become invisible only when the slide-out completes.
				if (interpolatedTime == 1.0f) {
					topView.setVisibility(View.INVISIBLE);
					bottomView.setVisibility(View.INVISIBLE);					
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// Both bars move in one animation attached to the top view; the bottom view is updated
		// inside the same applyTransformation.
		applyAnimation(topView, animation);
	}

	private void slideInTopAndBottomView() {
		final int topHeight = topView.getMeasuredHeight();
		final int bottomHeight = bottomView.getMeasuredHeight();

		// The bars are made visible before sliding in, because the slide-out left them invisible.
		topView.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				slideVertically(topView, topHeight, interpolatedTime, false, true);
				slideVertically(bottomView, bottomHeight, interpolatedTime, false, false);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		applyAnimation(topView, animation);
	}

	private void slideVertically(View view, int height, float slideRatio,
			boolean screenOut, boolean isTopPosition) {
		// The bars must sit in a layout whose params support margins; otherwise this cast throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		int targetMargin = 0;
		if (screenOut) {
			// For example, with height 100, sliding out at ratio 0.5 gives margin -50 and at 1.0
			// gives -100. Sliding in at 0.5 gives 50-100 = -50, and at 1.0 gives 0, so the bar is
			// fully shown.
			targetMargin = ((int) (height * slideRatio)) * -1;
		} else {
			targetMargin = ((int) (height * slideRatio)) - height;
		}

		if (isTopPosition) {
			layoutParams.topMargin = targetMargin;
		} else {
			layoutParams.bottomMargin = targetMargin;
		}
		view.requestLayout();
	}

	private void applyAnimation(final View view, final Animation animation) {
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(animationDuration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// READY falls back to IDLE whenever an animation starts. ON is kept so that
				// onAnimationEnd can finish the overscroll slide-in.
				if ((overScrollStatus != OverScrollStatus.OVERSCROLL_ON)
						&& (overScrollStatus != OverScrollStatus.OVERSCROLL_IDLE)) {
					// go back idle if previous state was ready
					resetOverScrollState();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (screenChangeListener != null) {
					screenChangeListener.onScreenChanged(isFullScreenOn);
				}

				// Only the slide-in started from the overscroll path re-enables scroll handling,
				// which startChangeScreenIfOverScrolled had disabled.
				if (!isFullScreenOn && overScrollStatus == OverScrollStatus.OVERSCROLL_ON) {
					finishChangeScreenOnOverScrolled();
					resetOverScrollState();
				}
			}
		});
		view.startAnimation(animation);
	}

	public void notifyOverScroll() {
		// This has an effect only after a touch down in full screen has set READY; in IDLE or ON
		// it does nothing.
		if (overScrollStatus == OverScrollStatus.OVERSCROLL_READY) {
			overScrollStatus = OverScrollStatus.OVERSCROLL_ON;
		}
	}

	public boolean isOverScrollOn() {
		return overScrollStatus == OverScrollStatus.OVERSCROLL_ON;
	}

	private void resetOverScrollState() {
		overScrollStatus = OverScrollStatus.OVERSCROLL_IDLE;
	}

	private void setOverScrollStateToReady() {
		overScrollStatus = OverScrollStatus.OVERSCROLL_READY;
	}

	private void startChangeScreenIfOverScrolled() {
		if (overScrollStatus == OverScrollStatus.OVERSCROLL_ON) {
			// Scroll handling is disabled first so the gesture detector cannot switch the mode
			// back while the slide-in runs.
			setEnabled(false);
			changeScreen(false);
		}
	}

	private void finishChangeScreenOnOverScrolled() {
		setEnabled(true);
	}
}
