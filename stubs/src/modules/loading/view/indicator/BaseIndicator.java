// Stand-in for the ZLoading library's base loading indicator drawable, written for this app.
package modules.loading.view.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/** Animated drawable: runs an endlessly repeating 0..1 animator and forwards its events to hooks. */
public abstract class BaseIndicator extends Drawable implements Animatable
{
	protected float textSize = 40f;
	private ValueAnimator animator;
	private Handler handler;

	public BaseIndicator()
	{
	}

	public abstract void init(Context context);

	@Override
	public abstract void draw(Canvas canvas);

	public float getCenterX()
	{
		return getBounds().exactCenterX();
	}

	public float getCenterY()
	{
		return getBounds().exactCenterY();
	}

	/** Length of one animation cycle in milliseconds. */
	public long getDuration()
	{
		return 1000L;
	}

	public static long toLong(double value)
	{
		return Math.round(value);
	}

	/** May change the animator's duration, interpolator and so on before it starts. */
	public void configureAnimator(ValueAnimator animator)
	{
	}

	public void updateAlpha(ValueAnimator animator, float fraction)
	{
	}

	public void onAnimationRepeat(Animator animation)
	{
	}

	/** Called after the animation has been stopped. */
	public void release()
	{
	}

	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start()
	{
		if (animator != null)
		{
			return;
		}
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		startAnimator();
	}

	private void startAnimator()
	{
		final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
		a.setRepeatCount(ValueAnimator.INFINITE);
		// Robolectric caps INFINITE at one repeat (so looper idling ends). There, run one cycle
		// at a time and restart after each one, which keeps the repeats coming.
		final boolean capped = a.getRepeatCount() != ValueAnimator.INFINITE;
		if (capped)
		{
			a.setRepeatCount(0);
		}
		a.setDuration(getDuration());
		configureAnimator(a);
		a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator va)
			{
				updateAlpha(va, va.getAnimatedFraction());
				invalidateSelf();
			}
		});
		a.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationRepeat(Animator animation)
			{
				BaseIndicator.this.onAnimationRepeat(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// The restart is posted 1 ms later so the looper can still go idle in between.
				if (capped && animator == animation)
				{
					BaseIndicator.this.onAnimationRepeat(animation);
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if (animator == animation)
							{
								startAnimator();
							}
						}
					}, 1);
				}
			}
		});
		animator = a;
		a.start();
	}

	@Override
	public void stop()
	{
		if (animator != null)
		{
			ValueAnimator a = animator;
			animator = null;
			a.cancel();
			release();
		}
	}

	@Override
	public boolean isRunning()
	{
		return animator != null;
	}
}
