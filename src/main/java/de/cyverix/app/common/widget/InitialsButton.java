package de.cyverix.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import de.cyverix.app.common.AppUtils;

/**
 * A round button standing for a participant: it shows the participant's initials (or a rank) and,
 * around them, a ring for how much of the course is done. It has a background for each of its two
 * modes, selected and unselected; a background that arrives later is shown at once if it belongs
 * to the current mode. Without a size from its layout it is 48dp square.
 */
public class InitialsButton extends View {

    private static final int DEFAULT_SIZE_DP = 48;
    private static final float RING_WIDTH_DP = 3f;
    private static final float RING_INSET_DP = 2f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private String participantId;
    private String eventKey;
    private String initials = "";

    private double progressCurrent = 0.0;
    private double progressTotal = 0.0;

    private Drawable backgroundSelected;
    private Drawable backgroundUnselected;
    private boolean selectedMode = false;

    public InitialsButton(Context context) {
        super(context);
        init();
    }

    public InitialsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InitialsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(AppUtils.FONT_FAMILY, Typeface.BOLD));

        progressPaint.setColor(Color.BLACK);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(AppUtils.convertDpToPixel(RING_WIDTH_DP));
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
        setContentDescription(participantId);
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Shown in upper case; null shows nothing.
     */
    public void setInitials(String initials) {
        this.initials = initials == null ? "" : initials.toUpperCase(Locale.ROOT);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * The ring covers current / total of the circle, clockwise from the top; no ring is drawn
     * while total is not above 0.
     */
    public void setProgress(double current, double total) {
        this.progressCurrent = current;
        this.progressTotal = total;
        invalidate();
    }

    public void setBackgroundUnselected(Drawable drawable) {
        this.backgroundUnselected = drawable;
        if (!selectedMode) {
            setBackground(drawable);
        }
    }

    public void setBackgroundSelected(Drawable drawable) {
        this.backgroundSelected = drawable;
        if (selectedMode) {
            setBackground(drawable);
        }
    }

    public void setToSelectedMode() {
        selectedMode = true;
        setSelected(true);
        if (backgroundSelected != null) {
            setBackground(backgroundSelected);
        }
    }

    public void setToUnSelectedMode() {
        selectedMode = false;
        setSelected(false);
        if (backgroundUnselected != null) {
            setBackground(backgroundUnselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = AppUtils.convertDpToPixel(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float centerX = width / 2f;
        float centerY = height / 2f;

        if (progressTotal > 0) {
            float fraction = (float) Math.max(0.0, Math.min(1.0, progressCurrent / progressTotal));
            float radius = size / 2f - progressPaint.getStrokeWidth() / 2f - AppUtils.convertDpToPixel(RING_INSET_DP);
            if (fraction > 0 && radius > 0) {
                ringBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                canvas.drawArc(ringBounds, -90f, 360f * fraction, false, progressPaint);
            }
        }

        if (!initials.isEmpty()) {
            // The text is sized to the button and shrunk further when it is wider than the inner
            // circle (long ranks, three letters).
            textPaint.setTextSize(size * 0.36f);
            float maxTextWidth = size * 0.6f;
            float textWidth = textPaint.measureText(initials);
            if (textWidth > maxTextWidth) {
                textPaint.setTextSize(textPaint.getTextSize() * maxTextWidth / textWidth);
            }
            float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(initials, centerX, baseline, textPaint);
        }
    }
}
