/*
 * Deletes each chosen file from disk and its row from the adapter, then clears both selection
 * lists and redraws the list; any exception is printed, and the dialog is dismissed in every case.
 */
package app.chart.view;

import android.app.AlertDialog;
import android.view.View;

import app.adapter.FileListAdapter;
import app.util.FileUtils;

// Yes button: confirm
public class DeleteConfirmListener implements View.OnClickListener {
    public final ShareDialog owner;
    public final AlertDialog dialog;
    
    public DeleteConfirmListener(ShareDialog owner, AlertDialog dialog) { this.owner = owner; this.dialog = dialog; }
    
    @Override
    public void onClick(View v) {
        try {
            // Walks the highest position first, e.g. positions [1, 4]: row 4 goes before row 1, so
            // index 1 still names the right row when its turn comes.
            for (int i = this.owner.selectedPositions.size() - 1; i >= 0; i--) {
                int pos = this.owner.selectedPositions.get(i).intValue();
                FileUtils.delete(this.owner.adapter.getPath(pos));
                FileListAdapter adapter = this.owner.adapter;
                if (adapter.items.size() > 0) {
                    adapter.items.remove(pos);
                }
            }
            this.owner.selectedPositions.clear();
            this.owner.pendingItems.clear();
            this.owner.adapter.notifyDataSetChanged();
            ShareDialog.clearSelection(this.owner);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dialog.dismiss();
        }
    }
}
