/*
 * Application base that adds nothing of its own to UpdateApplication.
 */
package modules.device.common.base;

import app.update.UpdateApplication;

public class BaseApplication extends UpdateApplication {
}
