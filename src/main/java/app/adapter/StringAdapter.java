/*
 * Wraps a list of strings for a spinner, showing each row with the platform's simple spinner item
 * layout and setting no separate drop-down layout.
 */
package app.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter over plain strings.
 */
public class StringAdapter extends ArrayAdapter<String> {
    public StringAdapter(Activity activity, ArrayList<String> items) {
        super(activity, android.R.layout.simple_spinner_item, items);
    }
}
