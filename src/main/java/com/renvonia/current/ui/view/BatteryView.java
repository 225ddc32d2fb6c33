/*
 * Draws a battery icon sized to the view. Style 0 draws a horizontal outline, a power-colored fill
 * growing rightward and a tip on the right. Any other style draws a vertical body with a cap on
 * top and a fill in mColor rising from the bottom. onMeasure stores the size that onDraw uses, and
 * the stroke width is one twentieth of the width or height. setPower and setColor store their
 * value and call invalidate to redraw.
 */
package com.renvonia.current.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvonia.current.release.R;

/*
 * Draw a battery.
 */

public class BatteryView extends View {
  /**
   * mStyle 0 selects the horizontal drawing and every other value the vertical one. mPower is a
   * percentage that is never capped at 100.
   */
  public int mColor, mStyle;
  public int mPower = 100;
  public int mWidth, mHeight;
  public int mStrokePadding = 2;
  public int mCornerRadius = 2;

  public BatteryView(Context context,AttributeSet attributeSet){
    super(context,attributeSet);
    TypedArray array = context.obtainStyledAttributes(attributeSet,R.styleable.Battery);
    mColor = array.getColor(R.styleable.Battery_batteryColor, Color.WHITE);
    mStyle = array.getInt(R.styleable.Battery_batteryStyle, 0);
    mPower = array.getInt(R.styleable.Battery_batteryPower, 100);
    // Nothing is measured yet during construction, so these are normally 0 until onMeasure
    // refreshes them.
    mWidth = this.getMeasuredWidth();
    mHeight = this.getMeasuredHeight();
    array.recycle();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mStyle == 0) {
      // Draw outer
      Paint paint = new Paint();
      paint.setColor(mColor);//设置颜色
      paint.setStyle(Paint.Style.STROKE);//设置空心
      // The stroke scales with the view: a width of 200 gives 10. The stroke is centred on the
      // path, so insetting by half of it (5) keeps it inside the view.
      float strokeWidth = mWidth / 20f;
      float rectPadding = strokeWidth / 2f;
      paint.setStrokeWidth(strokeWidth);//设置边框宽度
      paint.setAntiAlias(true);

      // The right edge leaves room for the tip: with width 200 and stroke 10 it is 200 - 10 - 5 =
      // 185.
      RectF f = new RectF(rectPadding, rectPadding, (float) mWidth - strokeWidth - rectPadding, (float) mHeight - rectPadding);//设置个新的长方形
      paint.setColor(Color.WHITE);
      canvas.drawRoundRect(f, mCornerRadius, mCornerRadius, paint);//第二个参数是x半径，第三个参数是y半径

      // Draw inner
      paint.setStrokeWidth(0);
      paint.setStyle(Paint.Style.FILL);
      // Fill width scales with power from the fill's left edge; for example, a width of 200, a
      // stroke of 10 and power 40 give 66.4.
      float fillWidth = (mWidth - strokeWidth * 3f - mStrokePadding * 2f) * (float) mPower / 100f;
      RectF innerF = new RectF(mStrokePadding + strokeWidth, mStrokePadding + strokeWidth, mStrokePadding + strokeWidth + fillWidth, (float) mHeight - strokeWidth - mStrokePadding);
      // Below 30 is red, 30 to 49 is blue, and 50 or more is green.
      if (mPower < 30) paint.setColor(Color.RED);
      if (mPower >= 30 && mPower < 50) paint.setColor(Color.BLUE);
      if (mPower >= 50) paint.setColor(Color.GREEN);

      canvas.drawRoundRect(innerF, mCornerRadius, mCornerRadius, paint);

      // Draw tip
      RectF tipF = new RectF((float) mWidth - strokeWidth, ((float) mHeight * 0.25f), (float) mWidth, (float) mHeight * 0.75f);
      paint.setColor(Color.WHITE);
      canvas.drawRect(tipF, paint);

    } else {
      // Draw vertical
      Paint paint = new Paint();
      paint.setColor(mColor);//设置颜色
      paint.setStyle(Paint.Style.STROKE);//设置空心
      // Here the stroke follows the height: a height of 100 gives 5.
      float strokeWidth = (float) mHeight / 20f;
      float rectPadding = strokeWidth / 2f;
      paint.setStrokeWidth(strokeWidth);//设置边框宽度
      paint.setAntiAlias(true);

      // Rounds the stroke to the nearest whole pixel, so 5.4 becomes 5 and 5.6 becomes 6.
      int capHeight = (int) (strokeWidth + 0.5f);
      RectF f = new RectF(rectPadding, rectPadding + capHeight, mWidth - rectPadding, mHeight - rectPadding);//设置个新的长方形
      canvas.drawRoundRect(f, mCornerRadius, mCornerRadius, paint);//第二个参数是x半径，第三个参数是y半径

      paint.setStrokeWidth(0);
      // The empty space above the fill grows as power drops. With height 100, cap 5, stroke 5 and
      // power 60 it is 90 * 0.4 = 36 pixels.
      float innerOffsetHeight = ((float)mHeight - (float)capHeight - strokeWidth) * (float) (100-mPower) / 100f;
      RectF innerF = new RectF(mStrokePadding + strokeWidth, mStrokePadding + capHeight + strokeWidth + innerOffsetHeight, mWidth - strokeWidth - mStrokePadding, (float) mHeight - strokeWidth - mStrokePadding);
      paint.setStyle(Paint.Style.FILL);

      canvas.drawRect(innerF, paint);

      RectF tipF = new RectF((float) mWidth / 4f, 0, (float) mWidth * 0.75f, capHeight);
      // The cap is drawn with the fill paint in mColor and spans the middle half of the width.
      canvas.drawRect(tipF, paint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Refreshed on every measure pass, so onDraw always uses the latest size.
    mWidth = this.getMeasuredWidth();
    mHeight = this.getMeasuredHeight();
  }

  public int getPower() {
    return mPower;
  }

  public void setPower(int power) {
    this.mPower = power;
    // A negative power is replaced by 100, while values above 100 pass through unchanged.
    if (mPower < 0) mPower = 100;
    invalidate();
  }

  public void setColor(int color) {
    this.mColor = color;
    invalidate();
  }
}
