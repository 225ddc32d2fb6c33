/*
 * Builds a two-segment toggle from two equal-width TextViews created in code. The constructor
 * reads the text size attribute, styles both segments, adds left then right and hands this view to
 * each segment's click listener. setSelect moves the selected state between the segments, and a
 * callback registered through setOnSegmentViewClickListener is kept in a public field.
 */
package com.renvonia.current.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.meter.core.ui.view.SegmentLeftClickListener;
import app.meter.core.ui.view.SegmentRightClickListener;

import com.renvonia.current.release.R;

/**
 * 左右两段可切换选中状态的TextView组合视图
 */
@SuppressLint("UseCompatLoadingForColorStateLists")
public class SegmentView extends LinearLayout {
    /**
     * Pixel size read from the segmentTextSize attribute; falls back to 12 px when the
     * attribute is absent, and is applied with COMPLEX_UNIT_PX so it is not scaled again.
     */
    public int textSize;
    public TextView leftText;
    public TextView rightText;
    public OnSegmentViewClickListener segmentClickListener;

    /**
     * Field initializers run after the LinearLayout constructor and before the body below, so
     * getResources() is usable here and both lists exist when the segments are colored.
     */
    public ColorStateList selectedTextColor = getResources().getColorStateList(R.color.colorWhite);
    public ColorStateList unselectedTextColor = getResources().getColorStateList(R.color.colorDisable);
    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentView);
        textSize = typedArray.getDimensionPixelSize(R.styleable.SegmentView_segmentTextSize, 12);
        typedArray.recycle();

        leftText = new TextView(getContext());
        rightText = new TextView(getContext());
        // Zero width with weight 1 on each makes the two segments split the width equally when the
        // layout is horizontal.
        leftText.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rightText.setLayoutParams(new LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        leftText.setText("Left");
        rightText.setText("Right");
        leftText.setTextColor(selectedTextColor);
        rightText.setTextColor(unselectedTextColor);

        leftText.setGravity(Gravity.CENTER);
        rightText.setGravity(Gravity.CENTER);
        // Padding values are raw pixels, not dp.
        leftText.setPadding(12, 6, 12, 6);
        rightText.setPadding(12, 6, 12, 6);

        setSegmentTextSize(textSize);

        leftText.setBackgroundResource(R.drawable.segment_left_background);
        rightText.setBackgroundResource(R.drawable.segment_right_background);

        // Left starts selected and white while right starts in the unselected color; setSelect
        // later changes only the selected state, not these colors.
        leftText.setSelected(true);

        this.removeAllViews();
        // Left is added first, so it sits at child index 0, the index setSelect treats as left.
        addView(leftText);
        addView(rightText);
        invalidate();

        // Each listener receives this view rather than a single segment, so through the public
        // fields it can reach both TextViews and segmentClickListener.
        leftText.setOnClickListener(new SegmentLeftClickListener(this));
        rightText.setOnClickListener(new SegmentRightClickListener(this));
    }
    private void setSegmentTextSize(int textSize) {
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setOnSegmentViewClickListener(OnSegmentViewClickListener segmentViewClickListener) {
        this.segmentClickListener = segmentViewClickListener;
    }
    /**
     * 0 selects left; any other value, such as 1 or -1, selects right, so exactly one segment is
     * selected after the call.
     */
    public void setSelect(int index) {
        if (index == 0) {
            leftText.setSelected(true);
            rightText.setSelected(false);
        } else {
            leftText.setSelected(false);
            rightText.setSelected(true);
        }
    }

    public interface OnSegmentViewClickListener {
        void onSegmentViewClick(android.view.View v, int position);
    }
}
