/*
 * Draws a text centred on the indicator's centre point as a reveal effect. The whole string is
 * drawn first in a copy of the paint at alpha 100, then its first index characters are drawn over
 * it in the main paint. Each animator repeat reveals one more character and wraps back to none
 * after the last. Meanwhile the animator's fraction brightens the main paint from alpha 100 to
 * 255.
 */
package app.text.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.view.animation.AccelerateInterpolator;

import modules.loading.view.indicator.BaseIndicator;

public class TextIndicator extends BaseIndicator
{
	public Paint paint;
	public String text;
	public int index = 0;
 
	@Override
	public void init(Context context)
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		text = "Zyao89";
	}

	@Override
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		paint.setColorFilter(cf);
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (text != null && !text.isEmpty())
		{
			int count = text.toCharArray().length;
			// Both draws start at the centre minus half the full width, so the revealed prefix
			// lines up with the faded text under it.
			float textLength = paint.measureText(text, 0, count);

			// full text faded, then the already revealed part on top
			Paint fadedPaint = new Paint(paint);
			fadedPaint.setAlpha(100);
			canvas.drawText(text, 0, count, getCenterX() - textLength / 2, getCenterY(), fadedPaint);

			// index runs from 0 to count: at 0 nothing is drawn here, and at count the whole
			// string is.
			canvas.drawText(text, 0, index, getCenterX() - textLength / 2, getCenterY(), paint);
		}

	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{
		if (text != null && !text.isEmpty())
		{
			index++;
			// For a 6-character text, index goes 1, 2, …, 6 and then back to 0, so the fully shown
			// state lasts one repeat.
			if (index > text.toCharArray().length)
			{
				index = 0;
			}
		}
	}

	@Override
	public void updateAlpha(ValueAnimator animator, float fraction)
	{
		// A fraction of 0 gives 100, 0.5 gives 177 and 1 gives 255, so the revealed part is never
		// fainter than the faded copy.
		int alpha = (int) (fraction * 155) + 100;
		paint.setAlpha(alpha);
	}

	@Override
	public void release()
	{

	}

	@Override
	public void configureAnimator(ValueAnimator animator)
	{
		// One step lasts 0.3 of getDuration(), and the accelerating interpolator makes each
		// fade-in start slowly.
		animator.setDuration(BaseIndicator.toLong(getDuration() * 0.3f));
		animator.setInterpolator(new AccelerateInterpolator());
	}
}
