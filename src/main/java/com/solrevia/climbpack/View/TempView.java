/*
 * Vertical bar gauge: a white rounded outline with a fill rising from the bottom in proportion to
 * the value passed to setTemp, redrawn on each call. Only the XML constructor exists, so the view
 * is built by inflation, which supplies the fillColor attribute (gray when it is missing).
 */
package com.solrevia.climbpack.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solrevia.climbpack.R;
import com.solrevia.climbpack.util.DensityUtil;

public class TempView extends View {

    int backgroundColor;

    Paint fillPaint;
    Paint outlinePaint;

    public TempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.TempView);
        backgroundColor = array.getColor(R.styleable.TempView_fillColor,Color.GRAY);
        array.recycle();
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DensityUtil.dpToPx(1));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(new RectF(0,0,this.getMeasuredWidth(),this.getMeasuredHeight()),DensityUtil.dpToPx(5),DensityUtil.dpToPx(5),outlinePaint);
        // Fill top = (height - 2dp) minus (height - 2dp)·(temperature + 50)/100, so -50 is empty,
        // 0 is half and 50 is full; at 1px per dp, a height of 202px and a value of 25 give a top
        // of 200 - 150 = 50.
        canvas.drawRoundRect(new RectF(
                        DensityUtil.dpToPx(1),
                        this.getMeasuredHeight()-DensityUtil.dpToPx(2) - (this.getMeasuredHeight()-DensityUtil.dpToPx(2))*(temperature+50)/100.f,
                        this.getMeasuredWidth()-DensityUtil.dpToPx(1),
                        this.getMeasuredHeight()-DensityUtil.dpToPx(1)
                )
                ,DensityUtil.dpToPx(5),DensityUtil.dpToPx(5),fillPaint);
    }

    float temperature = 0;
    public void setTemp(float temp){
        this.temperature = temp;
        // Unlike postInvalidate, invalidate is meant to be called on the UI thread.
        invalidate();
    }
}
