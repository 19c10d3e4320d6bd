/*
 * Fills two spinners and preselects the values stored before. The first spinner lists a copy of
 * AppConfig.languages, with the question language found by id. The second lists the eight choice
 * strings, matched by text against the stored app language. Item-selected listeners keep the two
 * fields in step with the spinners. Confirm reads both spinners again, reports them and dismisses;
 * close reports onCancelled and dismisses. The dialog is built in the constructor but appears only
 * when show() is called.
 */
package app.dialog;

import app.adapter.OptionAdapter;
import app.adapter.StringAdapter;
import click.ClickBinder;
import app.language.Language;
import app.state.AppConfig;
import app.state.GameHelper;
import app.state.UiHelper;

import com.pelrotro.wildtext.App;
import com.pelrotro.wildtext.R;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

/**
 * Lets the user pick a question language and an app language (one of the eight choice_ strings),
 * then reports both through Listener.onConfirmed.
 */
public class SelectionDialog {

    /**
     * The confirm button calls onConfirmed and the close button calls onCancelled; each call is
     * followed by dismiss.
     */
    public interface Listener {
        void onConfirmed(Language selected, String selectedAppLanguage);
        void onCancelled();
    }

    private AlertDialog dialog;
    /**
     * The spinner listeners update these fields, and the confirm handler overwrites them from the
     * spinners before reporting.
     */
    private Language selected;
    private String selectedAppLanguage;

    public SelectionDialog(Listener listener, Activity activity) {
        init(activity, listener);
    }

    private void init(Activity activity, Listener listener){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_selection, null);

        this.dialog = new AlertDialog.Builder(activity).setView(view).create();
        Window window = this.dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));

        FrameLayout allLayout = view.findViewById(R.id.viewGroup_all);
        ConstraintLayout confirmLayout = view.findViewById(R.id.constraintLayout_confirm);
        LinearLayout languageLayout = view.findViewById(R.id.linearLayout_language);
        LinearLayout appLanguageLayout = view.findViewById(R.id.linearLayout_name);

        Spinner languageSpinner = view.findViewById(R.id.spinner_language);
        Spinner appLanguageSpinner = view.findViewById(R.id.spinner_name);


        // Creating adapter for spinner
        OptionAdapter languageAdapter = new OptionAdapter(activity, new ArrayList<>(AppConfig.languages));
        // The order must match the index chain below: position i holds choice_(i+1), so choice_3
        // is at index 2.
        ArrayList<String> appLanguageList = new ArrayList<>();
        appLanguageList.add(activity.getString(R.string.choice_1));
        appLanguageList.add(activity.getString(R.string.choice_2));
        appLanguageList.add(activity.getString(R.string.choice_3));
        appLanguageList.add(activity.getString(R.string.choice_4));
        appLanguageList.add(activity.getString(R.string.choice_5));
        appLanguageList.add(activity.getString(R.string.choice_6));
        appLanguageList.add(activity.getString(R.string.choice_7));
        appLanguageList.add(activity.getString(R.string.choice_8));
        // Only this adapter gets the dropdown resource set below; OptionAdapter keeps whatever
        // dropdown view it supplies itself.
        ArrayAdapter<String> appLanguageAdapter = new StringAdapter(activity, appLanguageList);

        // attaching data adapter to spinner
        languageSpinner.setAdapter(languageAdapter);
        appLanguageSpinner.setAdapter(appLanguageAdapter);

        // Drop down layout style - list view with radio button
        appLanguageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Sets the question-language spinner before any listener is attached.
        selectCurrent(activity, languageSpinner);

        // Preselect the entry that matches the stored selection
        int selectedIndex = 0;
        // Compares the stored app language with each choice string in turn. If it equals choice_5
        // the index is 4; if it matches none, the index stays 0, the choice_1 entry.
        if (!App.Companion.getSelectedLanguage(activity).equals(activity.getString(R.string.choice_1))) {
            if( App.Companion.getSelectedLanguage(activity).equals(activity.getString(R.string.choice_2))) {
                selectedIndex = 1;
            } else if( App.Companion.getSelectedLanguage(activity).equals(activity.getString(R.string.choice_3))) {
                selectedIndex = 2;
            } else if( App.Companion.getSelectedLanguage(activity).equals(activity.getString(R.string.choice_4))) {
                selectedIndex = 3;
            } else if( App.Companion.getSelectedLanguage(activity).equals(activity.getString(R.string.choice_5))) {
                selectedIndex = 4;
            } else if( App.Companion.getSelectedLanguage(activity).equals(activity.getString(R.string.choice_6))) {
                selectedIndex = 5;
            } else if( App.Companion.getSelectedLanguage(activity).equals(activity.getString(R.string.choice_7))) {
                selectedIndex = 6;
            } else if( App.Companion.getSelectedLanguage(activity).equals(activity.getString(R.string.choice_8))) {
                selectedIndex = 7;
            }
        }

        appLanguageSpinner.setSelection(selectedIndex);


        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item is a Language because the adapter was built over AppConfig.languages.
                selected = (Language) parent.getItemAtPosition(position);
                ((TextView) parent.getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.text_medium));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        appLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item is one of the eight choice strings from appLanguageList.
                selectedAppLanguage = (String) parent.getItemAtPosition(position);
                ((TextView) parent.getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.text_medium));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The confirm area gets the default typeface, and both spinner rows get the medium font.
        UiHelper.applyDefaultTypeface(activity, confirmLayout);
        UiHelper.applyTypeface(activity, languageLayout, UiHelper.getMediumFont(activity));
        UiHelper.applyTypeface(activity, appLanguageLayout, UiHelper.getMediumFont(activity));

        ImageButton closeButton = view.findViewById(R.id.imageButton_close);
        ImageView iconImageView = view.findViewById(R.id.imageView_icon);

        // Forces the icon visible whatever visibility the layout declares.
        iconImageView.setVisibility(View.VISIBLE);

        ClickBinder.clicks(confirmLayout)
                .bind(v -> {
                    // Reads the spinners directly, so the reported values match what is on screen
                    // even if no onItemSelected call has run.
                    SelectionDialog.this.selected = (Language) languageSpinner.getSelectedItem();
                    SelectionDialog.this.selectedAppLanguage = (String) appLanguageSpinner.getSelectedItem();
                    listener.onConfirmed(SelectionDialog.this.selected, SelectionDialog.this.selectedAppLanguage);
                    dismiss();
                });

        ClickBinder.clicks(closeButton)
                .bind(v -> {
                    // Nothing is reported as chosen; the fields are neither read nor cleared.
                    listener.onCancelled();
                    dismiss();
                });

        this.dialog.setContentView(view);
    }

    public void dismiss(){
        if(this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Needed to display the dialog, because init does not show it.
     */
    public void show(){
        if(this.dialog != null)
            this.dialog.show();
    }

    /**
     * Scans AppConfig.languages for the first entry whose id equals the stored question-language
     * id. If index 3 matches, the spinner goes to position 3, which works because the adapter
     * holds a copy in the same order. With no match, the spinner keeps its default first position.
     */
    private void selectCurrent(Activity activity, Spinner languageSpinner) {
        int current = GameHelper.getQuestionLanguageId(activity);
        for (int i=0; i<AppConfig.languages.size(); i++) {
            if (AppConfig.languages.get(i).getId() == current) {
                languageSpinner.setSelection(i);
                return;
            }
        }
    }
}
