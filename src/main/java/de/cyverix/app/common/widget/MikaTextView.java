package de.cyverix.app.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.cyverix.app.common.AppUtils;

/**
 * A TextView in the app's font.
 */
public class MikaTextView extends AppCompatTextView {

    public MikaTextView(Context context) {
        super(context);
        initFont();
    }

    public MikaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont();
    }

    public MikaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
