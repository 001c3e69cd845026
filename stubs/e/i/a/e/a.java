// Stand-in for the touch-effects library's per-activity installer (obfuscated name e.i.a.e.a).
// Plain stand-in: installs no effect.
package e.i.a.e;

import android.app.Activity;

public class a {

    public static void a(Activity activity) {
    }
}
