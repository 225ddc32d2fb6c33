/*
 * Loads a JSON list of version entries from the bundled asset "ver/ver.json" and keeps it in a
 * static string, so later instances in the same process skip the read once it is non-empty. The
 * text must parse as one complete JSON object. Gson then turns it into a JsonVerLogBean, whose
 * title labels the back view and whose introduction list fills the ListView. Tapping an entry
 * starts VerLogActivity with that entry's code and log lines. ButterKnife binds the views in
 * onCreate and releases them in onDestroy.
 */
package com.renvonia.current.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.current.base.adapter.VerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.renvonia.current.bean.JsonVerLogBean;
import com.renvonia.current.release.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 版本列表 Activity
 */
public class VerListActivity extends AppCompatActivity {

    /**
     * Static cache shared by every instance. An empty or failed read leaves it "", so the asset is
     * read again on the next onCreate.
     */
    public static String verJson = "";
    public JsonVerLogBean verLog;
    /**
     * The anonymous TypeToken subclass captures the full type that Gson.fromJson needs.
     */
    public Type verLogType = new TypeToken<JsonVerLogBean>() {
    }.getType();
    public VerAdapter adapter;
    public Gson gson = new Gson();
    public Unbinder unbinder;

    @BindView(R.id.backTv)
    public TextView backTv;
    @BindView(R.id.ver_list)
    public ListView verList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_list);
        // Binding must happen before backTv or verList is touched below; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);

        if ("".equals(verJson)) {
            StringBuilder sb = new StringBuilder();
            AssetManager am = getResources().getAssets();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open("ver/ver.json")))) {
                String line;

                // readLine drops line terminators, so the lines are joined directly; JSON only
                // needs them as whitespace between tokens.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException ex) {
                // On a read error, the lines read so far stay in sb and are still cached below.
                ex.printStackTrace();
            }
            verJson = sb.toString();
        }

        // Only a complete JSON object is shown; anything else is silently ignored
        final boolean valid;
        try {
            JsonReader jr = new JsonReader(new StringReader(verJson));
            JsonElement je = JsonParser.parseReader(jr);
            // Content after the first value makes the text invalid, so input such as "{}{}" ends
            // in the catch below.
            if (!(je instanceof JsonNull) && jr.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
            valid = je instanceof JsonObject;
        } catch (Exception e) {
            // Returning here leaves the list empty and the title as in the layout, with no message
            // shown.
            return;
        }
        if (valid) {
            // verJson is parsed a second time, this time into the bean.
            verLog = gson.fromJson(verJson, verLogType);
            System.out.println(verLog.getName());
            backTv.setText(verLog.getTittle());
            adapter = new VerAdapter(this, verLog.getIntroduction());
            verList.setAdapter(adapter);
            verList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(VerListActivity.this, VerLogActivity.class);
                    // The position indexes adapter.items directly, and the extra keys "code" and
                    // "log" are the ones VerLogActivity reads.
                    intent.putExtra("code", adapter.items.get(position).getCode());
                    // putStringArrayListExtra needs an ArrayList, so the log list is copied into
                    // one.
                    intent.putStringArrayListExtra("log", new ArrayList<>(adapter.items.get(position).getLog()));
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick({R.id.backTv})
    public void onClick(View view) {
        if (view.getId() == R.id.backTv) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
