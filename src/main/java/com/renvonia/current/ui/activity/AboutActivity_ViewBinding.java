package com.renvonia.current.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import com.renvonia.current.release.R;

/**
 * Wires the views and listeners of AboutActivity and clears them again in unbind.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;
  public View viewHdVersion;
  public View viewAppVersion;
  public View viewSnCode;
  public View viewUpdateBtn;
  public View viewHistoryLink;
  public View viewBack;

  public AboutActivity_ViewBinding(final AboutActivity activity, View source) {
    this.target = activity;
    // The b lookup is for views that get listeners, with a description that names both the field
    // and the method for error messages.
    View appVersion = c_2.b(source, R.id.appVersionTv, "field 'mAppVersionTv' and method 'onLongClick'");
    // The a call casts the found view to the field type, here TextView.
    activity.mAppVersionTv = c_2.a(appVersion, R.id.appVersionTv, "field 'mAppVersionTv'", TextView.class);
    this.viewAppVersion = appVersion;
    // The listener's return value overrides the activity's; false lets the long press continue to
    // other handlers.
    appVersion.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View v) {
        activity.onLongClick(v);
        return false;
      }
    });
    View hdVersion = c_2.b(source, R.id.hdVersionTv, "field 'mHardwareVersionTv' and method 'onLongClick'");
    activity.mHardwareVersionTv = c_2.a(hdVersion, R.id.hdVersionTv, "field 'mHardwareVersionTv'", TextView.class);
    this.viewHdVersion = hdVersion;
    hdVersion.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View v) {
        activity.onLongClick(v);
        return false;
      }
    });
    View snCode = c_2.b(source, R.id.snCodeTv, "field 'mSnCodeTv' and method 'onLongClick'");
    activity.mSnCodeTv = c_2.a(snCode, R.id.snCodeTv, "field 'mSnCodeTv'", TextView.class);
    this.viewSnCode = snCode;
    snCode.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View v) {
        activity.onLongClick(v);
        return false;
      }
    });
    // The history link is kept only as a View for its click listener; the cast TextView is not
    // stored on the activity.
    View historyLink = c_2.b(source, R.id.historyLinkTv, "field 'mHistoryLinkTv' and method 'onClick'");
    TextView historyLinkTv = c_2.a(historyLink, R.id.historyLinkTv, "field 'mHistoryLinkTv'", TextView.class);
    this.viewHistoryLink = historyLink;
    // b_2 is the click listener type here, and its a method forwards to activity.onClick.
    historyLink.setOnClickListener(new b_2() {
      public void a(View v) {
        activity.onClick(v);
      }
    });
    // The c lookup finds and casts in one step, for views that have no listener.
    activity.mUpdateLinkTv = c_2.c(source, R.id.updateLinkTv, "field 'mUpdateLinkTv'", TextView.class);
    activity.mEmailInfoTv = c_2.c(source, R.id.emailInfoTV, "field 'mEmailInfoTv'", TextView.class);
    activity.mPhoneInfoTv = c_2.c(source, R.id.phoneInfoTV, "field 'mPhoneInfoTv'", TextView.class);
    View update = c_2.b(source, R.id.updateBtn, "field 'updateBtn' and method 'onClick'");
    // updateBtn is looked up as a TableRow, so the layout view must be that type or the cast
    // fails.
    TableRow updateBtn = c_2.a(update, R.id.updateBtn, "field 'updateBtn'", TableRow.class);
    this.viewUpdateBtn = update;
    update.setOnClickListener(new b_2() {
      public void a(View v) {
        activity.onClick(v);
      }
    });
    View back = c_2.b(source, R.id.backTv, "field 'backTv' and method 'onClick'");
    TextView backTv = c_2.a(back, R.id.backTv, "field 'backTv'", TextView.class);
    this.viewBack = back;
    back.setOnClickListener(new b_2() {
      public void a(View v) {
        activity.onClick(v);
      }
    });
    // latestTv and newImg are looked up but not kept; a missing view here still fails binding.
    TextView latestTv = c_2.c(source, R.id.latestTv, "field 'latestTv'", TextView.class);
    ImageView newImg = c_2.c(source, R.id.newImg, "field 'newImg'", ImageView.class);
    activity.appVerTittleTv = c_2.c(source, R.id.appVerTittle, "field 'appVerTittleTv'", TextView.class);
    activity.hardwareTittleTv = c_2.c(source, R.id.hardwareTittle, "field 'hardwareTittleTv'", TextView.class);
    activity.snCodeTittleTv = c_2.c(source, R.id.snCodeTittle, "field 'snCodeTittleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity activity = this.target;
    // target is nulled first, so a second call reaches the throw below.
    if (activity != null) {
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
      // Listeners are removed before the references are dropped, so those views no longer hold the
      // activity.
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
      // Every view that got a listener in the constructor is cleared here; a new listener must be
      // added to both places.
      this.viewBack.setOnClickListener(null);
      this.viewBack = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
