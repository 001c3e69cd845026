/*
 * Draws three filled wave bands over one another and can scroll them sideways. Each band is a path
 * of three wavelengths that starts one wavelength left of the view, is shifted right by offsetX
 * and is closed down to the bottom edge. The bands differ only in curve height, phase and colour.
 * startWave drives offsetX through a repeating animator and redraws on each frame, and
 * onDetachedFromWindow cancels that animator.
 */
package com.example.cleanupmasterexpressedition_android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class DoubleWaveView extends View {
    public ValueAnimator animator;
    public int offsetX;
    public Paint paint;
    public Path path;
    public int waveHeight;
    public int waveWidth;

    public DoubleWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Sets offsetX for the animator's listener and returns the same value, which the caller
     * ignores.
     */
    public static int updateOffset(DoubleWaveView view, int offset) {
        view.offsetX = offset;
        return offset;
    }

    public final void initPaint() {
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Path and one Paint are reused for all three bands, so the path is reset before each
        // band is built.
        this.path.reset();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.parseColor("#33ffffff"));
        // Integer division puts the baseline at four fifths of the height (waveHeight 500 gives
        // 400), and the start x is -waveWidth + offsetX.
        this.path.moveTo((-this.waveWidth) + this.offsetX, (this.waveHeight / 5) * 4);
        for (int i = 0; i < 3; i++) {
            // Each pair of relative curves advances waveWidth / 2 twice, which is one wavelength,
            // so three passes span three wavelengths. A control offset of 70 makes the curve rise
            // 35 px above the baseline and then fall 35 px below it.
            this.path.rQuadTo(this.waveWidth / 4, -70.0f, this.waveWidth / 2, 0.0f);
            this.path.rQuadTo(this.waveWidth / 4, 70.0f, this.waveWidth / 2, 0.0f);
        }
        // Closing through the bottom corners at waveWidth and 0 fills the area under the curve.
        this.path.lineTo(this.waveWidth, this.waveHeight);
        this.path.lineTo(0.0f, this.waveHeight);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        this.path.reset();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.parseColor("#33ffffff"));
        this.path.moveTo((-this.waveWidth) + this.offsetX, (this.waveHeight / 5) * 4);
        for (int i = 0; i < 3; i++) {
            // The sign is the opposite of the first band's, so this band dips first, by 30 px, and
            // is half a wavelength out of phase with it.
            this.path.rQuadTo(this.waveWidth / 4, 60.0f, this.waveWidth / 2, 0.0f);
            this.path.rQuadTo(this.waveWidth / 4, -60.0f, this.waveWidth / 2, 0.0f);
        }
        this.path.lineTo(this.waveWidth, this.waveHeight);
        this.path.lineTo(0.0f, this.waveHeight);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        this.path.reset();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.parseColor("#ff121325"));
        this.path.moveTo((-this.waveWidth) + this.offsetX, (this.waveHeight / 5) * 4);
        int i = 0;
        while (i < 3) {
            // The third band uses a smaller control offset of 20, a 10 px swing, in its own
            // colour.
            this.path.rQuadTo(this.waveWidth / 4, -20.0f, this.waveWidth / 2, 0.0f);
            this.path.rQuadTo(this.waveWidth / 4, 20.0f, this.waveWidth / 2, 0.0f);
            i++;
        }
        this.path.lineTo(this.waveWidth, this.waveHeight);
        this.path.lineTo(0.0f, this.waveHeight);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }

    public void startWave() {
        // The offset runs 0 to waveWidth, linear, every 2 s, and repeats forever. A shift of
        // exactly one wavelength looks identical, so the loop has no visible jump. A wave already
        // running is stopped first, and onDetachedFromWindow stops it with the view.
        if (this.animator != null) {
            this.animator.cancel();
        }
        // A waveWidth of 0 gives an animator whose value stays at 0, so the bands do not move.
        this.animator = ValueAnimator.ofInt(0, this.waveWidth);
        this.animator.setDuration(2000L);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                DoubleWaveView.updateOffset(DoubleWaveView.this, ((Integer) valueAnimator.getAnimatedValue()).intValue());
                DoubleWaveView.this.invalidate();
            }
        });
        this.animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    /**
     * Only this constructor sets the wave size and calls initPaint, which creates the path and
     * paint that onDraw uses.
     */
    public DoubleWaveView(Context context, int waveWidth, int waveHeight) {
        super(context);
        this.waveWidth = waveWidth;
        this.waveHeight = waveHeight;
        initPaint();
    }

    public DoubleWaveView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
