package de.cyverix.app.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.cyverix.app.common.AppUtils;

/**
 * A Button in the app's font.
 */
public class MikaButton extends AppCompatButton {

    public MikaButton(Context context) {
        super(context);
        initFont();
    }

    public MikaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont();
    }

    public MikaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont();
    }

    /**
     * The app's font, in the style the layout asks for (bold, italic).
     */
    private void initFont() {
        Typeface typeface = getTypeface();
        setTypeface(Typeface.create(AppUtils.FONT_FAMILY, typeface != null ? typeface.getStyle() : Typeface.NORMAL));
    }
}
