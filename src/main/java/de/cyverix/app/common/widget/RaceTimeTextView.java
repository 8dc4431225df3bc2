package de.cyverix.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows a race time ("1:02:03"). Its digits all have the same width ("tnum"), so the text keeps
 * its width while the time changes.
 */
public class RaceTimeTextView extends MikaTextView {

    public RaceTimeTextView(Context context) {
        super(context);
        setFontFeatureSettings("tnum");
    }

    public RaceTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontFeatureSettings("tnum");
    }

    public RaceTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFontFeatureSettings("tnum");
    }
}
