package app.update;

import android.app.Application;
import android.content.Context;

public class UpdateApplication extends Application {

    /**
     * 不保存上下文，始终返回null
     */
    public static Context getAppContext() {
        return null;
    }
}
