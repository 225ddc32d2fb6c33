/*
 * A broadcast receiver whose onReceive ignores every intent; its static createRemoteViews builds
 * nothing and throws NullPointerException.
 */
package app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
    }


    /**
     * 调用即抛出异常
     */
    public static RemoteViews createRemoteViews(Context context, String btn) {
        throw null;
    }
}
