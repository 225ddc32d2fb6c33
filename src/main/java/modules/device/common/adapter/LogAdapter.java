package modules.device.common.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The debug screen's received lines, one row each.
 */
public class LogAdapter extends ArrayAdapter<String> {
    public LogAdapter(Context context, List<String> logs) {
        // Each String becomes one row of the platform's single-line item layout.
        super(context, android.R.layout.simple_list_item_1, logs);
    }
}
