/*
 * Each constructor runs the AppCompat superclass first, so style and XML attributes are in place,
 * then initFont swaps in AppUtils.FONT_FAMILY while keeping the style already set.
 */
package de.cyverix.app.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import de.cyverix.app.common.AppUtils;

/**
 * A RadioButton in the app's font.
 */
public class MikaRadioButton extends AppCompatRadioButton {

    public MikaRadioButton(Context context) {
        super(context);
        initFont();
    }

    public MikaRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont();
    }

    public MikaRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont();
    }

    /**
     * The app's font, in the style the layout asks for (bold, italic).
     */
    private void initFont() {
        // getTypeface can return null when no typeface was set; the style then falls back to
        // NORMAL. Example: textStyle bold in the layout gives a bold typeface of the family.
        Typeface typeface = getTypeface();
        setTypeface(Typeface.create(AppUtils.FONT_FAMILY, typeface != null ? typeface.getStyle() : Typeface.NORMAL));
    }
}
