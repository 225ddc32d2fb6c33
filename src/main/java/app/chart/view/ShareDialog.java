/*
 * Shows a title-less, transparent-backed dialog that lists file names through FileListAdapter and
 * has share, delete and cancel controls. Each control and the list's item clicks get a listener
 * object that holds this dialog. The public fields carry the directory, save name and selection
 * lists those listeners work with. clearSelection unchecks every listed item and redraws the list.
 */
package app.chart.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.renvonia.current.release.R;

import app.adapter.FileListAdapter;
import share.Share;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
    public final Context context;
    public FileListAdapter adapter;
    public Window mWindow;
    public ListView listView;
    public String dirPath = "";
    public String saveName;
    public String zipPath = "";
    public ArrayList<String> shareItems = new ArrayList<>();
    public List<Integer> selectedPositions = new ArrayList<>();
    public ArrayList<String> pendingItems = new ArrayList<>();
    public Share.Builder shareBuilder;

    public ShareDialog(Context context, String dirPath, String saveName, ArrayList items) {
        super(context);
        this.context = context;
        // The caller's list replaces the empty default, and this same list is handed to the
        // adapter.
        this.shareItems = items;
        this.dirPath = dirPath;
        this.saveName = saveName;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View inflate = View.inflate(this.context, R.layout.dialog_share_listview, null);
        this.listView = inflate.findViewById(R.id.dialogLv);
        TextView textView = inflate.findViewById(R.id.dialogTV);
        setContentView(inflate);
        textView.setText(R.string.NAL_adataview_share_title);
        Window window = getWindow();
        this.mWindow = window;
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The cast throws ClassCastException unless the dialog was created from an Activity.
        shareBuilder = new Share.Builder((Activity) this.context);
        this.findViewById(R.id.share_btn).setOnClickListener(new ShareClickListener(this));
        this.findViewById(R.id.delete_btn).setOnClickListener(new DeleteClickListener(this));
        this.findViewById(R.id.cancel_tv).setOnClickListener(new DismissClickListener(this));
        this.adapter = new FileListAdapter(this.context, this.shareItems);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Focus changes are ignored and the superclass is not called.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public static void clearSelection(ShareDialog dialog) {
        int itemCount = dialog.adapter.getCount();
        // With no items there is nothing to reset, so the adapter is not notified.
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                // Indexes adapter.items up to getCount(), so both must report the same size.
                dialog.adapter.items.get(i).checked = false;
            }
            dialog.adapter.notifyDataSetChanged();
        }

    }
}
