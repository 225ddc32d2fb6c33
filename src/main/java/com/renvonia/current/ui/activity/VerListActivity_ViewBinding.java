/*
 * Connects VerListActivity to its layout. backTv is looked up, cast to TextView and given a
 * debounced click listener that forwards to the activity's onClick, and verList is looked up as a
 * ListView. unbind nulls those fields and removes the listener. A second unbind throws
 * IllegalStateException, because target is already null.
 */
package com.renvonia.current.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvonia.current.release.R;

public class VerListActivity_ViewBinding implements Unbinder {
  public VerListActivity target;

  public View viewBackTv;

  public VerListActivity_ViewBinding(final VerListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backTv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.backTv, "field 'backTv'", TextView.class);
    // The back view is kept here so that unbind can still remove its listener after the activity's
    // field has been cleared.
    viewBackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.verList = Utils.findRequiredViewAsType(source, R.id.ver_list, "field 'verList'", ListView.class);
  }

  @Override
  public void unbind() {
    VerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTv = null;
    target.verList = null;

    viewBackTv.setOnClickListener(null);
    viewBackTv = null;
  }
}
