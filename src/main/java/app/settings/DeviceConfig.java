/*
 * Keeps device and display settings in public fields mirrored in a shared PrefsStore named
 * "configuration". The constructor puts a default for every key in the values map, passes it to
 * writeAll with false, then calls load, which reads each key back into its field. save refills the
 * map from the fields, writes it with true and calls load again. Int and float arrays travel as
 * comma-joined strings, built by joinInts and joinFloats and split back on load.
 */
package app.settings;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.storage.PrefsStore;

public class DeviceConfig {
    public static DeviceConfig create (Context context) {
        return new DeviceConfig(context);
    }

    public Map<String, Object> values;
    public PrefsStore prefs;
    /**
     * Every initializer below lasts only until the constructor's load call overwrites each field
     * from the store.
     */
    public String title;
    public String device;
    public String snCode = "0000000000000";
    public String hardwareVersion;
    public int installFlag = 0;
    public int absFlag = 0;
    public float rParam0;
    public float cParam0;
    public float yScale = 8;
    public int[] channelEnable = new int[] {0, 1, 1, 1, 1, 1, 1, 1, 1};
    public float[] capParam = new float[] {0f, 0f, 0f, 0f, 0f};
    public String viewDuration;
    public int updateFreq = 0;
    public int drawCircle = 1;
    public int[] chautoEnable = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
    public int toolsId = 0;
    public String lastUpdate;


    public DeviceConfig (Context context) {
        this.values = new HashMap<>();
        if (this.prefs == null) {
            // The first DeviceConfig creates the shared PrefsStore; later ones reuse it and ignore
            // their own context for it.
            if (PrefsStore.instance == null) {
                PrefsStore.instance = new PrefsStore(context, "configuration", null);
            }
            this.prefs = PrefsStore.instance;
            // The key is spelled "tittle" here, in load and in save; all three must match.
            this.values.put("tittle", "Acmetek");
            this.values.put("device", "");
            this.values.put("sn_code", "");
            this.values.put("hardware_version", "");
            this.values.put("install_flag", this.installFlag);
            this.values.put("abs_flag", this.absFlag);
            // Defaults of 4096f are written here, while load's own fallback for these keys is 0f.
            this.values.put("r_param_0", 4096f);
            this.values.put("c_param_0", 4096f);
            this.values.put("y_scale", 8f);
            this.values.put("channel_enable", joinInts(this.channelEnable));
            this.values.put("cap_param", joinFloats(this.capParam));
            this.values.put("view_duration", String.valueOf(20));
            this.values.put("update_freq", this.updateFreq);
            this.values.put("draw_circle", this.drawCircle);
            this.values.put("chauto_enable", joinInts(this.chautoEnable));
            this.values.put("tools_id", this.toolsId);
            this.values.put("last_update", "2020-04-13");
            this.prefs.writeAll(this.values, false);
            this.load();
        }
    }

    /**
     * Picks the getter by the runtime type of defaultValue, so it must be a String, Integer,
     * Boolean, Float or Long; any other default, a null one, or null prefs returns null.
     * getValue("y_scale", 0f) uses getFloat.
     */
    public Object getValue (String key, Object defaultValue) {
        PrefsStore prefs = this.prefs;
        Object value = null;
        if (prefs != null) {
            if (defaultValue instanceof String) {
                value = prefs.preferences.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                value = prefs.preferences.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                value = prefs.preferences.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                value = prefs.preferences.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                value = prefs.preferences.getLong(key, (Long) defaultValue);
            }
        }
        return value;
    }

    public final void load(){
        this.title = (String) getValue("tittle", "");
        this.device = (String) getValue("device", "");
        this.snCode = (String) getValue("sn_code", "");
        this.hardwareVersion = (String) getValue("hardware_version", "");
        this.installFlag = (Integer) getValue("install_flag", 0);
        this.absFlag = (Integer) getValue("abs_flag", 0);
        // A Float default is needed: a plain 0 would box to Integer and read through getInt.
        this.rParam0 = (Float) getValue("r_param_0", FloatDefaults.ZERO);
        this.cParam0 = (Float) getValue("c_param_0", FloatDefaults.ZERO);
        this.yScale = (Float) getValue("y_scale", FloatDefaults.ZERO);
        this.channelEnable = parseIntArray((String) getValue("channel_enable", ""));
        // Parsed like parseIntArray but as floats: "0.0,0.0,0.0,0.0,0.0" gives five zeros.
        String[] x = ((String) getValue("cap_param", "")).split(",");
        float[] c = new float[x.length];
        for (int i = 0; i < x.length; i++) {
            c[i] = Float.parseFloat(x[i]);
        }
        this.capParam = c;
        this.viewDuration = (String) getValue("view_duration", "");
        this.updateFreq = (int) getValue("update_freq", 0);
        this.drawCircle = (int) getValue("draw_circle", 0);
        this.chautoEnable = parseIntArray((String) getValue("chauto_enable", ""));
        this.toolsId = (int) getValue("tools_id", 0);
        this.lastUpdate = (String) getValue("last_update", "");
    }

    /**
     * An empty string splits into one empty element that Integer.parseInt rejects with
     * NumberFormatException, so each stored list needs at least one number.
     */
    public final int[] parseIntArray (String csv) {
        String[] x = csv.split(",");
        int[] r = new int[x.length];
        for(int i = 0; i < x.length; i++) {
            r[i] = Integer.parseInt(x[i]);
        }
        return r;
    }

    /**
     * Appends each value plus a comma, then cuts the last comma: {1.5f, 2f} gives "1.5,2.0". The
     * array must not be empty, or lastIndex is -1 and substring throws.
     */
    public final String joinFloats (float[] a) {
        StringBuilder builder = new StringBuilder();
        for (float x : a) {
            builder.append(x).append(",");
        }
        int lastIndex = builder.length() - 1;
        return builder.toString().substring(0, lastIndex);
    }

    public final String joinInts (int[] a) {
        StringBuilder builder = new StringBuilder();
        for (int x : a) {
            builder.append(x).append(",");
        }
        int lastIndex = builder.length() - 1;
        return builder.toString().substring(0, lastIndex);
    }

    /**
     * Refills the map only when it holds entries, which the constructor ensures; load runs in both
     * cases.
     */
    public void save () {
        if (this.values.size() > 0) {
            // Clearing drops any other keys a caller put in the public map, so only the listed
            // ones are written.
            this.values.clear();
            this.values.put("tittle", this.title);
            this.values.put("device", this.device);
            this.values.put("sn_code", this.snCode);
            this.values.put("hardware_version", this.hardwareVersion);
            this.values.put("install_flag", this.installFlag);
            this.values.put("abs_flag", this.absFlag);
            this.values.put("r_param_0", this.rParam0);
            this.values.put("c_param_0", this.cParam0);
            this.values.put("y_scale", this.yScale);
            this.values.put("channel_enable", this.joinInts(this.channelEnable));
            this.values.put("cap_param", this.joinFloats(this.capParam));
            this.values.put("view_duration", this.viewDuration);
            this.values.put("update_freq", this.updateFreq);
            this.values.put("draw_circle", this.drawCircle);
            this.values.put("chauto_enable", this.joinInts(this.chautoEnable));
            this.values.put("tools_id", this.toolsId);
            this.values.put("last_update", this.lastUpdate);
            this.prefs.writeAll(values, true);
        }
        this.load();
    }
}
