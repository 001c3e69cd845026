/*
 * Custom view that draws a moving diagonal gradient. onSizeChanged builds the shader for the
 * current size. The animator created on attach moves progress from 0 to 1 every 1.5 s and redraws.
 * onDraw then shifts the shader by progress before filling the view.
 */
package com.example.cleanupmasterexpressedition_android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A light streak that sweeps across the view from left to right, over and over, while the view is
 * attached.
 */
public class LightningView extends View {
    /**
     * The paint and matrix are reused every frame, so onDraw allocates nothing.
     */
    public Paint paint = new Paint();
    public Matrix matrix = new Matrix();
    public ValueAnimator animator;
    public float progress;

    /**
     * Only the two-argument constructor exists, the one that layout inflation uses.
     */
    public LightningView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The streak is a third of the width wide, bright in the middle and clear at both edges.
        paint.setShader(new LinearGradient(0, 0, w / 3f, h,
                new int[]{Color.TRANSPARENT, Color.parseColor("#66ffffff"), Color.TRANSPARENT},
                null, Shader.TileMode.CLAMP));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is made on every attach and cancelled on detach, so a detached view stops
        // redrawing.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No shader exists before the first size change, so nothing is drawn until layout.
        if (paint.getShader() == null) return;
        // Moves the streak from just left of the view to its right edge.
        float streak = getWidth() / 3f;
        // Width 300: the streak is 100 wide. Progress 0 translates it by -100, so it ends at the
        // left edge; progress 1 translates it by -100 + 400 = 300, just past the right edge.
        matrix.setTranslate(-streak + progress * (getWidth() + streak), 0);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
