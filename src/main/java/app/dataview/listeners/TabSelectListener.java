/*
 * Reacts to tab selection in the data view. Every tab is restyled so that only the chosen one
 * shows its underline, bold text and primary colour. The log flag and the chart's current mode
 * then follow the tab's position. While no measurement is running, the chart is re-synced and its
 * ranges recomputed at once. Channel enables are refreshed last.
 */
package app.dataview.listeners;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.renvonia.current.release.R;
import com.renvonia.current.ui.activity.DataViewActivity;

import java.util.Objects;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final DataViewActivity activity;

    public TabSelectListener(DataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        int i = 0;
        int size = activity.tabLayout.getTabCount();
        while (i < size) {
            TabLayout.Tab tabItem = activity.tabLayout.getTabAt(i);
            if (tabItem != null) {
                // requireNonNull makes a tab without a custom view throw a NullPointerException
                // here instead of failing later on a null lookup.
                ImageView imageView = Objects.requireNonNull(tabItem.getCustomView()).findViewById(R.id.tab_item_line);
                TextView textView = Objects.requireNonNull(tabItem.getCustomView()).findViewById(R.id.tab_item_text);
                if (i == position) {
                    // 被选中
                    imageView.setVisibility(View.VISIBLE);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setTextColor(ContextCompat.getColor(activity.context, R.color.colorPrimary));
                } else {
                    // 未被选中
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.setTextColor(ContextCompat.getColor(activity.context, R.color.colorBlack999999));
                }
            }
            ++i;
        }

        // Tab 0 turns logging off and tab 1 turns it on. Any other position leaves the flag
        // unchanged, but the chart mode below still takes that position.
        switch (position) {
            case 0:
                activity.appData.logEnabled = false;
                break;
            case 1:
                activity.appData.logEnabled = true;
                break;
        }

        activity.chart.setmCurrentMode(position);
        // The chart is re-synced and its ranges recomputed only while idle.
        if (!activity.measuring) {
            activity.chart.syncData();
            activity.chart.updateRanges();
        }

        activity.updateChannelEnables();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
