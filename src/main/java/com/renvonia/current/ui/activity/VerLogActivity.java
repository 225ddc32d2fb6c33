/*
 * Shows the log of one version. The back view is given a font from the app's assets, and its text
 * is the "code" extra. Each string in the "log" list extra goes on its own line in logTv. Tapping
 * back finishes the activity. ButterKnife binds the views in onCreate and releases them in
 * onDestroy.
 */
package com.renvonia.current.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renvonia.current.release.R;

import java.util.ArrayList;

/**
 * 版本日志
 */
public class VerLogActivity extends AppCompatActivity {

    @BindView(R.id.backTv)
    public TextView backTv;
    @BindView(R.id.log_tv)
    public TextView logTv;
    public Unbinder unbinder;

    @OnClick({R.id.backTv})
    public void onClick(View view) {
        if (view.getId() == R.id.backTv) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_log);
        unbinder = ButterKnife.bind(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        StringBuilder sb = new StringBuilder();

        Intent intent = getIntent();
        backTv.setTypeface(typeface);
        // If the "code" extra is absent, this passes null and the back view shows no text.
        backTv.setText(intent.getCharSequenceExtra("code"));
        ArrayList<String> list = intent.getStringArrayListExtra("log");
        // Without a "log" extra, logTv keeps its layout text. Otherwise every entry, the last
        // included, ends with a newline.
        if (list != null) {
            for (String str : list) {
                sb.append(str).append("\n");
            }
            logTv.setText(sb.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
