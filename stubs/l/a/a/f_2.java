// Stand-in for the callbacks of an outside dialog-layer library (obfuscated name l.a.a.f_2):
// p = dismiss listener, m_2 = in/out animator maker, n = bind callback, o = click listener.
package l.a.a;

import android.animation.Animator;
import android.view.View;

public class f_2 {

    public interface p {
        void onDismissing(d_2 layer);

        void onDismissed(d_2 layer);
    }

    public interface m_2 {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    public interface n {
        void bind(d_2 layer);
    }

    public interface o {
        void onClick(d_2 layer, View v);
    }
}
