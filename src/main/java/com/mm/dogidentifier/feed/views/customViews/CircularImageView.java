/*
 * Clips the normal image drawing to a centred circle and then strokes a border ring on top. The
 * border starts transparent, so no ring shows until setBorderColor is called.
 */
package com.mm.dogidentifier.feed.views.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * An image cut to the largest circle that fits the view, with a thin border around it.
 */
public class CircularImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp in pixels, e.g. 6px on a density-3 screen.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Takes a colour resource, as the adapters pass it.
     */
    public void setBorderColor(int colorRes) {
        // ContextCompat resolves the resource id to a colour, and invalidate redraws the view with
        // it.
        borderPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, e.g. a 200 by 120 view gives a radius of 60.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore confine the clip to the image drawing, so the border drawn afterwards
        // is not affected by it.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // The ring's radius is pulled in by half the stroke width so the whole stroke lies inside
        // the circle, e.g. 60 minus 3 gives 57.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}
