package app.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import app.language.Language;

import java.util.ArrayList;

/**
 * Spinner adapter over the question languages; each row shows the language name.
 */
public class OptionAdapter extends ArrayAdapter<Language> {
    public OptionAdapter(Activity activity, ArrayList<Language> languages) {
        super(activity, android.R.layout.simple_spinner_item, languages);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
