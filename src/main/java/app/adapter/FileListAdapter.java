/*
 * Wraps each given path in an Item with a checked flag and serves the items to a list view in the
 * order given. getView reuses or inflates a platform multiple-choice row, shows only the file's
 * name and copies the item's flag onto the row's tick. Callers flip Item.checked themselves and
 * read paths back through getPath.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved files of the share dialog, each shown by name with its selection tick.
 */
public class FileListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * The order follows the constructor's paths list, and a position indexes straight into it. A
     * duplicate path becomes a second, separate item.
     */
    public final ArrayList<Item> items = new ArrayList<>();

    public static class Item {
        public final String path;
        /**
         * Starts false. getView only reads it, so it is up to the code that owns the items to set
         * it.
         */
        public boolean checked;

        public Item(String path) {
            this.path = path;
        }
    }

    public FileListAdapter(Context context, List<String> paths) {
        this.context = context;
        for (String path : paths) {
            items.add(new Item(path));
        }
    }

    public String getPath(int position) {
        return items.get(position).path;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, e.g. the third row has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast holds because the root of
        // simple_list_item_multiple_choice is a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        Item item = items.get(position);
        // File.getName keeps the text after the last separator, e.g. "/sdcard/a/log.csv" shows as
        // "log.csv".
        view.setText(new File(item.path).getName());
        // Set on every bind, because a recycled row still carries the tick of the item it showed
        // before.
        view.setChecked(item.checked);
        return view;
    }
}
