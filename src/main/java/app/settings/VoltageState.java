/*
 * One static VoltageSendBean shared by every user of this class.
 */
package app.settings;

import com.renvonia.current.bean.VoltageSendBean;

public class VoltageState {
    public static VoltageSendBean sendBean = new VoltageSendBean();
}
