/*
 * Draws its filled share as a horizontal gradient whose width follows progress. show, setProgress
 * and hide each reset or change that share.
 */
package com.torbedor.tv.web.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin page-load progress bar above the web view: show() at page start, setProgress(0..100) while
 * loading, hide() when done; drawn as a gradient from the start to the end colour.
 */
public class WebProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor = Color.parseColor("#FFEB90");
    /**
     * The end colour starts equal to the start colour, so the bar is solid until setColor gives
     * two colours.
     */
    private int endColor = startColor;
    private int progress;

    public WebProgress(Context context) {
        super(context);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours as "#RRGGBB" / "#AARRGGBB". */
    public void setColor(String start, String end) {
        // Color.parseColor throws IllegalArgumentException for an unparsable string. A bad end
        // string leaves the new start colour already set.
        startColor = Color.parseColor(start);
        endColor = Color.parseColor(end);
        invalidate();
    }

    public void setProgress(int newProgress) {
        progress = Math.max(0, Math.min(100, newProgress));
        invalidate();
    }

    public void show() {
        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        progress = 100;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The filled width scales with progress, e.g. a 1080 px wide view at 40 gives 432 px. The
        // gradient is rebuilt each draw to span only that width, so both colours always show in
        // full.
        float right = getWidth() * progress / 100f;
        if (right <= 0) {
            return;
        }
        paint.setShader(new LinearGradient(0, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
