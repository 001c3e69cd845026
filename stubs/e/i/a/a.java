// Stand-in for the touch-effects library's settings builder (obfuscated name e.i.a.a). Plain stand-in:
// the settings are taken and no effect is applied (BaseActivity.addScaleTouch scales views itself).
package e.i.a;

import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

public class a {

    /** Starts the settings with the effect for whole views. */
    public static a b(TouchEffectsWholeType wholeType) {
        return new a();
    }

    /** Kind of views the effect goes on. */
    public a a(String viewType) {
        return this;
    }

    /** Effect for list items. */
    public a a(TouchEffectsWholeType listWholeType) {
        return this;
    }
}
