package app.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import app.current.core.callback.DataHost;
import app.current.core.callback.ScanCallback;
import app.settings.CommandBytes;
import app.settings.ResponseBytes;
import app.settings.SequenceBytes;
import app.settings.UnitScales;
import app.settings.VoltageState;
import app.util.LogUtils;
import com.google.gson.Gson;
import com.renvonia.current.bean.JsonDataBean;
import com.renvonia.current.bean.VoltageSendBean;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * The app's side of the meter link over a pair of streams. The poller thread asks for a status
 * frame every 100 ms and sends the channel voltages when they change; the reader thread splits the
 * meter's bytes into frames, broadcasts each one ("rev_data", String extra "DEBUG") and hands
 * readings, battery level and serial number requests to AppUtils' host / scanCallback, posted to
 * the main thread.
 */
public class SerialPort {
    private static final String TAG = "SerialPort";
    public static final int POLL_MILLIS = 100;
    static final int DATA_LENGTH = ResponseBytes.dataFrame.length;   // 32
    static final int ERROR_LENGTH = ResponseBytes.errorFrame.length; // 5
    static final int MAX_LINE = 512; // longest text line kept before it is treated as unknown
    private static final Gson GSON = new Gson();

    private final Context context;
    private final InputStream in;
    private final OutputStream out;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set once, so a link lost in both threads is reported only once.
     */
    private final AtomicBoolean lost = new AtomicBoolean();
    private volatile boolean running;
    private Thread reader, poller;
    private float[] lastVoltage;
    private int sequence;

    public SerialPort(Context context, InputStream in, OutputStream out) {
        this.context = context;
        this.in = in;
        this.out = out;
    }

    /**
     * Synchronized so frames written from different threads never interleave on the stream.
     */
    public synchronized void write(byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    /** Starts the reader and poller daemon threads. */
    public void start() {
        if (running) return;
        running = true;
        reader = daemon(this::readLoop, "meter-reader");
        poller = daemon(this::pollLoop, "meter-poller");
    }

    /** Stops both threads and closes the streams; no callback (a lost link reports in linkLost). */
    public void close() {
        running = false;
        // The interrupt ends the poller's sleep; the reader blocked in read ends through the
        // stream close below, and linkLost ignores that error because running is already false.
        for (Thread t : new Thread[] {reader, poller}) if (t != null) t.interrupt();
        try { in.close(); } catch (IOException ignored) { }
        try { out.close(); } catch (IOException ignored) { }
        AppUtils u = AppUtils.instance;
        // Only the port registered in AppUtils clears connected, so closing a replaced port
        // doesn't mark a newer link as down.
        if (u != null && u.serialPort == this) u.connected = false;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        // Daemon threads don't keep the process alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void pollLoop() {
        try {
            while (running) {
                VoltageSendBean bean = VoltageState.sendBean;
                float[] v = bean == null ? null : bean.voltage;
                // Voltages go out only when their contents change, and before the status request,
                // so that poll already follows the new voltages. The clone makes in-place edits of
                // the bean's array count as changes.
                if (v != null && !Arrays.equals(v, lastVoltage)) write(voltageFrame(lastVoltage = v.clone()));
                write(statusRequest(nextSequence()));
                Thread.sleep(POLL_MILLIS);
            }
        } catch (IOException e) {
            linkLost(e);
        } catch (InterruptedException ignored) { // close()
        }
    }

    /** The non-zero entries of SequenceBytes.sequenceBytes in turn. */
    private byte nextSequence() {
        byte[] seq = SequenceBytes.sequenceBytes;
        for (int i = 0; i < seq.length; i++) {
            byte b = seq[sequence++ % seq.length];
            if (b != 0) return b;
        }
        // When every entry is zero, the request keeps its own last byte.
        return CommandBytes.cmdStatusRequest[CommandBytes.cmdStatusRequest.length - 1];
    }

    /** CommandBytes.cmdStatusRequest with its last byte replaced by seq, then CR LF. */
    static byte[] statusRequest(byte seq) {
        byte[] cmd = CommandBytes.cmdStatusRequest, f = Arrays.copyOf(cmd, cmd.length + 2);
        // Result length is the command length + 2.
        f[cmd.length - 1] = seq;
        System.arraycopy(CommandBytes.lineEnd, 0, f, cmd.length, 2);
        return f;
    }

    /** CommandBytes.cmdSetVoltage, 8 big-endian unsigned 16-bit millivolt values, CR LF. */
    static byte[] voltageFrame(float[] volts) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(CommandBytes.cmdSetVoltage, 0, CommandBytes.cmdSetVoltage.length);
        for (int ch = 0; ch < 8; ch++) {
            // Missing channels send 1660 mV; values clamp to 0..65535 mV. Example: 1.66 V → 1660 =
            // 0x067C → bytes 06 7C.
            int mv = (int) Math.max(0, Math.min(0xffff, ch < volts.length ? Math.round(volts[ch] * 1000.0) : 1660));
            f.write(mv >> 8);
            // write(int) keeps only the low 8 bits.
            f.write(mv);
        }
        f.write(CommandBytes.lineEnd, 0, 2);
        return f.toByteArray();
    }

    private void readLoop() {
        try {
            while (running) handle(readFrame());
        } catch (IOException e) {
            linkLost(e);
        }
    }

    private int next() throws IOException {
        int b = in.read();
        // End of stream becomes an IOException, so readLoop reports the link as lost.
        if (b < 0) throw new EOFException("end of stream");
        return b;
    }

    /** Binary frames (f0 01 a8 data, f0 60 00 error) by their fixed length, all else up to CR LF. */
    private byte[] readFrame() throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        int b = next(), b1, b2;
        f.write(b);
        if (b == 0xf0) {
            f.write(b1 = next());
            f.write(b2 = next());
            // An unknown f0 prefix gives length 0; its three bytes stay in the buffer, and the
            // frame is read on as a line.
            int length = b1 == 0x01 && b2 == 0xa8 ? DATA_LENGTH : b1 == 0x60 && b2 == 0x00 ? ERROR_LENGTH : 0;
            for (int i = 3; i < length; i++) f.write(next());
            if (length > 0) return f.toByteArray();
        }
        while (!endsWithCrLf(f.toByteArray()) && f.size() < MAX_LINE) f.write(next());
        // A line that reaches MAX_LINE bytes is returned without CR LF and is treated as unknown.
        return f.toByteArray();
    }

    void handle(byte[] frame) {
        // Anything starting with f0, or not printable ASCII ending in CR LF, is broadcast as hex.
        boolean binary = (frame[0] & 0xff) == 0xf0 || !isText(frame);
        // The text form drops the trailing CR LF; the hex form keeps every byte.
        String text = binary ? hex(frame) : new String(frame, 0, frame.length - 2, StandardCharsets.US_ASCII);
        if (context != null) context.sendBroadcast(new Intent("rev_data").putExtra("DEBUG", text));
        if (isDataFrame(frame)) {
            float[] amps = decodeReadings(frame);
            toHost(h -> h.onReadings(amps));
        } else if (Arrays.equals(frame, ResponseBytes.errorFrame)) {
            LogUtils.error(TAG, "meter reported an error: " + text);
        } else if (Arrays.equals(frame, ResponseBytes.headerRa)) {
            toScan(ScanCallback::onSerialNumberRequested);
        } else if (!binary && text.startsWith("{")) {
            try {
                JsonDataBean bean = GSON.fromJson(text, JsonDataBean.class);
                // A line with no "data" object is dropped without a log.
                if (bean == null || bean.data == null) return;
                int percent = batteryPercent(bean.data.bat);
                toHost(h -> h.onBattery(percent));
            } catch (RuntimeException e) {
                LogUtils.error(TAG, "bad battery line: " + text);
            }
        } else {
            LogUtils.debug("skipped unknown frame %s", text);
        }
    }

    static boolean isDataFrame(byte[] f) {
        // Checks length 32, CR LF at the end, 0xff at byte 28, the three header bytes and the
        // channel ids 0xd1 to 0xd8 at bytes 4, 7, …, 25.
        if (f.length != DATA_LENGTH || !endsWithCrLf(f) || (f[28] & 0xff) != 0xff) return false;
        for (int i = 0; i < 3; i++) if (f[i] != ResponseBytes.dataFrame[i]) return false;
        for (int ch = 0; ch < 8; ch++) if ((f[4 + 3 * ch] & 0xff) != 0xd1 + ch) return false;
        return true;
    }

    /** The eight channel currents of a data frame, in amperes. */
    static float[] decodeReadings(byte[] frame) {
        float[] amps = new float[8];
        // Each group's value bytes follow its id byte.
        for (int ch = 0; ch < 8; ch++) amps[ch] = decodeGroup(frame[5 + 3 * ch], frame[6 + 3 * ch]);
        return amps;
    }

    // Channel group = id (0xd1..0xd8), b1, b2: bit 7 of b1 = sign (1 = negative), bits 6..4 of b1
    // = unit index into UnitScales.unitScales (0 = zero, 1 pA .. 5 A; 6 and 7 are invalid -> NaN),
    // bits 3..0 of b1 then the 8 bits of b2 = 12-bit unsigned mantissa; value = +-mantissa * scale.
    static float decodeGroup(byte b1, byte b2) {
        // A byte is sign-extended to int; the 0x07 mask removes those bits.
        int unit = (b1 >> 4) & 0x07;
        if (unit == 0) return 0f;
        // Also gives NaN for any index beyond a shorter unitScales table.
        if (unit >= UnitScales.unitScales.length) return Float.NaN;
        // Example: b1 0x9A, b2 0x10 gives negative, unit 1, mantissa 0xA10 = 2576, so -2576 ×
        // unitScales[1].
        double value = (((b1 & 0x0f) << 8) | (b2 & 0xff)) * UnitScales.unitScales[unit];
        return (float) ((b1 & 0x80) != 0 ? -value : value);
    }

    /** Cell volts to percent: 3.3 V = 0 %, 4.2 V = 100 %, clamped. */
    static int batteryPercent(float volts) {
        // Example: 3.75 V → 0.45 / 0.9 = 50 %. 3.0 V gives 0 %, 4.5 V gives 100 %.
        return (int) Math.max(0, Math.min(100, Math.round((volts - 3.3) / 0.9 * 100.0)));
    }

    static boolean endsWithCrLf(byte[] f) {
        return f.length >= 2 && f[f.length - 2] == 0x0d && f[f.length - 1] == 0x0a;
    }

    /** Printable ASCII up to CR LF: broadcast as text, everything else as hex. */
    private static boolean isText(byte[] f) {
        if (!endsWithCrLf(f)) return false;
        // Bytes are signed, so 0x80 and above read as negative and fail the lower bound.
        for (int i = 0; i < f.length - 2; i++) if (f[i] < 0x20 || f[i] > 0x7e) return false;
        return true;
    }

    /** Upper-case hex bytes separated by spaces, e.g. "F0 60 00 0D 0A". */
    public static String hex(byte[] f) {
        StringBuilder s = new StringBuilder();
        for (byte b : f) s.append(s.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xff));
        return s.toString();
    }

    /** Callbacks run on the main thread, with the host / scanCallback set at that time. */
    private void toHost(Consumer<DataHost> call) {
        // The host is read when the post runs, so a host cleared in between drops the call.
        main.post(() -> { DataHost h = AppUtils.getInstance().host; if (h != null) call.accept(h); });
    }
    private void toScan(Consumer<ScanCallback> call) {
        main.post(() -> { ScanCallback c = AppUtils.getInstance().scanCallback; if (c != null) call.accept(c); });
    }

    /** End of stream or an I/O error while running: connected = false, onConnectionChanged(false), stop. */
    private void linkLost(IOException e) {
        // A stopped port, whose own close caused the error, or a second report, is ignored.
        if (!running || !lost.compareAndSet(false, true)) return;
        LogUtils.error(TAG, "link lost: " + e);
        AppUtils.getInstance().connected = false;
        toScan(c -> c.onConnectionChanged(false));
        close();
    }
}
