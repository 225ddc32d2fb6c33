/*
 * Inflates a row layout into this LinearLayout that shows a channel index label and a data text.
 * The styled XML attributes supply the index, data string, shared text color, pixel text sizes and
 * a background for the index label. The enabled state of the data text decides its color:
 * textColor when enabled, or the gainsboro color resource when disabled. The setters change the
 * color, the data text and the enabled state after inflation.
 */
package com.renvonia.current.ui.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.renvonia.current.release.R;

public class ChDataView extends LinearLayout {
  public int chIndex;
  public String data;
  public boolean dataEnabled;
  public int textColor;
  public Context context;

  public TextView idTextView, dataTextView;
  public View rootView;

  public int idTextSize, dataTextSize;

  public int backgroundRes;

  public ChDataView(Context context,AttributeSet attrs){
    super(context,attrs);
    this.context = context;
    // With this view as the root, the inflated children are attached here, so
    // rootView.findViewById finds them.
    rootView = inflate(context, R.layout.custom_chdata_view, this);
    idTextView = rootView.findViewById(R.id.chIdTV);
    dataTextView = rootView.findViewById(R.id.chDataTV);
    TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.ChDataView);
    textColor = array.getColor(R.styleable.ChDataView_chTextColor, Color.WHITE);
    // The defaults 12 and 10 are raw pixels, and the sizes are applied with COMPLEX_UNIT_PX below.
    idTextSize = array.getDimensionPixelSize(R.styleable.ChDataView_chIdTextSize, 12);
    dataTextSize = array.getDimensionPixelSize(R.styleable.ChDataView_chDataTextSize, 10);
    // An unset background yields 0, and setBackgroundResource(0) leaves the index label with no
    // background.
    backgroundRes = array.getResourceId(R.styleable.ChDataView_chBackground, 0);
    dataEnabled = array.getBoolean(R.styleable.ChDataView_chDataEnabled, true);
    chIndex = array.getInteger(R.styleable.ChDataView_chIndex, 0);
    data = array.getString(R.styleable.ChDataView_chData);
    array.recycle();

    idTextView.setText(String.format("%s", chIndex));
    idTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, idTextSize);
    idTextView.setTextColor(textColor);
    idTextView.setBackgroundResource(backgroundRes);
    dataTextView.setText(data);
    dataTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataTextSize);
    dataTextView.setTextColor(textColor);
    // Runs last, so a disabled state overrides the data color set just above.
    setmEnabled(dataEnabled);
  }

  public boolean getmEnabled() {
    return dataTextView.isEnabled();
  }

  /**
   * The data text takes the new color even while disabled; the greyed color only returns on the
   * next setmEnabled(false).
   */
  public void setmColor(int textColor) {
    this.textColor = textColor;
    this.dataTextView.setTextColor(textColor);
    this.idTextView.setTextColor(this.textColor);
  }

  public void setmData(CharSequence data) {
    this.dataTextView.setText(data);
  }

  public void setmEnabled(boolean enabled) {
    this.dataTextView.setEnabled(enabled);
    // textColor holds the last value from XML or from setmColor.
    int mColor = enabled ? textColor : ContextCompat.getColor(context, R.color.colorGainsboro);
    this.dataTextView.setTextColor(mColor);
  }
}
