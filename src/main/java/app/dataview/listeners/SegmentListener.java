package app.dataview.listeners;

import android.view.View;

import com.renvonia.current.ui.activity.DataViewActivity;
import com.renvonia.current.ui.view.SegmentView;

/**
 * Applies the display mode of the half that was clicked: 0 absolute current, 1 ΔI/I0.
 */
public class SegmentListener implements SegmentView.OnSegmentViewClickListener {
    public final DataViewActivity activity;

    public SegmentListener(DataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSegmentViewClick(View v, int position) {
        DataViewActivity.applyDisplayMode(activity, position);
    }
}
