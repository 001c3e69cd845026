// Stand-in for AnyLayer's per.goweii.anylayer.AnimHelper, the dialog-layer library's animator helpers.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimHelper {

    public static Animator createZoomAlphaInAnim(View target) {
        return zoomAlpha(target, 0.9f, 1f, 0f, 1f);
    }

    public static Animator createZoomAlphaOutAnim(View target) {
        return zoomAlpha(target, 1f, 0.9f, 1f, 0f);
    }

    private static Animator zoomAlpha(View target, float fromScale, float toScale, float fromAlpha, float toAlpha) {
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScale, toScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, fromAlpha, toAlpha));
    }
}
