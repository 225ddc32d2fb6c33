/*
 * Draws TextView text justified by hand. For each line of the text layout, the spare width is
 * spread evenly between characters, and the characters are drawn one at a time. The last line, and
 * any line ending in a newline, is drawn as is. The TextView's own paint is used, the first
 * baseline is one text size down, and each later line adds the line height.
 */
package com.renvonia.current.ui.view;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class JustifyTextView extends AppCompatTextView {
  public TextPaint paint;
  public int baselineY = 0;
  public int viewWidth;
  public JustifyTextView(Context context, AttributeSet attributeSet){
    super(context,attributeSet);
    paint = getPaint();

    // The paint color is set from the text color once, at construction.
    paint.setColor(getCurrentTextColor());
    paint.drawableState = getDrawableState();
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Reset on every draw, because it builds up line by line below.
    baselineY = 0;
    viewWidth = getMeasuredWidth(); 
    baselineY += getTextSize();
    String text = getText().toString();
    Layout layout = getLayout();
    final int lineCount = layout.getLineCount();
    for (int l = 0; l < lineCount; l++) {
      int lineStart = layout.getLineStart(l);
      int lineEnd = layout.getLineEnd(l);
      String lineString = text.substring(lineStart, lineEnd);
      boolean needScale = lineString.length() != 0
        && lineString.charAt(lineString.length() - 1) != '\n';
      // Lines ending in a newline and the final line keep their natural spacing.
      if (needScale&& l != lineCount - 1) {
        float width = StaticLayout.getDesiredWidth(text, lineStart,
          lineEnd, paint);
        // Spare width is measured against the whole line, any two-space indent included.
        float extraBlank = viewWidth - width;
        float x = 0;
        // Keep a leading two-space indent as is
        if (lineString.length() > 3) {
          if (lineString.charAt(0) == ' '&& lineString.charAt(1) == ' ') {
            canvas.drawText("  ", 0, baselineY, paint);
            x += StaticLayout.getDesiredWidth("  ", paint);
            lineString = lineString.substring(2);
          }
        }
        // The gaps number one less than the characters: 10 characters with 18 spare pixels give 2
        // pixels after each character.
        float blankCount = lineString.length() - 1;
        float d = (extraBlank) / blankCount;
        for (int i = 0; i < lineString.length(); i++) {
          String letter = String.valueOf(lineString.charAt(i));
          float bw = StaticLayout.getDesiredWidth(letter, paint);
          canvas.drawText(letter, x, baselineY, paint);
          x += bw + d;
        }
      } else {
        canvas.drawText(lineString, 0, baselineY, paint);
      }
      baselineY += getLineHeight();
    }
  }
}
