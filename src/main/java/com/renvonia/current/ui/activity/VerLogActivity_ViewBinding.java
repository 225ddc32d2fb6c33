/*
 * Connects VerLogActivity to its layout. backTv is found, cast to TextView and given a debounced
 * click listener that calls the activity's onClick, and logTv is found as a TextView. unbind
 * clears both fields and removes the listener. Calling it twice throws IllegalStateException,
 * because target is null after the first call.
 */
package com.renvonia.current.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvonia.current.release.R;

public class VerLogActivity_ViewBinding implements Unbinder {
  public VerLogActivity target;

  public View viewBackTv;

  public VerLogActivity_ViewBinding(final VerLogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backTv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.backTv, "field 'backTv'", TextView.class);
    viewBackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VerLogActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind fails here rather than
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTv = null;
    target.logTv = null;

    viewBackTv.setOnClickListener(null);
    viewBackTv = null;
  }
}
