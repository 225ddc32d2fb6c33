/*
 * Click handler for the left half of a SegmentView: index 0 is selected first, then the clicked
 * view and index 0 go to the view's segment listener; a null listener just skips that notice.
 */
package app.meter.core.ui.view;

import android.view.View;

import com.renvonia.current.ui.view.SegmentView;

/**
 * Selects the left half and tells the segment view's listener.
 */
public class SegmentLeftClickListener implements View.OnClickListener {
    public final SegmentView view;

    public SegmentLeftClickListener(SegmentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelect(0);
        if (view.segmentClickListener != null) {
            view.segmentClickListener.onSegmentViewClick(v, 0);
        }
    }
}
