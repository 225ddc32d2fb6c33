/*
 * Shows the app version, hardware version and serial number, a clickable update link, and
 * underlined phone and email texts in a font loaded from assets. The hardware version and serial
 * come from AppData's settings, with fixed placeholders when they are empty. A long press on any
 * of the three values copies it to the clipboard and toasts its row title. The back text finishes
 * the screen and the history link opens VerListActivity. Views are bound after setContentView in
 * onCreate and unbound in onDestroy.
 */
package com.renvonia.current.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.chart.view.LinkSpan;
import app.common.AppUtils;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.renvonia.current.AppData;
import com.renvonia.current.release.R;

public class AboutActivity extends AppCompatActivity
{

	@BindView(R.id.appVersionTv)
	public TextView mAppVersionTv;

	@BindView(R.id.hdVersionTv)
	public TextView mHardwareVersionTv;

	@BindView(R.id.snCodeTv)
	public TextView mSnCodeTv;

	@BindView(R.id.updateLinkTv)
	public TextView mUpdateLinkTv;

	@BindView(R.id.emailInfoTV)
	public TextView mEmailInfoTv;

	@BindView(R.id.phoneInfoTV)
	public TextView mPhoneInfoTv;

	@BindView(R.id.appVerTittle)
	public TextView appVerTittleTv;
	@BindView(R.id.hardwareTittle)
	public TextView hardwareTittleTv;
	@BindView(R.id.snCodeTittle)
	public TextView snCodeTittleTv;

	public Unbinder unbinder;
	public static Context context;
	public AppData app;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// From API 23 on, the layout extends under the status bar, whose icons are drawn dark.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		}
		setContentView(R.layout.activity_about);
		context = context;
		// Binding must follow setContentView, since the views are looked up in the inflated
		// layout.
		unbinder = ButterKnife.bind(this);

		// The cast needs the application class to be AppData; otherwise it throws
		// ClassCastException.
		app = (AppData) getApplicationContext();

		//字体加载
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

		//更新信息设置
		String updateInfo = getResources().getString(R.string.NAL_update_info);
		String linkUrl = getResources().getString(R.string.NAL_update_url);
		SpannableString sp = new SpannableString(updateInfo);
		// The span covers the whole text, so a tap anywhere on it reaches the LinkSpan built with
		// linkUrl.
		sp.setSpan(new LinkSpan(linkUrl, ContextCompat.getColor(this, R.color.colorPrimary), false), 0, updateInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mUpdateLinkTv.setTypeface(typeFace);
		mUpdateLinkTv.getPaint().setAntiAlias(true);
		mUpdateLinkTv.setText(sp);
		// Without LinkMovementMethod, the span would receive no taps.
		mUpdateLinkTv.setMovementMethod(LinkMovementMethod.getInstance());

		//电话加载
		mPhoneInfoTv.setTypeface(typeFace);
		// setFlags replaces every paint flag with underline alone and so clears anti-aliasing,
		// which is why the next line sets it again.
		mPhoneInfoTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mPhoneInfoTv.getPaint().setAntiAlias(true);

		//邮箱加载
		mEmailInfoTv.setTypeface(typeFace);
		mEmailInfoTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mEmailInfoTv.getPaint().setAntiAlias(true);

		//APP版本赋值
		mAppVersionTv.setTypeface(typeFace);
		mAppVersionTv.setText(String.format("V%s", AppUtils.versionName(this)));

		//hd版本赋值
		String hardwareStr=app.getSettings().hardwareVersion;
		// Only an empty string is replaced, so an empty version shows as V0.0.0.
		if ("".equals(hardwareStr))
		{
			hardwareStr="0.0.0";
		}
		mHardwareVersionTv.setTypeface(typeFace);
		mHardwareVersionTv.setText(String.format("V%s", hardwareStr));

		//SN Code赋值
		String snCodeStr=app.getSettings().snCode;
		// An empty serial is shown as thirteen zeros.
		if ("".equals(snCodeStr))
		{
			snCodeStr = "0000000000000";
		}

		mSnCodeTv.setText(snCodeStr);

	}


	@OnLongClick(value = {R.id.appVersionTv, R.id.hdVersionTv, R.id.snCodeTv})
	public boolean onLongClick(View v)
	{
		// The cast holds because only the three TextViews are wired to this method.
		TextView textView = (TextView) v;
		String content = "";
		String title = "";
		// title stays empty for an unknown id, so the toast then starts with a space.
		switch (v.getId())
		{
			case R.id.appVersionTv:
				title = appVerTittleTv.getText().toString();
				break;
			case R.id.hdVersionTv:
				title = hardwareTittleTv.getText().toString();
				break;
			case R.id.snCodeTv:
				title = snCodeTittleTv.getText().toString();
				break;
			default:
				break;
		}
		content = textView.getText().toString();
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Only the value text is copied; the title goes into the toast alone.
		cmb.setPrimaryClip(ClipData.newPlainText(null, content));
		Toast.makeText(this, title+" "+getResources().getString(R.string.info_copy_succ),Toast.LENGTH_LONG).show();
		// Returning false leaves the long press unconsumed, and the bound listener returns false
		// either way.
		return false;
	}

	@OnClick(value = {R.id.backTv, R.id.historyLinkTv, R.id.updateBtn})
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.backTv:
				finish();
				break;

			case R.id.historyLinkTv:
				startActivity(new Intent(AboutActivity.this, VerListActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clears the bound view fields and listeners; calling unbind a second time throws
		// IllegalStateException.
		unbinder.unbind();
	}
}
