/*
 * Backs a list view with version entries. Each entry gets a platform single-line row showing its
 * getCode text, and a null list counts as empty.
 */
package app.current.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvonia.current.bean.JsonVerLogBean;

import java.util.List;

/**
 * The app's versions, one row each showing its code.
 */
public class VerAdapter extends BaseAdapter {
    public final Context context;
    public final List<JsonVerLogBean.Introduction> items;

    public VerAdapter(Context context, List<JsonVerLogBean.Introduction> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks getView and getItem for no
        // positions.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast holds because simple_list_item_1 is a single
        // TextView.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(items.get(position).getCode());
        return view;
    }
}
