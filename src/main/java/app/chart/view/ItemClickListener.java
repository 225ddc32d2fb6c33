/*
 * Toggles a file row's checked flag on tap and keeps two selections in the share dialog in step:
 * row positions, used for deletion, and file paths, used for sharing.
 */
package app.chart.view;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final ShareDialog owner;
    
    public ItemClickListener(ShareDialog owner) { this.owner = owner; }
    
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        boolean checked = !this.owner.adapter.items.get(i).checked;
        if (checked) {
            this.owner.selectedPositions.add(i);
            this.owner.pendingItems.add(this.owner.adapter.getPath(i));
        } else {
            // Integer.valueOf makes remove drop the value i, not the element at index i.
            this.owner.selectedPositions.remove(Integer.valueOf(i));
            this.owner.pendingItems.remove(this.owner.adapter.getPath(i));
        }
        this.owner.adapter.items.get(i).checked = checked;
        this.owner.adapter.notifyDataSetChanged();
    }
}
