/*
 * Thin wrapper over AppUtils for texts about this app.
 */
package core.util.app.info;

import com.blankj.utilcode.util.AppUtils;

/**
 * Texts about the installed app.
 */
public class AppVersion {

    /**
     * Title of the home screen: the app's name.
     */
    public static String getTitle() {
        return AppUtils.getAppName();
    }
}
