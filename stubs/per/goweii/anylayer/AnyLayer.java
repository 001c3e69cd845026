// Stand-in for AnyLayer's per.goweii.anylayer.AnyLayer, the dialog class of an outside dialog-layer
// library (served only from JitPack). It inflates the layout into a full-screen overlay added to the activity's content view
// (android.R.id.content), so activity.findViewById finds its views while it shows.
package per.goweii.anylayer;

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

public class AnyLayer {

    private final Activity activity;
    private int layoutId;
    private boolean cancelOnBack = true;
    private boolean cancelOnOutside = true;
    private int backgroundColor;
    private int gravity = Gravity.CENTER;
    private long animDuration = -1;
    private LayerManager.IAnim animators;
    private final List<LayerManager.IDataBinder> binders = new ArrayList<>();
    private final List<LayerManager.OnLayerDismissListener> dismissListeners = new ArrayList<>();
    private final SparseArray<List<LayerManager.OnLayerClickListener>> clicks = new SparseArray<>();
    private final Set<Integer> dismissIds = new HashSet<>();
    private FrameLayout overlay;
    private View content;
    private boolean showing;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Activity activity) {
        return new AnyLayer(activity);
    }

    /** Layout of the dialog. */
    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Whether the back key closes it. */
    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelOnBack = cancelable;
        return this;
    }

    /** Whether a tap outside the dialog closes it. */
    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelOnOutside = cancelable;
        return this;
    }

    /** Colour of the overlay behind the dialog. */
    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Duration of the in animation. */
    public AnyLayer defaultContentAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim animators) {
        this.animators = animators;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        binders.add(binder);
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int... ids) {
        for (int id : ids) {
            addClick(id, listener);
        }
        return this;
    }

    public AnyLayer onClick(int id, LayerManager.OnLayerClickListener listener) {
        addClick(id, listener);
        return this;
    }

    /** Click listener that also closes the dialog. */
    public AnyLayer onClickToDismiss(int id, LayerManager.OnLayerClickListener listener) {
        addClick(id, listener);
        dismissIds.add(id);
        return this;
    }

    /** Views that close the dialog when clicked. */
    public AnyLayer onClickToDismiss(int... ids) {
        for (int id : ids) {
            dismissIds.add(id);
        }
        return this;
    }

    private void addClick(int id, LayerManager.OnLayerClickListener listener) {
        List<LayerManager.OnLayerClickListener> list = clicks.get(id);
        if (list == null) {
            list = new ArrayList<>();
            clicks.put(id, list);
        }
        list.add(listener);
    }

    /** Shows the dialog. */
    public void show() {
        if (showing) return;
        showing = true;
        ViewGroup root = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(backgroundColor);
        overlay.setOnClickListener(v -> {
            if (cancelOnOutside) dismiss();
        });
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (cancelOnBack && event.getAction() == KeyEvent.ACTION_UP) dismiss();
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
        for (LayerManager.IDataBinder binder : binders) binder.bind(this);
        if (animators != null) {
            Animator in = animators.inAnim(content);
            if (animDuration >= 0) in.setDuration(animDuration);
            in.start();
        }
    }

    private void onViewClick(View v) {
        List<LayerManager.OnLayerClickListener> list = clicks.get(v.getId());
        if (list != null) {
            for (LayerManager.OnLayerClickListener listener : list) listener.onClick(this, v);
        }
        if (dismissIds.contains(v.getId())) dismiss();
    }

    /** Closes the dialog. */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        // The overlay is removed at once, and the out animator from contentAnim is never started,
        // unlike AnyLayer, which plays it between onDismissing and onDismissed.
        for (LayerManager.OnLayerDismissListener listener : dismissListeners) listener.onDismissing(this);
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        for (LayerManager.OnLayerDismissListener listener : dismissListeners) listener.onDismissed(this);
    }

    /** Whether the dialog shows. */
    public boolean isShow() {
        return showing;
    }

    /** A view of the dialog's layout. */
    public <V extends View> V getView(int id) {
        return content.findViewById(id);
    }
}
