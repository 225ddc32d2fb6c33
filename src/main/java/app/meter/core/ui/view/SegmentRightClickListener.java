/*
 * The right-half counterpart: index 1 is selected, then the clicked view and index 1 are passed on
 * to the view's segment listener, but only when one has been set.
 */
package app.meter.core.ui.view;

import android.view.View;

import com.renvonia.current.ui.view.SegmentView;

/**
 * Selects the right half and tells the segment view's listener.
 */
public class SegmentRightClickListener implements View.OnClickListener {
    public final SegmentView view;

    public SegmentRightClickListener(SegmentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelect(1);
        if (view.segmentClickListener != null) {
            view.segmentClickListener.onSegmentViewClick(v, 1);
        }
    }
}
