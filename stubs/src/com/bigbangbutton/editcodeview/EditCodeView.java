// Stand-in for com.bigbangbutton:editcodeview (not served): a small working code-input view.
package com.bigbangbutton.editcodeview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Takes digits up to the code length, tells the watcher about every change and the listener when
 * the code is complete.
 */
public class EditCodeView extends EditText {

    private static final int CODE_LENGTH = 6;

    private EditCodeWatcher editCodeWatcher;
    private EditCodeListener editCodeListener;

    public EditCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter digitsOnly = (source, start, end, dest, dstart, dend) -> {
            StringBuilder digits = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (Character.isDigit(source.charAt(i))) {
                    digits.append(source.charAt(i));
                }
            }
            return digits.length() == end - start ? null : digits;
        };
        setFilters(new InputFilter[]{digitsOnly, new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                String code = text.toString();
                if (editCodeWatcher != null) {
                    editCodeWatcher.onCodeChanged(code);
                }
                if (code.length() == CODE_LENGTH && editCodeListener != null) {
                    editCodeListener.onCodeReady(code);
                }
            }
        });
    }

    public void setEditCodeWatcher(EditCodeWatcher editCodeWatcher) {
        this.editCodeWatcher = editCodeWatcher;
    }

    public void setEditCodeListener(EditCodeListener editCodeListener) {
        this.editCodeListener = editCodeListener;
    }

    public String getCode() {
        return getText().toString();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
