// Stand-in for lib.common.util.screen.ScreenUtil of an outside utility library: dp to pixels.
package lib.common.util.screen;

import android.content.res.Resources;

public class ScreenUtil {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
