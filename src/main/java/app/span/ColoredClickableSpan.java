package app.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable text span drawn in the given color; subclasses supply onClick.
 */
public abstract class ColoredClickableSpan extends ClickableSpan {
    private final int color;

    public ColoredClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(color);
    }
}
