// Stand-in for the animator helpers of an outside dialog-layer library (obfuscated name l.a.a.c_2):
// a = zoom-and-fade in, b = zoom-and-fade out.
package l.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class c_2 {

    public static Animator a(View target) {
        return zoomAlpha(target, 0.9f, 1f, 0f, 1f);
    }

    public static Animator b(View target) {
        return zoomAlpha(target, 1f, 0.9f, 1f, 0f);
    }

    private static Animator zoomAlpha(View target, float fromScale, float toScale, float fromAlpha, float toAlpha) {
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, fromAlpha, toAlpha));
    }
}
