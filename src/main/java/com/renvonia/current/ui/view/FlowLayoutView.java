/*
 * Places children left to right and wraps to a new row when the next child, with its horizontal
 * margins, would pass the right padding. Each row is as tall as its tallest child plus that
 * child's vertical margins. onMeasure walks the children to find the needed size, and onLayout
 * repeats the same walk to place them, so the two wrapping rules must stay identical. GONE
 * children are skipped, and each child needs MarginLayoutParams.
 */
package com.renvonia.current.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/*
 *  One Flow Layout.
 */

public class FlowLayoutView extends ViewGroup {

  public FlowLayoutView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    // onMeasure and onLayout cast each visible child's params to MarginLayoutParams, and this
    // supplies that type for children inflated from XML.
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      // Children are measured first because the row walk reads their measured sizes. measureChild
      // accounts for padding but not for child margins.
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    // An unspecified width means no limit, so the wrap test never fires and every child stays in
    // one row.
    int realWidth = MeasureSpec.UNSPECIFIED == widthMode ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
    int realHeight = MeasureSpec.getSize(heightMeasureSpec);

    int w_left = getPaddingLeft();
    int h_left = getPaddingTop();
    int maxHeight = 0;
    int maxWidth = 0;
    int totalHeight = 0;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        int cw = child.getMeasuredWidth();
        int ch = child.getMeasuredHeight();
        int childWidth = cw + params.leftMargin + params.rightMargin;
        // 换行
        if (w_left + childWidth > (realWidth - getPaddingRight())) {
          w_left = getPaddingLeft();
          // The new row starts below the tallest item of the row above.
          h_left = h_left + maxHeight;
          maxHeight = 0;
        }
        w_left += childWidth;
        maxHeight = Math.max(maxHeight, ch + params.topMargin + params.bottomMargin);
        // 在此更新父容器所需宽高
        maxWidth = Math.max(maxWidth, w_left
          + getPaddingRight());
        // This is the bottom of the current row, so after the loop it is the last row's bottom
        // plus the bottom padding.
        totalHeight = h_left + maxHeight
          + getPaddingBottom();
      }
    }
    // 如果是wrap_content 则设置为实际宽高，如果是精确的 则是默认
    int width = MeasureSpec.EXACTLY != widthMode ? (MeasureSpec.AT_MOST == widthMode ? Math.min(realWidth, maxWidth) : maxWidth) : realWidth;
    int height = MeasureSpec.EXACTLY != heightMode ? (MeasureSpec.AT_MOST == heightMode ? Math.min(realHeight, totalHeight) : totalHeight) : realHeight;
    setMeasuredDimension(width, height);
  }

  @Override
  public void onLayout(boolean change, int l, int t, int r, int b) {
    int w_left = getPaddingLeft();
    int h_left = getPaddingTop();
    int maxHeight = 0;
    // The wrap test uses the final measured width rather than the parent's spec.
    int realWidth = getMeasuredWidth();
    int realHeight = getMeasuredHeight();
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        int cw = child.getMeasuredWidth();
        int ch = child.getMeasuredHeight();
        int childWidth = cw + params.leftMargin + params.rightMargin;
        if (w_left + childWidth > realWidth - getPaddingRight()) {
          // 换行
          w_left = getPaddingLeft();
          h_left = h_left + maxHeight;
          maxHeight = 0;
        }
        // The child sits inside its margins: the left margin offsets it from the row cursor, and
        // the top margin from the row's top.
        int _l = w_left + params.leftMargin;
        int _t = h_left + params.topMargin;
        int _r = _l + cw;
        int _b = _t + ch;
        child.layout(_l, _t, _r, _b);
        w_left += childWidth;
        maxHeight = Math.max(maxHeight, ch + params.topMargin + params.bottomMargin);
      }
    }
  }
}
