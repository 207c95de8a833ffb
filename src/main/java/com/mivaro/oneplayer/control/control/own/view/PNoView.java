/*
 * Draws its text twice on top of the normal draw to outline it. The first pass paints it black
 * with a 5 px stroke and fake bold. The second pass paints it white with no stroke over that,
 * leaving white text inside a black border.
 */
package com.mivaro.oneplayer.control.control.own.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class PNoView extends TextView {

    /**
     * Taken from getPaint() after the TextView constructor runs, so it is the same Paint that
     * super.onDraw draws with.
     */
    public Paint mPaint = getPaint();

    public PNoView(Context context) {
        super(context);
    }

    public PNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint == null) {
            return;
        }
        // 画空心
        setTextColor(Color.BLACK);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setFakeBoldText(true);
        super.onDraw(canvas);

        // 画文字
        setTextColor(Color.WHITE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setFakeBoldText(false);
        super.onDraw(canvas);
    }

}
