// Stand-in for Diooto (not served): dark or light status bar icons.
package net.moyokoo.diooto.tools;

import android.app.Activity;
import android.view.View;

/**
 * Sets or clears the decor view's light-status-bar flag, keeping other flags.
 */
public class StatusBarHelper {

    public static boolean setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static boolean setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
