/*
 * An EditText subclass with no behaviour of its own. Its three constructors only pass the context,
 * the attributes and the default style on to EditText, so it inflates from XML like a plain
 * EditText.
 */
package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field of the change-password page (settings_chgpw).
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
