/*
 * Each constructor lets the AppCompat superclass apply the XML attributes and style first, then
 * passes the context and the view itself to AppUtils.initEditTextFont, so the font step runs on a
 * fully constructed view.
 */
package de.cyverix.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.cyverix.app.common.AppUtils;

/**
 * An EditText in the app's font.
 */
public class MikaEditText extends AppCompatEditText {

    public MikaEditText(Context context) {
        super(context);
        AppUtils.initEditTextFont(context, this);
    }

    public MikaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtils.initEditTextFont(context, this);
    }

    public MikaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppUtils.initEditTextFont(context, this);
    }
}
