package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.settings.ResponseBytes;
import app.settings.UnitScales;

import modules.device.common.helper.ConnectionHelper;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

/**
 * Test-scope stand-in for the eight-channel current meter; NOT part of the app. The real device
 * is not rebuilt: this is a plain simulation behind Robolectric's Bluetooth shadows that speaks
 * the app's frames. It answers each status request (f0 01 a1 seq CR LF) with a data frame
 * (f0 01 a8 seq, groups d1..d8, ff seq, CR LF) whose currents follow I = (V - 1.66) / R + leak per
 * channel, stores voltage frames (f2 08, 8 x u16 BE mV, CR LF) and "#WA<sn>" lines, asks for a
 * serial number with "#RA" while it has none (on attach, then every 10th request), sends its
 * battery JSON every 10th request and answers unknown binary commands with the error frame.
 * One daemon thread reads and writes both pipes (Piped streams break when their writer dies).
 */
public class MeterStandIn {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String NAME = "Meter-01";

    private final double[] loads = new double[8], leaks = new double[8], volts = new double[8];
    private String serialNumber;
    private double battery = 4.20;
    private int requests;
    private volatile boolean running;
    private Thread thread;
    private InputStream fromApp;
    private OutputStream toApp;

    private MeterStandIn(String serialNumber) {
        this.serialNumber = serialNumber == null ? "" : serialNumber;
        for (int ch = 0; ch < 8; ch++) {
            loads[ch] = (ch + 1) * 100e3;
            leaks[ch] = (ch + 1) * 10e-9;
            volts[ch] = 1.66;
        }
    }

    /** Enables the default adapter and bonds the device "Meter-01"; serialNumber "" = none yet. */
    @SuppressWarnings("deprecation") // BluetoothAdapter.getDefaultAdapter(), as the app uses it
    public static MeterStandIn install(String serialNumber) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(device)));
        return new MeterStandIn(serialNumber);
    }

    /** Waits up to timeoutMillis for helper.socket, then serves it on one long-lived daemon thread. */
    public void attachTo(ConnectionHelper helper, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (helper.socket == null) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("no socket after " + timeoutMillis + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while waiting for the socket", e);
            }
        }
        ShadowBluetoothSocket socket = shadowOf(helper.socket);
        fromApp = socket.getOutputStreamSink();
        toApp = socket.getInputStreamFeeder();
        running = true;
        thread = new Thread(this::serve, "meter-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        running = false;
        if (thread != null) thread.interrupt();
    }

    public synchronized String serialNumber() { return serialNumber; }
    public synchronized double[] voltages() { return volts.clone(); }
    public synchronized double batteryVolts() { return battery; }
    public synchronized int requestCount() { return requests; }
    public synchronized void setLoad(int channel, double ohms) { loads[channel] = ohms; }
    public synchronized void setLeak(int channel, double amps) { leaks[channel] = amps; }

    private void serve() {
        try {
            if (serialNumber().isEmpty()) send(ResponseBytes.headerRa);
            while (running) answer(readFrame());
        } catch (IOException e) {
            // the app closed the link or stop() interrupted the read
        } finally {
            running = false;
        }
    }

    private void send(byte[] frame) throws IOException {
        toApp.write(frame);
        toApp.flush();
    }

    private int next() throws IOException {
        int b = fromApp.read();
        if (b < 0) throw new IOException("end of stream");
        return b;
    }

    /** Status request (6 bytes) and voltage frame (20 bytes) by length, anything else up to CR LF. */
    private byte[] readFrame() throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        int b0 = next(), b1 = next();
        f.write(b0);
        f.write(b1);
        int length = b0 == 0xf0 && b1 == 0x01 ? 6 : b0 == 0xf2 && b1 == 0x08 ? 20 : 0;
        for (int i = 2; i < length; i++) f.write(next());
        while (length == 0 && !endsWithCrLf(f.toByteArray()) && f.size() < 512) f.write(next());
        return f.toByteArray();
    }

    private static boolean endsWithCrLf(byte[] f) {
        return f.length >= 2 && f[f.length - 2] == 0x0d && f[f.length - 1] == 0x0a;
    }

    private void answer(byte[] f) throws IOException {
        int b0 = f[0] & 0xff;
        if (f.length == 6 && b0 == 0xf0 && (f[2] & 0xff) == 0xa1 && endsWithCrLf(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            synchronized (this) {
                out.write(dataFrame(f[3]), 0, 32);
                requests++;
                battery = Math.max(3.3, battery - 0.002);
                if (requests % 10 == 0) {
                    byte[] json = String.format(Locale.US, "{\"data\":{\"bat\":%.3f}}\r\n", battery).getBytes(StandardCharsets.US_ASCII);
                    out.write(json, 0, json.length);
                    if (serialNumber.isEmpty()) out.write(ResponseBytes.headerRa, 0, ResponseBytes.headerRa.length);
                }
            }
            send(out.toByteArray());
        } else if (f.length == 20 && b0 == 0xf2 && endsWithCrLf(f)) {
            synchronized (this) {
                for (int ch = 0; ch < 8; ch++) volts[ch] = (((f[2 + 2 * ch] & 0xff) << 8) | (f[3 + 2 * ch] & 0xff)) / 1000.0;
            }
        } else if (b0 == '#' && f.length > 5 && f[1] == 'W' && f[2] == 'A' && endsWithCrLf(f)) {
            synchronized (this) {
                serialNumber = new String(f, 3, f.length - 5, StandardCharsets.US_ASCII);
            }
        } else if (b0 >= 0x80) {
            send(ResponseBytes.errorFrame);
        }
    }

    /** Header f0 01 a8 seq, groups d1..d8 with the computed currents, trailer ff seq, CR LF. */
    private byte[] dataFrame(byte seq) {
        byte[] f = new byte[32];
        f[0] = (byte) 0xf0; f[1] = 0x01; f[2] = (byte) 0xa8; f[3] = seq;
        for (int ch = 0; ch < 8; ch++) {
            double amps = (volts[ch] - 1.66) / loads[ch] + leaks[ch];
            f[4 + 3 * ch] = (byte) (0xd1 + ch);
            int code = encode(amps);
            f[5 + 3 * ch] = (byte) (code >> 8);
            f[6 + 3 * ch] = (byte) code;
        }
        f[28] = (byte) 0xff; f[29] = seq; f[30] = 0x0d; f[31] = 0x0a;
        return f;
    }

    /** Two group bytes: sign bit 15, unit index bits 14..12 (smallest unit that fits), 12-bit mantissa. */
    static int encode(double amps) {
        double a = Math.abs(amps);
        for (int unit = 1; unit < UnitScales.unitScales.length; unit++) {
            long m = Math.round(a / UnitScales.unitScales[unit]);
            if (m == 0) return 0;
            if (m <= 0xfff || unit == UnitScales.unitScales.length - 1) return (amps < 0 ? 0x8000 : 0) | unit << 12 | (int) Math.min(m, 0xfff);
        }
        return 0;
    }
}
