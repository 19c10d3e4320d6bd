/*
 * Text view that outlines its glyphs by painting the text twice in onDraw: first filled in the
 * current text color, then stroked in strokeColor at strokeWidth pixels. The text color is swapped
 * for the stroke pass and restored afterward, and drawingStroke mutes invalidate during that
 * window so the color changes do not schedule another draw. Stroke width is given in sp and stored
 * in pixels.
 */
package com.pelrotro.wildtext.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelrotro.wildtext.R;

public class StrokedTextView extends TextView {
    /**
     * True only inside the two-pass section of onDraw.
     */
    public boolean drawingStroke;
    public int strokeColor;
    /**
     * Stored in pixels; zero skips the stroke pass entirely.
     */
    public float strokeWidth;

    public StrokedTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public static int spToPx(Context context, float sp) {
        // Rounds to the nearest pixel: 2 sp at scaledDensity 2.625 gives 5.25 + 0.5 = 5.75,
        // truncated to 5.
        return (int) ((sp * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    // Suppresses redraw requests caused by swapping the text color during the stroke pass
    @Override // android.view.View
    public void invalidate() {
        if (this.drawingStroke) {
            return;
        }
        super.invalidate();
    }

    @Override // android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        if (this.strokeWidth > 0.0f) {
            this.drawingStroke = true;
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.FILL);
            super.onDraw(canvas);
            int currentTextColor = getCurrentTextColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.strokeWidth);
            setTextColor(this.strokeColor);
            // The outline is drawn after the fill, so its inner half overlaps the filled glyphs.
            super.onDraw(canvas);
            setTextColor(currentTextColor);
            paint.setStyle(Paint.Style.FILL);
            this.drawingStroke = false;
            return;
        }
        super.onDraw(canvas);
    }

    /**
     * Neither setter requests a redraw; the new value shows on the next draw.
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = spToPx(getContext(), width);
    }

    public StrokedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public StrokedTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        if (attributeSet != null) {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.StrokedTextAttrs);
            this.strokeColor = attributes.getColor(R.styleable.StrokedTextAttrs_strokeColor, getCurrentTextColor());
            // Read as a plain sp number and converted to pixels by setStrokeWidth below; without
            // attributes the width stays 0.
            this.strokeWidth = attributes.getFloat(R.styleable.StrokedTextAttrs_strokeWidth, 0.0f);
            attributes.recycle();
        } else {
            this.strokeColor = getCurrentTextColor();
            this.strokeWidth = 0.0f;
        }
        setStrokeWidth(this.strokeWidth);
    }
}
