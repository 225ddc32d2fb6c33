/*
 * Tests SerialPort's frame reader on canned byte streams, and ends with a full connection to the
 * MeterStandIn meter. setUp resets the AppUtils singleton, installs the recording Host and Scan
 * callbacks and clears the shared VoltageState.sendBean.voltage. tearDown closes ports, stops the
 * meter and restores that voltage and the singleton, so no test leaks state. feed() joins frames
 * into one input stream, starts a SerialPort on it and waits for the end-of-stream disconnect.
 * Only then are readings, battery percents, serial-number requests and broadcasts checked.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.current.core.callback.DataHost;
import app.current.core.callback.ScanCallback;
import app.settings.ResponseBytes;
import app.settings.VoltageState;

import modules.device.common.helper.ConnectionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.MeterStandIn;

/**
 * A plain Application replaces the app's own class, so AppUtils is initialised by hand in setUp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialPortTest {
    /** Sequence 0x12; channels: +10 nA, -1500 uA, zero (sample bytes), 4095 pA, 1 A, zero with CR LF bytes, 13 uA, -2 mA. */
    static final byte[] DATA = {
            (byte) 0xf0, 0x01, (byte) 0xa8, 0x12,
            (byte) 0xd1, 0x20, 0x0a, (byte) 0xd2, (byte) 0xb5, (byte) 0xdc,
            (byte) 0xd3, (byte) 0x82, (byte) 0x88, (byte) 0xd4, 0x1f, (byte) 0xff,
            (byte) 0xd5, 0x50, 0x01, (byte) 0xd6, 0x0d, 0x0a,
            (byte) 0xd7, 0x30, 0x0d, (byte) 0xd8, (byte) 0xc0, 0x02,
            (byte) 0xff, 0x12, 0x0d, 0x0a};
    /**
     * Expected amperes, in channel order, for the single reading decoded from DATA.
     */
    static final float[] DATA_AMPS = {10e-9f, -1.5e-3f, 0f, 4.095e-9f, 1f, 0f, 13e-6f, -2e-3f};

    static class Host implements DataHost {
        /**
         * Copy-on-write lists, so the test can read them while callbacks are still adding to them.
         */
        final List<float[]> readings = new CopyOnWriteArrayList<>();
        final List<Integer> battery = new CopyOnWriteArrayList<>();
        @Override public void onReadings(float[] amps) { readings.add(amps); }
        @Override public void onBattery(int percent) { battery.add(percent); }
        /**
         * NaN before any reading, so tolerance checks such as the one in meterStandInEndToEnd stay
         * false until data arrives.
         */
        float last(int ch) { return readings.isEmpty() ? Float.NaN : readings.get(readings.size() - 1)[ch]; }
    }

    static class Scan implements ScanCallback {
        final AtomicInteger snRequests = new AtomicInteger();
        final List<Boolean> connection = new CopyOnWriteArrayList<>();
        @Override public void onConnectionChanged(boolean connected) { connection.add(connected); }
        @Override public void onSerialNumberRequested() { snRequests.incrementAndGet(); }
    }

    private final Host host = new Host();
    private final Scan scan = new Scan();
    private Application app;
    private SerialPort port;
    private MeterStandIn standIn;
    private float[] savedVoltage;

    @Before
    public void setUp() {
        // Nulling the singleton makes getInstance build a fresh one bound to this test's
        // application.
        AppUtils.instance = null;
        app = RuntimeEnvironment.getApplication();
        AppUtils.getInstance().init(app);
        AppUtils.getInstance().host = host;
        AppUtils.getInstance().scanCallback = scan;
        // The voltage array is shared static state; it is saved here and put back in tearDown.
        savedVoltage = VoltageState.sendBean.voltage;
        VoltageState.sendBean.voltage = null;
    }

    @After
    public void tearDown() {
        if (port != null) port.close();
        // The end-to-end test opens its port through ConnectionHelper and stores it in AppUtils,
        // which port does not cover.
        if (AppUtils.instance != null && AppUtils.instance.serialPort != null) AppUtils.instance.serialPort.close();
        if (standIn != null) standIn.stop();
        VoltageState.sendBean.voltage = savedVoltage;
        AppUtils.instance = null;
    }

    /** Runs the app's reader over the given bytes and waits until it reaches the end of the stream. */
    private void feed(byte[]... frames) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] f : frames) bytes.write(f, 0, f.length);
        // The output stream only collects writes; nothing reads it.
        port = new SerialPort(app, new ByteArrayInputStream(bytes.toByteArray()), new ByteArrayOutputStream());
        port.start();
        // A disconnect report marks the reader reaching end of stream, and only then are the
        // results complete.
        assertTrue("end of stream reported", waitFor(() -> scan.connection.contains(false)));
        assertTrue(!AppUtils.getInstance().connected);
    }

    private static byte[] line(String text) {
        // Text frames end in CR LF, ASCII-encoded.
        return (text + "\r\n").getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Polls every 20 ms for up to 5 s, idling the main looper each round so posted callbacks run;
     * returns false on timeout or interrupt.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    @Test
    public void dataFrameGivesAmperes() {
        // This byte pair must decode to exactly zero; the tolerance is 0.
        assertEquals(0f, SerialPort.decodeGroup((byte) 0x82, (byte) 0x88), 0f);
        feed(DATA);
        assertEquals(1, host.readings.size());
        float[] amps = host.readings.get(0);
        // The tolerance is 1e-6 of the expected value, so the two zero channels must decode to
        // exactly 0.
        for (int ch = 0; ch < 8; ch++) assertEquals("channel " + (ch + 1), DATA_AMPS[ch], amps[ch], Math.abs(DATA_AMPS[ch]) * 1e-6);
    }

    @Test
    public void batteryJsonGivesPercent() {
        // The three lines give 50, 100 and 0 percent, in arrival order.
        feed(line("{\"data\":{\"bat\":3.75}}"), line("{\"data\":{\"bat\":4.284}}"), line("{\"data\":{\"bat\":3.1}}"));
        assertEquals(Arrays.asList(50, 100, 0), host.battery);
    }

    @Test
    public void raRequestsSerialNumber() {
        feed(ResponseBytes.headerRa);
        assertEquals(1, scan.snRequests.get());
    }

    @Test
    public void errorFrameIsSkipped() {
        // The error frame and the junk line add nothing, and the data frame after them still
        // decodes.
        feed(ResponseBytes.errorFrame, line("junk"), DATA);
        assertEquals(1, host.readings.size());
        assertEquals(-1.5e-3f, host.readings.get(0)[1], 1e-9f);
        assertEquals(0, scan.snRequests.get());
        assertTrue(host.battery.isEmpty());
    }

    @Test
    public void everyFrameIsBroadcast() {
        // Four frames of four kinds each produce one rev_data broadcast carrying a DEBUG string.
        feed(DATA, ResponseBytes.headerRa, line("{\"data\":{\"bat\":4.2}}"), ResponseBytes.errorFrame);
        List<String> debug = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("rev_data".equals(i.getAction())) debug.add(i.getStringExtra("DEBUG"));
        }
        assertEquals(4, debug.size());
        // Binary frames appear as upper-case hex bytes separated by spaces, trailing bytes
        // included; text frames appear without their line ending.
        assertTrue(debug.get(0), debug.get(0).startsWith("F0 01 A8 12 D1 20 0A D2 B5 DC"));
        assertTrue(debug.get(0), debug.get(0).endsWith("FF 12 0D 0A"));
        assertEquals(Arrays.asList("#RA", "{\"data\":{\"bat\":4.2}}", "F0 60 00 0D 0A"), debug.subList(1, 4));
    }

    @Test
    public void meterStandInEndToEnd() throws Exception {
        standIn = MeterStandIn.install("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectionHelper helper = new ConnectionHelper(app);
        helper.connect(activity);
        standIn.attachTo(helper, 5000);
        assertTrue("connected", waitFor(() -> AppUtils.getInstance().connected && scan.connection.contains(true)));

        // At 1.66 V the voltage term is zero, so CH1 shows only its 10 nA leak and CH8 its 80 nA.
        double ch1 = (1.66 - 1.66) / 100e3 + 10e-9;
        assertTrue("readings", waitFor(() -> !host.readings.isEmpty()));
        assertEquals(ch1, host.last(0), 1e-12);
        assertEquals(80e-9, host.last(7), 1e-12);
        assertTrue("SN requested", waitFor(() -> scan.snRequests.get() > 0));

        // Writes the command that stores serial number 123; the meter must report it back.
        AppUtils.getSerialPort().write("#WA123\r\n".getBytes("GBK"));
        assertTrue("SN stored", waitFor(() -> "123".equals(standIn.serialNumber())));

        float[] volts = {1.76f, 1.66f, 1.66f, 1.66f, 1.66f, 1.66f, 1.66f, 1.56f};
        VoltageState.sendBean.voltage = volts;
        // CH1: 0.1 / 100e3 = 1e-6 A, plus 10e-9 = 1.01e-6 A.
        double expected = (1.76 - 1.66) / 100e3 + 10e-9; // 1010 nA
        assertTrue("reading follows voltage", waitFor(() -> Math.abs(host.last(0) - expected) < 1e-11));
        assertEquals(1.76, standIn.voltages()[0], 1e-9);
        // CH8 divides by 8 × 100e3: -0.1 / 800e3 = -1.25e-7 A, plus 8e-8 = -4.5e-8 A.
        assertEquals((1.56 - 1.66) / 800e3 + 80e-9, host.last(7), 1e-11); // -45 nA

        assertTrue("battery", waitFor(() -> !host.battery.isEmpty()));
        assertTrue(host.battery.get(0) >= 97 && host.battery.get(0) <= 100);
    }
}
