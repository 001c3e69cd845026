/*
 * Draws a circular progress ring with a centred text label. setProgress turns a progress value
 * into sweepAngle in degrees and setText stores the label, and both call invalidate. onDraw then
 * paints the track, an outer ring, an accent arc running clockwise from twelve o'clock by
 * sweepAngle, a dot at each end of the arc and finally the text. Colours, stroke width and bold
 * text come from layout attributes read once at construction, and one Paint is reused for every
 * shape.
 */
package com.example.cleanupmasterexpressedition_android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mf7.yci3g.oxas.R;

import lib.common.util.screen.ScreenUtil;

public class CircularProgressView extends View {
    /**
     * Progress that maps to a full 360 degree sweep. It is static, so every instance shares it.
     */
    public static int maxProgress = 100;
    public int accentColor;
    public boolean boldText;
    public Context context;
    public int progress;
    public Paint paint;
    public int progressColor;
    public int ringColor;
    public int strokeWidth;
    public String text;
    /**
     * Arc length in degrees, kept in step with progress only by setProgress.
     */
    public int sweepAngle;
    public int textColor;
    public float textSize;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircularProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.progress = 0;
        this.context = context;
        initAttributes(attributeSet);
    }

    /**
     * Attributes are read by their CircleProgressBar styleable indexes. Defaults are opaque black
     * text and a 20 px stroke. recycle returns the TypedArray, so no
     * attribute may be read after it.
     */
    public void initAttributes(AttributeSet attributeSet) {
        this.paint = new Paint();
        TypedArray attributes = this.context.obtainStyledAttributes(attributeSet, com.example.cleanupmasterexpressedition_android.R.styleable.CircleProgressBar);
        this.progressColor = attributes.getColor(R.styleable.CircleProgressBar_progressColor, getResources().getColor(R.color.colorPrimary));
        this.ringColor = attributes.getColor(R.styleable.CircleProgressBar_ringColor, getResources().getColor(com.bfy.adlibrary.R.color.colorPrimaryDark));
        this.accentColor = attributes.getColor(R.styleable.CircleProgressBar_accentColor, getResources().getColor(com.bfy.adlibrary.R.color.colorAccent));
        this.boldText = attributes.getBoolean(R.styleable.CircleProgressBar_boldText, false);
        this.textColor = attributes.getColor(R.styleable.CircleProgressBar_ringTextColor, Color.BLACK);
        this.strokeWidth = attributes.getDimensionPixelOffset(R.styleable.CircleProgressBar_ringStrokeWidth, 20);
        attributes.recycle();
    }

    public int getProgress() {
        return this.progress;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is read, so both axes use width / 2 as the centre and the drawing is
        // centred only in a square view.
        int center = getWidth() / 2;
        int outerRadius = center - (this.strokeWidth / 2);
        this.paint.setColor(this.progressColor);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        // The track is drawn at radius arcRadius, the same circle the accent arc uses, so the arc
        // covers the track from its start.
        canvas.drawCircle(center, center, outerRadius - this.strokeWidth, this.paint);
        this.paint.setColor(this.ringColor);
        // With width 200 and stroke 20: center 100, outerRadius 90, arcRadius 70.
        int arcRadius = outerRadius - this.strokeWidth;
        // This ring uses radius center, so its stroke is centred on the edge of a square view.
        canvas.drawCircle(center, center, center, this.paint);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setColor(this.accentColor);
        canvas.drawArc(new RectF(center - arcRadius, center - arcRadius, center + arcRadius, center + arcRadius), -90.0f, this.sweepAngle, false, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        float dotBaseX = arcRadius + this.strokeWidth;
        // Fixed dot at the arc's start point: with width 200 and stroke 20 it lands at (100, 30),
        // which is (center, center - arcRadius).
        canvas.drawCircle(dotBaseX + (this.strokeWidth / 2), this.strokeWidth + (this.strokeWidth / 2), ScreenUtil.dpToPx(12.0f), this.paint);
        canvas.save();
        this.paint.setStyle(Paint.Style.FILL);
        canvas.translate(center, center);
        // Rotating by sweepAngle - 90 and moving out by the radius puts the second dot on the
        // arc's end; with sweepAngle 90 it lands at three o'clock.
        canvas.rotate(this.sweepAngle - 90);
        float radius = arcRadius;
        canvas.translate(radius, 0.0f);
        canvas.drawCircle(0.0f, 0.0f, ScreenUtil.dpToPx(12.0f), this.paint);
        canvas.restore();
        // Moves the origin to the centre outside save and restore, so drawText below takes its x
        // and y from the middle of the ring.
        canvas.translate(center, center);
        this.paint.setStrokeWidth(0.0f);
        this.paint.setColor(this.textColor);
        if (this.boldText) {
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // A null or empty label still leaves the ring drawn; only the text step is skipped.
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        // Longer text gets smaller, e.g. arcRadius 70 and "50%" give a size of about 23.3. Text is
        // centred horizontally, and half the size is added to the baseline to centre it
        // vertically.
        this.textSize = radius / this.text.length();
        this.paint.setTextSize(this.textSize);
        canvas.drawText(this.text, -(this.paint.measureText(this.text) / 2.0f), this.textSize / 2.0f, this.paint);
    }

    public void setProgress(int progress) {
        // Only values above maxProgress are clamped. With maxProgress 100, a progress of 25 gives
        // a sweep of 25 * 360 / 100 = 90, and 150 gives 100 and 360.
        if (progress > maxProgress) {
            this.progress = maxProgress;
            this.sweepAngle = 360;
        } else {
            this.progress = progress;
            this.sweepAngle = (progress * 360) / maxProgress;
        }
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
