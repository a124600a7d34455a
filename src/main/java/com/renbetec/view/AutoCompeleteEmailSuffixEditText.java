package com.renbetec.view;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Email field that offers the common mail domains once "@" is typed, filtered by what follows it.
 */
public class AutoCompeleteEmailSuffixEditText extends AppCompatAutoCompleteTextView {
    private static final String[] SUFFIXES = {"gmail.com", "yahoo.com", "hotmail.com", "outlook.com",
            "icloud.com", "qq.com", "163.com", "126.com", "sina.com"};

    public AutoCompeleteEmailSuffixEditText(Context context) {
        this(context, null);
    }

    public AutoCompeleteEmailSuffixEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        setThreshold(1);
        setAdapter(new SuffixAdapter(context));
    }

    static List<String> suggestions(String text) {
        int at = text.indexOf('@');
        List<String> list = new ArrayList<>();
        if (at > 0) {
            String domain = text.substring(at + 1);
            for (String suffix : SUFFIXES) {
                if (suffix.startsWith(domain) && !suffix.equals(domain)) list.add(text.substring(0, at + 1) + suffix);
            }
        }
        return list;
    }

    private static class SuffixAdapter extends ArrayAdapter<String> {
        SuffixAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<String> list = suggestions(constraint == null ? "" : constraint.toString());
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    clear();
                    addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
    }
}
