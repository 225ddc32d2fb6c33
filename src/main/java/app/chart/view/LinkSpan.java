/*
 * A clickable text span that paints its text in the given colour, underlined or not, through
 * updateDrawState. When tapped, it fires an ACTION_VIEW intent for the parsed URL.
 */
package app.chart.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in its own colour, underlined or not, that opens its URL.
 */
public class LinkSpan extends ClickableSpan {
    public final String url;
    public final int color;
    public final boolean underline;

    public LinkSpan(String url, int color, boolean underline) {
        this.url = url;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets startActivity work even when the widget's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(underline);
    }
}
