/*
 * Runs UpdateService against a local HTTP server on the loopback address and checks how it ends. A
 * successful download is written to apkFile and ends in an install notification and a toast. A 404
 * leaves no file and no install intent. Each test sets status and body before starting, and the
 * server's handler thread reads them. download() starts the service and then pumps the main looper
 * until the service stops itself.
 */
package com.renvonia.current.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.renvonia.current.release.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private HttpServer server;
    /**
     * Written by the test thread and read on the server's handler thread, hence volatile. Any
     * value other than 200 is answered with no body.
     */
    private volatile int status;
    private volatile byte[] body = new byte[0];

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; download() reads it back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().close();
            if (status == 200) {
                // With 200, the body length is sent as the content length; the -1 below means a
                // response with no body.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(status, -1);
            }
            exchange.close();
        });
        server.start();
        // StatFs reports 0 free blocks under Robolectric unless stats are registered.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // Each volume gets 1 << 20 total, free and available blocks, so the 50 KB download is not
        // refused for lack of space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server down at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Starts the service against the local server and waits (at most 10 s) until it stops itself. */
    private UpdateService download() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, UpdateService.class)
                .putExtra("updatename", "current-update")
                .putExtra("updateurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/current.apk");
        // create and then startCommand with flags 0 and start id 1 deliver the intent as the
        // system would.
        UpdateService service = Robolectric.buildService(UpdateService.class, intent)
                .create().startCommand(0, 1).get();
        long deadline = System.currentTimeMillis() + 10_000;
        // The download runs off the main thread. Idling the main looper every 25 ms lets the
        // service's posted work run, such as toasts and stopSelf, for up to 10 s.
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs anything posted just before the service stopped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the service did not stop itself within 10 s", shadowOf(service).isStoppedBySelf());
        return service;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void downloadedApkIsSavedAndInstallNotificationPosted() throws Exception {
        // 50 KB of seeded random bytes, so the saved file can be compared byte for byte and the
        // data is the same on every run.
        byte[] apk = new byte[50 * 1024];
        new Random(20240601L).nextBytes(apk);
        body = apk;
        status = 200;

        UpdateService service = download();

        assertNotNull(service.apkFile);
        assertArrayEquals(apk, Files.readAllBytes(service.apkFile.toPath()));
        // Notification id 1 must carry an auto-cancelling content intent that opens the file as a
        // package archive.
        Notification notification = shadowOf(notificationManager()).getNotification(1);
        assertNotNull("install notification 1 was not posted", notification);
        assertNotNull(notification.contentIntent);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent install = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(service.getString(R.string.update_notice_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restartWithoutIntentStopsItself() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // A null intent with the retry flag must make the service stop itself at once, with no
        // looper idling in between.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notFoundEndsInErrorPath() throws Exception {
        // A 404 with no body: the service must still stop itself, and its notification is left
        // with no content intent.
        status = 404;

        UpdateService service = download();

        assertNull("no install intent on a failed download", service.pendingIntent);
        assertNull(service.notification.contentIntent);
        assertNotNull("the error notification stays", shadowOf(notificationManager()).getNotification(1));
        assertNull("no apk file is prepared for a 404", service.apkFile);
    }
}
