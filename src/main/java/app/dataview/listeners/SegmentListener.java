package app.dataview.listeners;

import com.renvonia.current.ui.activity.DataViewActivity;
import com.renvonia.current.ui.view.SegmentView;

/**
 * Holds the activity only and overrides no callback methods.
 */
public class SegmentListener implements SegmentView.OnSegmentViewClickListener {
    public final DataViewActivity activity;

    public SegmentListener(DataViewActivity activity) {
        this.activity = activity;
    }
}
