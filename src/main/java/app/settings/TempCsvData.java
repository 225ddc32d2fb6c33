/*
 * Buffers measurement rows as CSV text in memory and appends them to a temp file, so a recording
 * is kept until it is saved or reset. The constructor fixes the channel count and the paths. If a
 * temp file is already present, it offers a non-cancelable dialog to save or delete it. writeRow
 * builds rows in buffer. flushData writes them to outputStream, putting a UTF-8 BOM and the
 * buildHeader text before the first batch, and does nothing while outputStream is null. reset
 * deletes the file and clears the state, and copyTo copies the file to a chosen path.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.chart.view.ShareDialog;
import app.util.FileUtils;
import app.util.LogUtils;

import helper.format.FormatUtils;

import com.renvonia.current.AppData;
import com.renvonia.current.release.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TempCsvData {
    public final String tag = TempCsvData.class.getSimpleName();
    public Context context;
    public AppData appData;

    /**
     * These paths are static, so all instances share them and each constructor call overwrites
     * them.
     */
    public static String saveDir;
    public static String tempFilePath;
    public StringBuilder buffer;
    /**
     * Set by the first successful flush, so the BOM and header are written once per file; reset
     * clears it again.
     */
    public boolean headerWritten = false;
    public FileOutputStream outputStream = null;

    public String timeText = "";
    public String ampText = "";
    public String voltText = "";

    public Dialog dialog;
    public AlertDialog.Builder dialogBuilder;

    public ShareDialog saveDialog;

    /**
     * When true, rows leave out the rate column and the header leaves out the ΔI/I0 columns.
     */
    public boolean voltageMode = false;

    public int lastChannel;
    public int channelCount;

    /**
     * The context must be an Activity, because the cast throws otherwise, and its application
     * context must be AppData.
     */
    public TempCsvData(Context context) {
        System.out.println("TempCsvData Init");

        Activity activity = (Activity) context;
        this.context = context;

        appData = (AppData) context.getApplicationContext();


        channelCount = appData.maxIndex;
        // For example, maxIndex 5 gives channelCount 5 and lastChannel 4.
        lastChannel = channelCount - 1;

        saveDir = Environment.getExternalStorageDirectory().getPath() + "/AcmeLab/Current/";
        tempFilePath = saveDir + "temp.csv";
        System.out.println(tempFilePath);

        buffer = new StringBuilder();

        if (FileUtils.exists(tempFilePath)) {
            System.out.println("find the temp file");

            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.alert_dialog));

            View v = LayoutInflater.from(context).inflate(R.layout.dialog_temp_file, null);

            Button saveBtn = v.findViewById(R.id.save_btn);
            Button deleteBtn = v.findViewById(R.id.delete_btn);
            TextView pathTv = v.findViewById(R.id.path_tv);

            pathTv.setText(String.format("Path: %s", tempFilePath));

            saveBtn.setOnClickListener(new ShowSaveDialogListener(this));
            deleteBtn.setOnClickListener(new DismissDialogListener(this));

            dialogBuilder.setView(v);
            dialogBuilder.setCancelable(false);
            dialog = dialogBuilder.create();

            dialog.show();
        }
    }

    /**
     * Appends one channel's sample to buffer. Index 0 starts a row with the raw time. Each call
     * then adds a comma and the raw current, plus a comma and the rate outside voltage mode. The
     * voltage columns and newline then close the row, either on every call or only at one index,
     * as chosen below.
     */
    public void writeRow(int index, double time, float current, float gateVoltage, double rate) {
        // Trims the exponent to four mantissa decimals, e.g. 1.234567E-05 becomes "1.2346E-5";
        // ampText only gates whether the raw current is appended.
        String base = String.format(Locale.US, "%E", current);
        base = base.replace("E-0", "E-");
        ampText = String.format("%.4f", Double.parseDouble(base.substring(0, base.indexOf(".") + 5))) + base.substring(base.indexOf("E"));
        voltText = FormatUtils.format(gateVoltage, 4);
        voltText = FormatUtils.format(rate, 4);
        if (index == 0) {
            timeText = FormatUtils.format(time, 3);
            if (TextUtils.isEmpty(timeText))
                buffer.append("");
            else
                buffer.append(time);
        }

        buffer.append(",");
        if (TextUtils.isEmpty(ampText))
            buffer.append("");
        else
            buffer.append(current);

        if (!voltageMode) {
            buffer.append(",");
            if (TextUtils.isEmpty(voltText))
                buffer.append("");
            else
                buffer.append(rate);

        }

        // When channelEnable[0] is 1 each call is a complete row: channel value, current, optional
        // rate, then the voltage columns.
        if (appData.settings.channelEnable[0] == 1) {
            buffer.append(",");
            if (voltageMode) {
                // In voltage mode the row ends with Vds and then the gate voltage, or with the
                // gate voltage alone when selectedIndex is 0.
                if (appData.selectedIndex != 0) {
                    buffer.append(VoltageState.sendBean.vds).append(",");
                }
                buffer.append(gateVoltage);
            } else {
                // With selectedIndex 0 a single anode voltage is written: vout1Input if vgsCh[2]
                // is set, else vout2Input if vgsCh[1] is set, else 0.
                if (appData.selectedIndex == 0) {
                    float voltage2;
                    if (VoltageState.sendBean.vgsCh[2]) voltage2 = VoltageState.sendBean.vout1Input;
                    else if (VoltageState.sendBean.vgsCh[1]) voltage2 = VoltageState.sendBean.vout2Input;
                    else voltage2 = 0.0f;
                    buffer.append(FormatUtils.format(voltage2, 4));
                } else {
                    buffer.append(VoltageState.sendBean.vds).append(",");
                    buffer.append(VoltageState.sendBean.vgsInput[2]);
                }
            }
        } else {
            // In the multi-channel layout, earlier calls return with the row still open. Only
            // index lastChannel - 1, which is 3 when maxIndex is 5, adds the voltage columns and
            // the newline.
            if (index != lastChannel - 1) {
                return;
            }

            buffer.append(",");

            if (voltageMode) {
                if (appData.selectedIndex == 0) {
                    // Seven fixed slots, one per output, each followed by a comma: the gate
                    // voltage where vgsCh is set, else 0.0. The row therefore ends with a trailing
                    // comma.
                    for (int i = 0; i < 7; i++) {
                        if (VoltageState.sendBean.vgsCh[i]) {
                            buffer.append(gateVoltage);
                        } else {
                            buffer.append(0.0f);
                        }
                        buffer.append(",");
                    }
                } else {
                    // Each output adds at most one column, checked in the order Vds, bias, gate.
                    // An output with none of these flags adds nothing, so the column count depends
                    // on the flags.
                    for (int i = 0; i < 7; i++) {
                        if (VoltageState.sendBean.vdsCh[i]) {
                            buffer.append(VoltageState.sendBean.vds).append(",");
                        } else if (VoltageState.sendBean.vbiasCh[i]) {
                            buffer.append(VoltageState.sendBean.vbiasInput[i]).append(",");
                        } else if (VoltageState.sendBean.vgsCh[i]) {
                            buffer.append(gateVoltage).append(",");
                        }
                    }
                }
            } else {
                if (appData.selectedIndex == 0) {
                    for (int i = 0; i < 7; i++) {
                        buffer.append(VoltageState.sendBean.vgsInput[i]).append(",");
                    }
                } else {
                    for (int i = 0; i < 7; i++) {
                        if (VoltageState.sendBean.vdsCh[i]) {
                            buffer.append(VoltageState.sendBean.vds).append(",");
                        } else if (VoltageState.sendBean.vbiasCh[i]) {
                            buffer.append(VoltageState.sendBean.vbiasInput[i]).append(",");
                        } else if (VoltageState.sendBean.vgsCh[i]) {
                            buffer.append(VoltageState.sendBean.vgsInput[i]).append(",");
                        }
                    }
                }
            }
        }

        buffer.append("\n");
    }

    /**
     * Deletes the temp file, empties the buffer and flushes and closes outputStream. Clearing
     * headerWritten makes the next file start again with the BOM and header.
     */
    public void reset() {
        if (FileUtils.exists(tempFilePath)) {
            FileUtils.delete(tempFilePath);
        }

        headerWritten = false;
        if (buffer != null && buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final StringBuilder buildHeader() {
        StringBuilder headerBuilder = new StringBuilder();
        StringBuilder subTitleBuilder = new StringBuilder();
        StringBuilder unitTextBuilder = new StringBuilder();

        // totalIndex equals channelCount. Position 0 of the loop stands for the time column, so
        // channels fill positions 1 to totalIndex - 1.
        int totalIndex = lastChannel + 1;

        if (appData.settings.channelEnable[0] == 1) {
            subTitleBuilder.append(",Ch");
            unitTextBuilder.append("Time (s)");
            unitTextBuilder.append(",I (A)");

            if (voltageMode) {
                unitTextBuilder.append(",Voltage (V)");

                if (appData.selectedIndex == 0) {
                    subTitleBuilder.append(",Vanode");
                    subTitleBuilder.append(String.format("(Vout%s)", VoltageState.sendBean.vgsCh[1] ? 2 : 1));
                } else {
                    subTitleBuilder.append(",Vds,Vgs");
                    unitTextBuilder.append(",Voltage (V)");
                }
            } else {
                unitTextBuilder.append(",ΔI/I0 (%)");

                if (appData.selectedIndex == 0) {
                    subTitleBuilder.append(",,Vanode");
                    subTitleBuilder.append(String.format("(Vout%s)", VoltageState.sendBean.vgsCh[1] ? 2 : 1));
                    unitTextBuilder.append(",Voltage(V)");
                } else {
                    subTitleBuilder.append(",,Vds,Vgs");
                    unitTextBuilder.append(",Voltage (V),Voltage (V)");
                }
            }
        } else {
            for (int i = 0; i < totalIndex; i++) {
                if (i == 0) {
                    unitTextBuilder.append("Time (s)");
                } else {
                    unitTextBuilder.append(",I (A)");
                    if (!voltageMode) {
                        unitTextBuilder.append(",ΔI/I0 (%)");
                    }
                }

                // Channel labels are bounded by appData.lastIndex, not lastChannel. Outside
                // voltage mode each label gets an extra comma to span its ΔI/I0 column.
                if (i < appData.lastIndex) {
                    subTitleBuilder.append(",Ch").append(i + 1);
                    if (!voltageMode) {
                        subTitleBuilder.append(",");
                    }
                }
            }
            for (int i = 0; i < 7; i++) {
                if (appData.selectedIndex == 0) {
                    subTitleBuilder.append(String.format(",Vanode(V%s)", i + 1));
                } else {
                    int j = i + 1;
                    if (i == 0) {
                        subTitleBuilder.append(",");
                    }
                    if (VoltageState.sendBean.vdsCh[i]) {
                        subTitleBuilder.append(String.format("Vds(V%s),", j));
                    }
                    if (VoltageState.sendBean.vbiasCh[i]) {
                        subTitleBuilder.append(String.format("Vbias(V%s),", j));
                    }
                    if (VoltageState.sendBean.vgsCh[i]) {
                        subTitleBuilder.append(String.format("Vgs(V%s),", j));
                    }
                }
                unitTextBuilder.append(",Voltage(V)");
            }
        }

        SimpleDateFormat headerTimeFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        String date = headerTimeFormat.format(new Date(System.currentTimeMillis()));


        headerBuilder.append(date).append("\n");
        headerBuilder.append(subTitleBuilder).append("\n");
        headerBuilder.append(unitTextBuilder).append("\n");

        return headerBuilder;
    }

    /**
     * Writes and clears the buffer only when outputStream is set and the temp file exists;
     * otherwise the rows stay buffered for a later call.
     */
    public void flushData() {
        try {
            if (outputStream == null) {
                return;
            }

            if (FileUtils.exists(tempFilePath)) {
                if (!headerWritten) {
                    // UTF-8 byte order mark
                    outputStream.write(new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf});
                    outputStream.write(buildHeader().append(buffer).toString().getBytes());
                    headerWritten = true;
                } else {
                    outputStream.write(buffer.toString().getBytes());
                }
                // If a write throws, the IOException skips this line, so the buffered rows are
                // kept.
                buffer.delete(0, buffer.length());
            }
        } catch (IOException e) {
            LogUtils.error(tag, e.toString());
        }
    }

    /**
     * 文件拷贝
     *
     * @param newPath 要保存的地址
     */
    public void copyTo(String newPath) throws IOException {
        // Returns without error when there is no readable temp file. An existing target is deleted
        // first. Bytes are then copied in 1024-byte chunks, and try-with-resources closes both
        // streams.
        if (!FileUtils.exists(tempFilePath))
            return;
        File oldfile = new File(tempFilePath);
        File newfile = new File(newPath);
        if (!oldfile.exists() || !oldfile.isFile() || !oldfile.canRead()) {
            return;
        }
        if (newfile.exists())
            newfile.delete();
        try (FileInputStream fosfrom = new FileInputStream(oldfile);
             FileOutputStream fosto = new FileOutputStream(newfile)) {
            byte[] bt = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); // 将内容写到新文件当中
            }
        } catch (Exception ex) {
            // A failed copy reaches the caller, which reports it.
            Log.e("readfile", ex.toString());
            throw ex;
        }
    }
}
