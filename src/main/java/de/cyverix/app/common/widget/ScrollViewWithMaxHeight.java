package de.cyverix.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ScrollView;

import de.cyverix.app.R;

/**
 * ScrollView whose height is capped at maxHeight while it is measured.
 */
public class ScrollViewWithMaxHeight extends ScrollView {
    public static final int WITHOUT_MAX_HEIGHT_VALUE = -1;
    private final String TAG = "ACME-APP-1879-ScrollViewWithMaxHeight";

    private int maxHeight = WITHOUT_MAX_HEIGHT_VALUE;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ScrollViewWithMaxHeight, defStyle, 0);

        // If the attribute is unset, the default is Integer.MAX_VALUE, so in practice there is no
        // cap. The -1 sentinel is reached only through setMaxHeight.
        setMaxHeight(a.getDimensionPixelSize(R.styleable.ScrollViewWithMaxHeight_maxHeight, Integer.MAX_VALUE));

        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED spec carries no size (often 0): the largest size is taken, so the
            // cap alone limits the height.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                heightSize = (1 << 30) - 1;
            }

            if (maxHeight != WITHOUT_MAX_HEIGHT_VALUE && heightSize > maxHeight) {
                heightSize = maxHeight;
            }

            // 1073741823, which is (1 << 30) - 1, is the largest size a MeasureSpec can hold
            // because the top two bits carry the mode. A negative maxHeight from setMaxHeight also
            // lands here.
            if (heightSize < 0 || heightSize > ((1 << 30) - 1)) {
                throw new IllegalStateException("Illegal 'heightSize': " + heightSize);
            }

            // The parent's mode is replaced by AT_MOST, so the view can end up shorter than the
            // cap but never taller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    heightSize, MeasureSpec.AT_MOST
            );

            // The spec has already been replaced by now. If getLayoutParams returns null, the
            // NullPointerException is caught and measuring still uses the capped spec. A
            // wrap_content height is kept, so the view still wraps short content.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = heightSize;
            }
        } catch (Exception e) {
            // Any failure is only logged, and super.onMeasure in finally measures with whichever
            // spec was reached.
            Log.w(TAG, "Error forcing height; ExceptionMsg: " + e, e);
        } finally {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

}
