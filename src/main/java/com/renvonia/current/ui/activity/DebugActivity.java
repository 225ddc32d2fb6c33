/*
 * Shows debug log lines received by broadcast in a list. A receiver registered in onStart for the
 * action rev_data appends each intent's DEBUG extra to logs and refreshes the adapter, but only
 * while recording is on. The start and stop buttons switch recording, clear empties the list, and
 * back clears the list, stops recording and finishes. The receiver stays registered from its first
 * onStart until onDestroy.
 */
package com.renvonia.current.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import modules.device.common.adapter.LogAdapter;

import com.renvonia.current.release.R;

import java.util.ArrayList;

public class DebugActivity extends AppCompatActivity implements View.OnClickListener
{
	public DebugActivity()
	{
		new Handler(new Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message msg)
			{

				switch (msg.what)
				{
					default:
						break;
				}

				return false;
			}

		});
	}

	public ListView logList;
	public LogAdapter adapter;
	public ArrayList<String> logs = new ArrayList<String>();
	public boolean recording = false;

	public LogReceiver receiver;

	/**
	 * An inner class, so it can read recording and add to the activity's logs and adapter.
	 * Registered without a handler, it runs on the main thread, where the adapter may be notified.
	 */
	public class LogReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// An intent without the extra yields null, which is still added while recording.
			String log = intent.getStringExtra("DEBUG");

			// 数据处理
			if (recording)
			{
				logs.add(log);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_debug);

		logList = findViewById(R.id.debugLV);

		adapter = new LogAdapter(this, logs);

		logList.setAdapter(adapter);

		Button startBtn = findViewById(R.id.debugStartBtn);
		Button stopBtn = findViewById(R.id.debugStopBtn);
		Button clearBtn = findViewById(R.id.debugClearBtn);
		Button backBtn = findViewById(R.id.debugBackBtn);

		startBtn.setOnClickListener(this);
		stopBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.debugStartBtn:
				recording = true;
				break;
			case R.id.debugStopBtn:
				recording = false;
				break;

			case R.id.debugClearBtn:
				// The adapter is notified only when rows were actually removed.
				if (logs.size() > 0)
				{
					logs.clear();
					adapter.notifyDataSetChanged();
				}
				break;

			case R.id.debugBackBtn:
				if (logs.size() > 0)
				{
					logs.clear();
					adapter.notifyDataSetChanged();
				}
				recording = false;
				this.finish();
				break;
		}

	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The null check keeps a restart from registering a second receiver, since onStop never
		// unregisters it.
		if (receiver == null)
		{
			receiver = new LogReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction("rev_data");
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (receiver != null)
		{
			unregisterReceiver(receiver);
			// Reset so the field matches the unregistered state.
			receiver = null;
		}
	}
}
