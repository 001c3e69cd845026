// Stand-in for the dialog class of an outside dialog-layer library (obfuscated name l.a.a.d_2).
// It inflates the layout into a full-screen overlay added to the activity's content view
// (android.R.id.content), so activity.findViewById finds its views while it shows.
package l.a.a;

import android.animation.Animator;
import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class d_2 {

    private final Activity activity;
    private int layoutId;
    private boolean cancelOnBack = true;
    private boolean cancelOnOutside = true;
    private int backgroundColor;
    private int gravity = Gravity.CENTER;
    private long animDuration = -1;
    private f_2.m_2 animators;
    private final List<f_2.n> binders = new ArrayList<>();
    private final List<f_2.p> dismissListeners = new ArrayList<>();
    private final SparseArray<List<f_2.o>> clicks = new SparseArray<>();
    private final Set<Integer> dismissIds = new HashSet<>();
    private FrameLayout overlay;
    private View content;
    private boolean showing;

    private d_2(Activity activity) {
        this.activity = activity;
    }

    public static d_2 a(Activity activity) {
        return new d_2(activity);
    }

    /** Layout of the dialog. */
    public d_2 b(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Whether the back key closes it. */
    public d_2 a(boolean cancelable) {
        cancelOnBack = cancelable;
        return this;
    }

    /** Whether a tap outside the dialog closes it. */
    public d_2 b(boolean cancelable) {
        cancelOnOutside = cancelable;
        return this;
    }

    /** Colour of the overlay behind the dialog. */
    public d_2 a(int color) {
        backgroundColor = color;
        return this;
    }

    public d_2 d(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Duration of the in animation. */
    public d_2 a(long duration) {
        animDuration = duration;
        return this;
    }

    public d_2 a(f_2.m_2 animators) {
        this.animators = animators;
        return this;
    }

    public d_2 a(f_2.n binder) {
        binders.add(binder);
        return this;
    }

    public d_2 a(f_2.p listener) {
        dismissListeners.add(listener);
        return this;
    }

    public d_2 a(f_2.o listener, int... ids) {
        for (int id : ids) {
            addClick(id, listener);
        }
        return this;
    }

    public d_2 a(int id, f_2.o listener) {
        addClick(id, listener);
        return this;
    }

    /** Click listener that also closes the dialog. */
    public d_2 b(int id, f_2.o listener) {
        addClick(id, listener);
        dismissIds.add(id);
        return this;
    }

    /** Views that close the dialog when clicked. */
    public d_2 a(int... ids) {
        for (int id : ids) {
            dismissIds.add(id);
        }
        return this;
    }

    private void addClick(int id, f_2.o listener) {
        List<f_2.o> list = clicks.get(id);
        if (list == null) {
            list = new ArrayList<>();
            clicks.put(id, list);
        }
        list.add(listener);
    }

    /** Shows the dialog. */
    public void c() {
        if (showing) return;
        showing = true;
        ViewGroup root = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(backgroundColor);
        overlay.setOnClickListener(v -> {
            if (cancelOnOutside) a();
        });
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (cancelOnBack && event.getAction() == KeyEvent.ACTION_UP) a();
            return true;
        });
        content = LayoutInflater.from(activity).inflate(layoutId, overlay, false);
        content.setClickable(true);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        overlay.addView(content);
        root.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.requestFocus();

        Set<Integer> ids = new HashSet<>(dismissIds);
        for (int i = 0; i < clicks.size(); i++) ids.add(clicks.keyAt(i));
        for (int id : ids) {
            View view = content.findViewById(id);
            if (view != null) view.setOnClickListener(this::onViewClick);
        }
        for (f_2.n binder : binders) binder.bind(this);
        if (animators != null) {
            Animator in = animators.inAnim(content);
            if (animDuration >= 0) in.setDuration(animDuration);
            in.start();
        }
    }

    private void onViewClick(View v) {
        List<f_2.o> list = clicks.get(v.getId());
        if (list != null) {
            for (f_2.o listener : list) listener.onClick(this, v);
        }
        if (dismissIds.contains(v.getId())) a();
    }

    /** Closes the dialog. */
    public void a() {
        if (!showing) return;
        showing = false;
        for (f_2.p listener : dismissListeners) listener.onDismissing(this);
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        for (f_2.p listener : dismissListeners) listener.onDismissed(this);
    }

    /** Whether the dialog shows. */
    public boolean b() {
        return showing;
    }

    /** A view of the dialog's layout. */
    public View c(int id) {
        return content.findViewById(id);
    }
}
