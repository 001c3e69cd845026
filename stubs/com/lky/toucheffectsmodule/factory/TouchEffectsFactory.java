// Stand-in for the touch-effects library's per-activity installer,
// com.lky.toucheffectsmodule.factory.TouchEffectsFactory (served only from JitPack). Plain stand-in:
// installs no effect.
package com.lky.toucheffectsmodule.factory;

import android.app.Activity;

public class TouchEffectsFactory {

    public static void initTouchEffects(Activity activity) {
    }
}
