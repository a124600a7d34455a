package com.renbetec.view.keyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.baselib.task.DisplayUtils;

/**
 * In-app number pad: its keys type into (or delete from) the focused field of its window.
 */
public class CustomBoardView extends LinearLayout {
    private static final String DELETE = "\u232b";
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", DELETE}};

    public CustomBoardView(Context context) {
        this(context, null);
    }

    public CustomBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setTextSize(20);
                keyView.setGravity(Gravity.CENTER);
                keyView.setOnClickListener(v -> onKey(key));
                line.addView(keyView, new LayoutParams(0, DisplayUtils.dpToPx(48), 1));
            }
            addView(line);
        }
    }

    private void onKey(String key) {
        View focus = getRootView().findFocus();
        if (!(focus instanceof EditText)) return;
        EditText field = (EditText) focus;
        Editable text = field.getText();
        int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
        if (!DELETE.equals(key)) text.replace(start, end, key);
        else if (start != end) text.delete(start, end);
        else if (start > 0) text.delete(start - 1, start);
    }

    public void hideKeyboardLayout() {
        setVisibility(GONE);
    }
}
