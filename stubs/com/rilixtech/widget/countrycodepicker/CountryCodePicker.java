// Stand-in for com.rilixtech.widget.countrycodepicker.CountryCodePicker: shows the chosen country and its calling code, picks another from a list, checks the typed number with libphonenumber-android.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends LinearLayout {
    private final PhoneNumberUtil util = PhoneNumberUtil.createInstance(getContext());
    private final TextView label;
    private TextView numberView;
    private String region;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        label = new TextView(context);
        addView(label);
        String def = Locale.getDefault().getCountry();
        region = util.getCountryCodeForRegion(def) != 0 ? def : "US";
        show();
        setOnClickListener(v -> pick());
    }

    private void show() {
        // Shows only the region and calling code as text, e.g. US +1; the library's picker also
        // shows the country's flag.
        label.setText(region + " +" + util.getCountryCodeForRegion(region));
    }

    private void pick() {
        List<String> codes = new ArrayList<>(util.getSupportedRegions());
        codes.sort((x, y) -> name(x).compareTo(name(y)));
        String[] items = new String[codes.size()];
        for (int i = 0; i < items.length; i++) items[i] = name(codes.get(i)) + " (+" + util.getCountryCodeForRegion(codes.get(i)) + ")";
        new AlertDialog.Builder(getContext()).setItems(items, (d, i) -> {
            region = codes.get(i);
            show();
        }).show();
    }

    private static String name(String code) {
        return new Locale("", code).getDisplayCountry();
    }

    public void setCountryForNameCode(String nameCode) {
        if (nameCode == null) return;
        String code = nameCode.toUpperCase(Locale.ROOT);
        if (util.getCountryCodeForRegion(code) != 0) {
            region = code;
            show();
        }
    }

    public String getSelectedCountryNameCode() {
        return region;
    }

    public void registerPhoneNumberTextView(TextView textView) {
        numberView = textView;
    }

    public void setTypeFace(Typeface typeface) {
        label.setTypeface(typeface);
    }

    private String typed() {
        return numberView == null ? "" : numberView.getText().toString().replaceAll("[^0-9]", "");
    }

    public String getFullNumber() {
        return util.getCountryCodeForRegion(region) + typed();
    }

    public boolean isValid() {
        if (typed().isEmpty()) return false;
        try {
            return util.isValidNumber(util.parse(numberView.getText().toString(), region));
        } catch (NumberParseException e) {
            return false;
        }
    }
}
