/*
 * Downloads an application update package whose name and address arrive as start-intent extras,
 * tracks the job in a custom-layout notification, and offers installation once the file is saved.
 * onStart reads the extras, builds the notification, registers its channel on API 26 and above,
 * and starts DownloadTask, which normalises the URL scheme and hands an OkHttp call a
 * DownloadCallback bound to this service. The static helpers take the service as a parameter and
 * work through its public fields: hasEnoughSpace picks a storage location and calls prepareApkFile
 * to set downloadDir and apkFile. handleDownloadStatus reads notification, notificationManager and
 * apkFile, so it depends on onStart and prepareApkFile having run first. formatProgress and
 * formatSize turn byte counts into display text.
 */
package com.renvonia.current.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;

import app.update.DownloadCallback;
import app.common.update.support.MessageUtils;
import app.update.UpdateApplication;
import app.util.FileUtils;
import app.util.LogUtils;

import com.renvonia.current.release.R;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UpdateService extends Service {
    public String updateName = null;
    public String updateUrl = null;
    public long receivedBytes;
    public long totalBytes;
    /**
     * Set by prepareApkFile to the external "UpdateApk" folder or the app's internal files
     * directory.
     */
    public File downloadDir = null;
    /**
     * Target file, named from updateName plus ".apk"; handleDownloadStatus checks that it exists
     * before offering installation.
     */
    public File apkFile = null;
    /**
     * Fetched in onStart; handleDownloadStatus reposts every status change through it under
     * notification id 1.
     */
    public NotificationManager notificationManager = null;
    /**
     * Filled at the end of onStart, not by the same-named local in onStart; handleDownloadStatus
     * edits its contentView text, timestamp and flags and then reposts it.
     */
    public Notification notification = null;
    public PendingIntent pendingIntent = null;
    public int nextProgressPercent = 0;

    /**
     * Builds text of the form "done/total (percent%)"; for 524288 of 1048576 bytes this gives
     * "512.0KB/1.0MB (50.0%)".
     */
    public static String formatProgress(long downloadedFileSize, long fileSize) {
        StringBuffer fsBuffer = new StringBuffer();
        fsBuffer.append(formatSize(downloadedFileSize)).append("/").append(formatSize(fileSize)).append(" ");
        String progressRate = "0.0";
        // A zero total keeps the "0.0" default, so the division never turns into NaN or Infinity
        // text.
        if(fileSize != 0) {
            DecimalFormat df = new DecimalFormat("0.0");
            progressRate = df.format((double) downloadedFileSize / fileSize * 100);
        }
        fsBuffer.append("(").append(progressRate).append("%)");
        return fsBuffer.toString();
    }

    /**
     * Uses binary units rounded to one decimal place, e.g. 1536 gives 1536/1024 = 1.5, times 10 =
     * 15, rounded to 15, divided by 10.0 = 1.5, so "1.5KB". Negative counts and counts of 1 GiB or
     * more match no branch and return an empty string.
     */
    public static String formatSize(long byteCount) {
        String size = "";
        float kb = 1024.0F;
        float mb = 1024.0F * 1024.0F;
        float gb = 1024.0F * 1024.0F * 1024.0F;
        float fsize = byteCount;
        // 转化B
        if(fsize >= 0 && fsize < kb) {
            // byteCount * 10 is converted to float for Math.round, and dividing the int result by
            // 10.0 adds a ".0" suffix, so 500 bytes shows as "500.0B".
            size = (Math.round(byteCount * 10) / 10.0) + "B";
        }
        // 转化KB
        else if(fsize >= kb && fsize < mb) {
            size = (Math.round(fsize / kb * 10) / 10.0) + "KB";
        }
        // 转化MB
        else if(fsize >= mb && fsize < gb) {
            size = (Math.round(fsize / mb * 10) / 10.0) + "MB";
        }
        return size;
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets up all state for one download per start call: the extras, the notification manager, the
     * notification stored in the field, the channel, and then the background task.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A restart by the system hands in no intent, so there is nothing to download.
        if (intent == null) {
            stopSelf();
            return;
        }
        // Keys "updatename" and "updateurl"; a null name later yields a file called "null.apk" in
        // prepareApkFile.
        updateName = intent.getStringExtra("updatename");
        updateUrl = intent.getStringExtra("updateurl");
        LogUtils.debug("UpdateService---------UpdateInfo: %s, %s", updateName, updateUrl);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationCompat.Action> actions = new ArrayList();
        // Serves as a template of default values; the builder calls below copy its fields. It
        // shadows the field of the same name until the finished notification is stored.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        List<String> people = new ArrayList();
        // Clears auto-cancel so that touching the notification does not dismiss it while the
        // download runs; the success and failure paths set it again.
        notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        // This view becomes the notification's contentView. handleDownloadStatus later rewrites
        // download_notice_speed_tv in it for error, low-space and install states.
        RemoteViews apkContentView = new RemoteViews(getPackageName(), R.layout.download_notification);
        apkContentView.setTextViewText(R.id.download_notice_name_tv, updateName);
        apkContentView.setTextViewText(R.id.download_notice_speed_tv, getResources().getString(R.string.update_downloading));
        notification.icon = R.mipmap.ic_launcher;
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // Below API 27 the large icon is scaled down to the compat maximum size, keeping its
        // aspect ratio. For example, with 64×64 limits a 192×192 icon gets scale min(64/192,
        // 64/192) ≈ 0.333 and becomes 64×64. Math.max(1, …) prevents division by a zero dimension.
        if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources res = getResources();
            int maxWidth = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
            if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
                double scale = Math.min(maxWidth / (double) Math.max(1, largeIcon.getWidth()),
                        maxHeight / (double) Math.max(1, largeIcon.getHeight()));
                largeIcon = Bitmap.createScaledBitmap(largeIcon, (int) Math.ceil(largeIcon.getWidth() * scale),
                        (int) Math.ceil(largeIcon.getHeight() * scale), true);
            }
        }

        // Only-alert-once keeps later reposts of the same notification id from sounding or
        // vibrating again.
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        // wearable extension
        Bundle wearableBundle = new Bundle();
        Notification.Builder builder = null;
        // From API 26 the builder needs the channel id; the channel with that id is created near
        // the end of this method.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "01Rc_DownLoad_ID");
        } else {
            builder = new Notification.Builder(this);
        }
        // Copies the template into the builder, so the flags set above carry over: only-alert-once
        // is on, and ongoing and auto-cancel are off. setProgress(0, 0, false) shows no progress
        // bar; status is shown as text in the custom view instead.
        builder.setWhen(notification.when)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView)
                .setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(null)
                .setContentText(null)
                .setContentInfo(null)
                .setContentIntent(null)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(0)
                .setProgress(0, 0, false);

        // Before API 21 sound is attached by stream type; from 21 it goes through audio attributes
        // in the block further down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // 21
            builder.setSound(notification.sound, notification.audioStreamType);
        }

        // High priority takes effect before API 26; from 26 the channel's IMPORTANCE_HIGH decides
        // instead.
        builder.setSubText(null)
                .setUsesChronometer(false)
                .setPriority(Notification.PRIORITY_HIGH);

        for(NotificationCompat.Action action : actions) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { // 20
                IconCompat icon = action.getIcon() != 0 ? IconCompat.createWithResource(this, action.getIcon()) : null;
                Notification.Action.Builder actionBuilder;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23
                    actionBuilder = new Notification.Action.Builder(icon != null ? icon.toIcon() : null, null, null);
                } else {
                    actionBuilder = new Notification.Action.Builder( icon != null ? icon.getResId() : 0, null, null);
                }
                Bundle extrasBundle = new Bundle();
                //android.support.allowGeneratedReplies
                extrasBundle.putBoolean("android.support.allowGeneratedReplies", false);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 24
                    actionBuilder.setAllowGeneratedReplies(false);
                }

                //android.support.action.semanticAction
                extrasBundle.putInt("android.support.action.semanticAction", 0);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 28
                    actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 29
                    actionBuilder.setContextual(false);
                }

                //android.support.action.showsUserInterface
                extrasBundle.putBoolean("android.support.action.showsUserInterface", false);

                actionBuilder.addExtras(extrasBundle);
                builder.addAction(actionBuilder.build());

            }
        }
        // Shows the timestamp, which handleDownloadStatus refreshes by resetting when before each
        // repost.
        builder.setShowWhen(true);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !people.isEmpty()) { // 21
            wearableBundle.putStringArray("android.people", people.toArray(new String[people.size()]));
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { // 20
            builder.setLocalOnly(false)
                    .setGroup(null)
                    .setGroupSummary(false)
                    .setSortKey(null);
        }

        Bundle wearableExtenderBundle = null;
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
            builder.setCategory(null)
                    .setColor(Notification.COLOR_DEFAULT)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setPublicVersion(null)
                    .setSound(notification.sound, notification.audioAttributes);
            for(String person : people) {
                builder.addPerson(person);
            }
        }
        // From API 24 the custom layout is attached through the builder; older versions assign
        // contentView directly after build.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //24
            builder.setExtras(wearableExtenderBundle)
                    .setRemoteInputHistory((CharSequence[]) null);
            builder.setCustomContentView(apkContentView);
        }

        // On API 26 and above sound, light and vibration come from the channel, so they are
        // cleared on the notification itself.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //26
            builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
                    .setShortcutId(null)
                    .setTimeoutAfter(0)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
            if (!TextUtils.isEmpty("01Rc_DownLoad_ID")) {
                builder.setSound(null)
                        .setDefaults(0)
                        .setLights(0, 0, 0)
                        .setVibrate(null);
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //29
            builder.setAllowSystemGeneratedContextualActions(true);
            builder.setBubbleMetadata(null);
        }
        // The branches differ by API level: below 24 the wearable bundle becomes the extras and
        // the RemoteViews is set on the built notification.
        Notification builtNotification = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builtNotification = builder.build();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builtNotification = builder.build();
            if (false) {
                if (builtNotification.getGroup() != null &&
                        (builtNotification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 &&
                        0 == 2) {
                    builtNotification.sound = null;
                    builtNotification.vibrate = null;
                    builtNotification.defaults = (builtNotification.defaults & ~Notification.DEFAULT_VIBRATE)
                            & ~Notification.DEFAULT_SOUND;
                }
                if (builtNotification.getGroup() != null &&
                        (builtNotification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 &&
                        0 == 1) {
                    builtNotification.sound = null;
                    builtNotification.vibrate = null;
                    builtNotification.defaults = (builtNotification.defaults & ~Notification.DEFAULT_VIBRATE)
                            & ~Notification.DEFAULT_SOUND;
                }
            }
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            builder.setExtras(wearableBundle);
            builtNotification = builder.build();
            builtNotification.contentView = apkContentView;
            if (false) {
                builtNotification.headsUpContentView = null;
            }

            if (false) {
                if (builtNotification.getGroup() != null &&
                        (builtNotification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 &&
                        0 == 2) {
                    builtNotification.sound = null;
                    builtNotification.vibrate = null;
                    builtNotification.defaults = (builtNotification.defaults & ~Notification.DEFAULT_VIBRATE)
                            & ~Notification.DEFAULT_SOUND;
                }
                if (builtNotification.getGroup() != null &&
                        (builtNotification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 &&
                        0 == 1) {
                    builtNotification.sound = null;
                    builtNotification.vibrate = null;
                    builtNotification.defaults = (builtNotification.defaults & ~Notification.DEFAULT_VIBRATE)
                            & ~Notification.DEFAULT_SOUND;
                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) { // 0 - 19
            builder.setExtras(wearableBundle);
            builtNotification = builder.build();
            builtNotification.contentView = apkContentView;
        } else { // 20
            builder.setExtras(wearableBundle);
            builtNotification = builder.build();
            builtNotification.contentView = apkContentView;
            if (false) {
                if (builtNotification.getGroup() != null &&
                        (builtNotification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 &&
                        0 == 2) {
                    builtNotification.sound = null;
                    builtNotification.vibrate = null;
                    builtNotification.defaults = (builtNotification.defaults & ~Notification.DEFAULT_VIBRATE)
                            & ~Notification.DEFAULT_SOUND;
                }
                if (builtNotification.getGroup() != null &&
                        (builtNotification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 &&
                        0 == 1) {
                    builtNotification.sound = null;
                    builtNotification.vibrate = null;
                    builtNotification.defaults = (builtNotification.defaults & ~Notification.DEFAULT_VIBRATE)
                            & ~Notification.DEFAULT_SOUND;
                }
            }
        }

        // Set on every API level so that notification.contentView is always this same RemoteViews,
        // which handleDownloadStatus edits in place.
        builtNotification.contentView = apkContentView;
        // Published to the field only now, after all version branches have finished building it.
        this.notification = builtNotification;

        // From API 26 a notification posted to a channel that does not exist is not shown, so the
        // channel is registered before the download can report.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Build.VERSION_CODES.O = 26
            /*** Android8.0 通知管理新增功能 ***/
            NotificationChannel channel = new NotificationChannel(
                    "01Rc_DownLoad_ID", "DownLoad notification",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // The task only enqueues the request; OkHttp runs it on its own threads and passes results
        // to DownloadCallback.
        new DownloadTask().execute();
    }

    /**
     * Chooses the folder, creates it if missing, and leaves an empty apkFile in it. Any earlier
     * file with the same name is deleted first, so each download starts from zero bytes. Folder
     * creation and file creation failures are not reported to the caller.
     */
    public final void prepareApkFile(boolean hasSDCard) {
        if (hasSDCard) {
            // 保存到SD卡
            downloadDir = new File(Environment.getExternalStorageDirectory(), "UpdateApk");
        } else {
            // Save to the ROM.
            downloadDir = getFilesDir();
        }
        // The name comes straight from the start intent, so the same update name always maps to
        // the same path.
        apkFile = new File(downloadDir.getPath(), updateName + ".apk");
        if (!downloadDir.exists()) {
            // 建立文件夹
            downloadDir.mkdirs();
        }
        if (!apkFile.exists()) {
            // 建立文件
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            apkFile.delete();
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only the URL handling and call setup on the AsyncTask background thread and returns
     * null; completion is reported through the callback, not through onPostExecute.
     */
    public class DownloadTask extends AsyncTask<Object, Object, Object> {
        @Override
        public Object doInBackground(Object... params) {
            String urlString = updateUrl;
            // With no URL extra no request is made.
            if(urlString != null) {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request.Builder builder = new Request.Builder();
                // 判断协议头是否正确
                if (urlString.regionMatches(true, 0, "ws:", 0, 3)) {
                    urlString = "http:" + urlString.substring(3);
                } else if (urlString.regionMatches(true, 0, "wss:", 0, 4)) {
                    urlString = "https:" + urlString.substring(4);
                }
                HttpUrl httpUrl = HttpUrl.parse(urlString);
                // parse returns null for text it cannot read as an HTTP URL; that case throws
                // instead of sending a request.
                if (httpUrl != null) {
                    builder.url(httpUrl);
                    okHttpClient.newCall(builder.build()).enqueue(new DownloadCallback(UpdateService.this));
                } else {
                    throw new IllegalArgumentException("unexpected url: " + urlString);
                }
            }
            return null;
        }
    }

    /**
     * Maps status codes to actions: "-2" shows the error text, "-1" shows the not-enough-space
     * text, and "1" offers installation. Any other value is ignored. Each handled branch reposts
     * notification id 1, and the two failure branches also stop the service.
     */
    public static void handleDownloadStatus(UpdateService service, String data) {
        switch (data) {
            case "-2":
                service.notification.when = System.currentTimeMillis();
                service.notification.contentView.setTextViewText(R.id.download_notice_speed_tv,
                        service.getString(R.string.update_notice_error));
                // Auto-cancel lets the user dismiss the final notification with a touch.
                service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                service.notificationManager.notify(1, service.notification);
                service.stopSelf();
                break;
            case "-1":
                service.notification.when = System.currentTimeMillis();
                service.notification.contentView.setTextViewText(R.id.download_notice_speed_tv,
                        service.getString(R.string.update_notice_nomemory));
                service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                service.notificationManager.notify(1, service.notification);
                service.stopSelf();
                break;
            case "1":
                LogUtils.debug("Apk download success!");
                // If the file is missing, only a log line is written; the service is not stopped
                // and the notification is not updated.
                if (service.apkFile.exists()) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri fileUri;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        LogUtils.debug(service.getPackageName());
                        fileUri = FileProvider.getUriForFile(service,
                                service.getPackageName() + ".update.fileprovider", service.apkFile);
                    } else {
                        fileUri = Uri.fromFile(service.apkFile);
                    }
                    // This MIME type makes the view intent open the system package installer.
                    installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    service.pendingIntent = PendingIntent.getActivity(service,
                            0, installIntent, 0);
                    // Touching the notification now launches the installer and, with auto-cancel
                    // set, removes the notification.
                    service.notification.contentIntent = service.pendingIntent;
                    service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    MessageUtils.show(UpdateApplication.getAppContext(), service.getResources().getString(R.string.update_notice_install));
                    service.notificationManager.notify(1, service.notification);
                    service.stopSelf();
                } else {
                    LogUtils.debug("The installation package file does not exist!");
                }
                break;
        }
    }

    /**
     * Adds a 1 MiB margin before comparing, e.g. 20,000,000 bytes need more than 21,048,576 free.
     * External storage is tried first when mounted, then internal storage. On success it also
     * calls prepareApkFile for the chosen location, so a true result means apkFile is ready.
     * Comparisons are strict, so exactly equal space fails.
     */
    public static boolean hasEnoughSpace(UpdateService service, long fileSize) {
        long availableSpace = -1L;
        fileSize = fileSize + 1024 * 1024L;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                StatFs stat = new StatFs(path.getPath());
                // blockSize is long, so the int block count is widened before multiplying and
                // large volumes do not overflow.
                long blockSize = stat.getBlockSize();
                availableSpace = stat.getAvailableBlocks() * blockSize;
            }
            if(availableSpace > fileSize) {
                // sdcard enough memory.
                service.prepareApkFile(true);
                return true;
            } else if(FileUtils.availableInternalBytes() > fileSize){
                // rom enough memory.
                service.prepareApkFile(false);
                return true;
            } else {
                // both not enough memory.
                return false;
            }
        } else {
            // no sdcard.
            if(FileUtils.availableInternalBytes() > fileSize){
                // rom enough memory.
                service.prepareApkFile(false);
                return true;
            } else {
                // rom not enough memory.
                return false;
            }
        }
    }
}
