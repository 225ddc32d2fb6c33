package testsupport;

import app.chart.view.MeasureController;
import app.common.AppUtils;
import app.settings.VoltageState;
import app.storage.PrefsStore;
import app.ui.voltage.range.VoltageRangeView;

import com.renvonia.current.AppData;
import com.renvonia.current.bean.VoltageSendBean;
import com.renvonia.current.ui.activity.VerListActivity;

/**
 * The app's own AppData, started with the process-wide statics cleared first: Robolectric runs
 * every test in one JVM, where a real device would start a fresh process.
 */
public class TestAppData extends AppData {
    @Override
    public void onCreate() {
        // These run before super.onCreate, so the app rebuilds its singletons and static state for
        // each test instead of reusing the previous test's.
        AppUtils.instance = null;
        MeasureController.instance = null;
        PrefsStore.instance = null;
        VoltageState.sendBean = new VoltageSendBean();
        VoltageRangeView.viewId = 0;
        VoltageRangeView.mode = 0;
        VerListActivity.verJson = "";
        super.onCreate();
    }
}
