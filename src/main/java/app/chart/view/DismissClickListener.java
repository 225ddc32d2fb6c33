/*
 * Closes the share dialog it was built with when its view is clicked.
 */
package app.chart.view;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final ShareDialog owner;
    
    public DismissClickListener(ShareDialog owner) { this.owner = owner; }
    
    @Override
    public void onClick(View view) {
        this.owner.dismiss();
    }
}
