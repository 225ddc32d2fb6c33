/*
 * Binds AboutActivity's views to its layout. The constructor finds each view by id in source,
 * casts it to its type and stores most of them in activity fields. It also wires listeners that
 * forward long presses to activity.onLongClick and debounced clicks to activity.onClick. It keeps
 * its own reference to every view that got a listener, so unbind can detach those listeners after
 * the activity fields are cleared. unbind works once: it nulls target first, and any later call
 * throws.
 */
package com.renvonia.current.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvonia.current.release.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;
  public View viewHdVersion;
  public View viewAppVersion;
  public View viewSnCode;
  public View viewUpdateBtn;
  public View viewHistoryLink;
  public View viewBack;

  /**
   * Each required lookup throws IllegalStateException, quoting its description, when the id is
   * missing from source or, for the casts, when the view has another type; a layout lacking any of
   * these ids therefore fails here.
   */
  public AboutActivity_ViewBinding(final AboutActivity activity, View source) {
    this.target = activity;
    // findRequiredView is for views that get listeners, with a description that names both the field
    // and the method for error messages.
    View appVersion = Utils.findRequiredView(source, R.id.appVersionTv, "field 'mAppVersionTv' and method 'onLongClick'");
    // castView casts the found view to the field type, here TextView.
    activity.mAppVersionTv = Utils.castView(appVersion, R.id.appVersionTv, "field 'mAppVersionTv'", TextView.class);
    this.viewAppVersion = appVersion;
    // The listener returns false whatever activity.onLongClick returns, so the press is never
    // consumed here.
    appVersion.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View v) {
        activity.onLongClick(v);
        return false;
      }
    });
    View hdVersion = Utils.findRequiredView(source, R.id.hdVersionTv, "field 'mHardwareVersionTv' and method 'onLongClick'");
    activity.mHardwareVersionTv = Utils.castView(hdVersion, R.id.hdVersionTv, "field 'mHardwareVersionTv'", TextView.class);
    this.viewHdVersion = hdVersion;
    hdVersion.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View v) {
        activity.onLongClick(v);
        return false;
      }
    });
    View snCode = Utils.findRequiredView(source, R.id.snCodeTv, "field 'mSnCodeTv' and method 'onLongClick'");
    activity.mSnCodeTv = Utils.castView(snCode, R.id.snCodeTv, "field 'mSnCodeTv'", TextView.class);
    this.viewSnCode = snCode;
    snCode.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View v) {
        activity.onLongClick(v);
        return false;
      }
    });
    View historyLink = Utils.findRequiredView(source, R.id.historyLinkTv, "field 'mHistoryLinkTv' and method 'onClick'");
    // Not stored on the activity: the lookup only proves the view exists with this type before its
    // click listener is set.
    TextView historyLinkTv = Utils.castView(historyLink, R.id.historyLinkTv, "field 'mHistoryLinkTv'", TextView.class);
    this.viewHistoryLink = historyLink;
    // The debouncing click listener's doClick forwards to activity.onClick.
    historyLink.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // findRequiredViewAsType finds and casts in one step, for views that have no listener.
    activity.mUpdateLinkTv = Utils.findRequiredViewAsType(source, R.id.updateLinkTv, "field 'mUpdateLinkTv'", TextView.class);
    activity.mEmailInfoTv = Utils.findRequiredViewAsType(source, R.id.emailInfoTV, "field 'mEmailInfoTv'", TextView.class);
    activity.mPhoneInfoTv = Utils.findRequiredViewAsType(source, R.id.phoneInfoTV, "field 'mPhoneInfoTv'", TextView.class);
    View update = Utils.findRequiredView(source, R.id.updateBtn, "field 'updateBtn' and method 'onClick'");
    // updateBtn is a TableRow, yet its clicks reach the same onClick as the text views.
    TableRow updateBtn = Utils.castView(update, R.id.updateBtn, "field 'updateBtn'", TableRow.class);
    this.viewUpdateBtn = update;
    update.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    View back = Utils.findRequiredView(source, R.id.backTv, "field 'backTv' and method 'onClick'");
    TextView backTv = Utils.castView(back, R.id.backTv, "field 'backTv'", TextView.class);
    this.viewBack = back;
    back.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // latestTv and newImg get no field and no listener; they are only checked for presence and
    // type.
    TextView latestTv = Utils.findRequiredViewAsType(source, R.id.latestTv, "field 'latestTv'", TextView.class);
    ImageView newImg = Utils.findRequiredViewAsType(source, R.id.newImg, "field 'newImg'", ImageView.class);
    activity.appVerTittleTv = Utils.findRequiredViewAsType(source, R.id.appVerTittle, "field 'appVerTittleTv'", TextView.class);
    activity.hardwareTittleTv = Utils.findRequiredViewAsType(source, R.id.hardwareTittle, "field 'hardwareTittleTv'", TextView.class);
    activity.snCodeTittleTv = Utils.findRequiredViewAsType(source, R.id.snCodeTittle, "field 'snCodeTittleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind has already run.
    AboutActivity activity = this.target;
    if (activity != null) {
      // Cleared before anything else, so a repeated call reaches the throw below.
      this.target = null;
      activity.mAppVersionTv = null;
      activity.mHardwareVersionTv = null;
      activity.mSnCodeTv = null;
      activity.mUpdateLinkTv = null;
      activity.mEmailInfoTv = null;
      activity.mPhoneInfoTv = null;
      activity.appVerTittleTv = null;
      activity.hardwareTittleTv = null;
      activity.snCodeTittleTv = null;
      // Listeners are removed through the saved views, because three of the clicked views were
      // never stored on the activity.
      this.viewAppVersion.setOnLongClickListener(null);
      this.viewAppVersion = null;
      this.viewHdVersion.setOnLongClickListener(null);
      this.viewHdVersion = null;
      this.viewSnCode.setOnLongClickListener(null);
      this.viewSnCode = null;
      this.viewHistoryLink.setOnClickListener(null);
      this.viewHistoryLink = null;
      this.viewUpdateBtn.setOnClickListener(null);
      this.viewUpdateBtn = null;
      this.viewBack.setOnClickListener(null);
      this.viewBack = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
