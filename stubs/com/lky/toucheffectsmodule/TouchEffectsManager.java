// Stand-in for the touch-effects library's settings builder, com.lky.toucheffectsmodule.TouchEffectsManager
// (served only from JitPack). Plain stand-in: the settings are taken and no effect is applied
// (BaseActivity.addScaleTouch scales views itself).
package com.lky.toucheffectsmodule;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

public class TouchEffectsManager {

    /** Starts the settings with the effect for whole views. */
    public static TouchEffectsManager build(TouchEffectsWholeType wholeType) {
        return new TouchEffectsManager();
    }

    /** Kind of views the effect goes on. */
    public TouchEffectsManager addViewType(String viewType) {
        return this;
    }

    /** Effect for list items. */
    public TouchEffectsManager setListWholeType(TouchEffectsWholeType listWholeType) {
        return this;
    }
}
