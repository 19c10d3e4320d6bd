/*
 * Small fluent wrapper that holds one view and attaches a click listener to it.
 */
package click;

import android.view.View;

/**
 * Binds a click listener to a view: ClickBinder.clicks(view).bind(listener).
 */
public class ClickBinder {
    private final View view;

    private ClickBinder(View view) {
        this.view = view;
    }

    public static ClickBinder clicks(View view) {
        return new ClickBinder(view);
    }

    public void bind(View.OnClickListener listener) {
        // Replaces any listener set before and marks the view clickable.
        view.setOnClickListener(listener);
    }
}
