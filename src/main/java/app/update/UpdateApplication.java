/*
 * An Application subclass that saves its application context in a static field on creation, so
 * code without a Context can reach it.
 */
package app.update;

import android.app.Application;
import android.content.Context;

public class UpdateApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * 返回应用的上下文（在onCreate中保存）
     */
    public static Context getAppContext() {
        // Returns null until onCreate has run.
        return appContext;
    }
}
