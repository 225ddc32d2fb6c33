/*
 * OkHttp callback that streams an update APK into service.apkFile and reports the outcome through
 * UpdateService.handleDownloadStatus. It sends "1" when all bytes arrive, "-1" when space is
 * short, and "-2" on any other failure. While copying, it updates the byte counters held on the
 * service and refreshes the download notification about every ten percent.
 */
package app.update;

import android.widget.RemoteViews;

import com.renvonia.current.release.R;
import com.renvonia.current.update.UpdateService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
* 下载异步回调
*/
public class DownloadCallback implements Callback {
    public final UpdateService service;

    public DownloadCallback(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        //下载失败
        UpdateService.handleDownloadStatus(service, "-2");
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Any status other than 200, partial content included, is reported as a failed download.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            InputStream is = null;
            byte[] buffer = new byte[4096];
            int len;
            FileOutputStream fos = null;
            try {
                //获取文件总大小
                service.totalBytes = response.body().contentLength();
                service.receivedBytes = 0;
                boolean isEnough = UpdateService.hasEnoughSpace(service, service.totalBytes);
                if (!isEnough) {
                    //存储空间不足
                    UpdateService.handleDownloadStatus(service, "-1");
                    return;
                }
                is = response.body().byteStream();
                /* 分段保存数据，累加分段提交进度 */
                fos = new FileOutputStream(service.apkFile, true);//追加
                while ((len = is.read(buffer)) != -1) {
                    service.receivedBytes += len;
                    fos.write(buffer, 0, len);
                    // The threshold moves by 5 at most once per chunk, and the notification is
                    // rebuilt only on multiples of 10. The first chunk lifts it from 0 to 5
                    // silently; reaching 5% lifts it to 10 and notifies; reaching 10% lifts it to
                    // 15 silently.
                    if (service.nextProgressPercent == 0 || (int) ((service.receivedBytes * 100) / service.totalBytes) >= service.nextProgressPercent) {
                        service.nextProgressPercent = service.nextProgressPercent + 5;
                        service.nextProgressPercent = Math.min(service.nextProgressPercent, 100);
                        if ((service.nextProgressPercent % 10) == 0) {
                            RemoteViews rv = new RemoteViews(service.getPackageName(), R.layout.download_notification);
                            rv.setTextViewText(R.id.download_notice_name_tv, service.updateName);
                            rv.setTextViewText(R.id.download_notice_speed_tv, UpdateService.formatProgress(service.receivedBytes, service.totalBytes));
                            rv.setProgressBar(R.id.pbProgress, (int) service.totalBytes, (int) service.receivedBytes, false);
                            service.notification.contentView = rv;
                            // Using id 1 each time replaces the same notification entry instead of
                            // adding new ones.
                            service.notificationManager.notify(1, service.notification);
                        }
                    }
                }
                fos.flush();
                // A stream that ends short of totalBytes is reported as a failure.
                if (service.receivedBytes >= service.totalBytes) {
                    service.notification.contentView.setProgressBar(R.id.pbProgress, (int) service.totalBytes, (int) service.totalBytes, false);
                    UpdateService.handleDownloadStatus(service, "1");
                } else {
                    UpdateService.handleDownloadStatus(service, "-2");
                }
            } catch (IOException e) {
                e.printStackTrace();
                UpdateService.handleDownloadStatus(service, "-2");
            } finally {
                // Both streams are closed here even after the early return for low space.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //下载失败
            UpdateService.handleDownloadStatus(service, "-2");
        }
    }
}
