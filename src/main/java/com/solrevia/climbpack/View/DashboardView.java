/*
 * Dial for a value between 960 and 1060. It draws a 240° ring starting at 150° (lower left,
 * clockwise over the top), a gradient arc with a round knob up to the current value, major and
 * minor ticks, curved scale labels, and the value, title and unit in the middle. onMeasure derives
 * the center, radius and ring bounds that onDraw reads. setCreditValue jumps straight to a value,
 * while setCreditValueWithAnim animates creditValue and animatedAngle together and switches onDraw
 * to its animated branch through isIdle.
 */
package com.solrevia.climbpack.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solrevia.climbpack.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 仪表
 */
public class DashboardView extends View {

    //背景颜色
    private int backgroundColor;

    //顶点、底点
    private int minValue = 960;
    /**
     * The scale range; valueToAngle spreads its 100 units over sweepAngle, and scaleLabels holds
     * one label per major tick across it.
     */
    private int maxValue = 1060;

    //当前值
    private int creditValue = minValue;
    //目标值
    private int targetValue = creditValue;

    //圆环颜色
    private int ringColor;

    //半径
    private int radius;

    //外容器区域大小
    private RectF arcBounds;

    //画笔
    private Paint paint;
    //圆圈尺寸
    private int knobSize;

    private int strokeWidth;

    //仪表盘刻度线区域大小
    private RectF tickBounds;
    //刻度尺宽度
    private int tickWidth;
    //离边缘的距离
    private float innerOffset;

    //起始角度
    private int startAngle = 150;
    //总括角度
    private int sweepAngle = 240;

    //默认刻度数--步数
    private int majorTickCount = 10;
    //小刻度数
    private int minorTicksPerMajor = 3;

    private float centerX;
    private float centerY;

    private RectF labelBounds;
    private int padding;
    private float labelRadius;
    private String[] scaleLabels;
    private Path labelPath;
    private Rect textBounds;

    private String title = getContext().getString(R.string.pressure);
    private String unit = "mPa";

    private int[] gradientStops={0};

    public DashboardView(Context context) {
        this(context, null);
    }


    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashboardView);
        ringColor = typedArray.getColor(R.styleable.DashboardView_ringColor,Color.WHITE);
        typedArray.recycle();
        initPaints();
    }


    /**
     * Uses the system display metrics, and the cast drops fractions: 3dp at density 2.625 is 7.875
     * and becomes 7px.
     */
    private int dpToPx(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private int spToPx(int sp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }


    private void initPaints(){

        knobSize = dpToPx(10);

        strokeWidth = dpToPx(3);

        tickWidth = dpToPx(10);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        arcBounds = new RectF();

        tickBounds = new RectF();

        labelBounds = new RectF();
        labelPath = new Path();
        textBounds = new Rect();

        scaleLabels = new String[]{"960","970","980","990","1000","1010","1020","1030","1040","1050","1060"};
    }


    private SweepGradient createSweepGradient(){
        // Colors run from transparent at the arc start to ringColor at the current value; the
        // stops are fractions of a full circle, so 1010 (120° of sweep) ends the ramp at 120/360 ≈
        // 0.33.
        SweepGradient sweepGradient = new SweepGradient(centerX,centerY,new int[]{Color.argb(0,255,255,255),ringColor},new float[]{0,valueToAngle(creditValue)/360});
        Matrix matrix = new Matrix();
        // A SweepGradient starts at 0° (3 o'clock), so it is rotated to one degree before
        // startAngle to line its ramp up with the arc.
        matrix.setRotate(startAngle-1,centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }

    private RadialGradient createKnobGradient(float x, float y){
        return new RadialGradient(x,y,knobSize/2f,new int[]{ringColor,Color.argb(80,255,255,255)},new float[]{0.4f,1.f},Shader.TileMode.CLAMP);
    }

    /**
     * Gives the point at angle a degrees on a circle of radius r around the center, with angles
     * growing clockwise because screen y points down; every branch equals (centerX + cos a·r,
     * centerY + sin a·r). For example, a = 270 gives the top point (centerX, centerY - r), and
     * angles past 360 (up to 390 at the maximum) fall into the last branch and still land
     * correctly.
     */
    private float[] pointOnArc(float r,float a){
        float[] point = new float[2];
        double radian = Math.toRadians(a);

        if(a<90){
            point[0] = (float) (centerX+Math.cos(radian)*r);
            point[1] = (float) (centerY+Math.sin(radian)*r);
        }else if(a==90){
            point[0] = centerX;
            point[1] = (centerY+r);
        }else if(a>90&&a<180){
            radian = (180-a)*Math.PI/180;
            point[0] = (float) (centerX-Math.cos(radian)*r);
            point[1] = (float) (centerY+Math.sin(radian)*r);
        }else if(a==180){
            point[0] = (centerX-r);
            point[1] = (centerY);
        }else if(a>180&&a<270){
            radian = (a-180)*Math.PI/180;
            point[0] = (float) (centerX-Math.cos(radian)*r);
            point[1] = (float) (centerY-Math.sin(radian)*r);
        }else if(a==270){
            point[0] = centerX;
            point[1] = (centerY-r);
        }else{
            radian = (360-a)*Math.PI/180;
            point[0] = (float) (centerX+Math.cos(radian)*r);
            point[1] = (float) (centerY-Math.sin(radian)*r);
        }
        return point;

    }

    /**
     * 240/100 = 2.4° per unit, so 1010 gives 120°, which added to startAngle lands at 270°, the
     * top; values outside the range give angles outside the sweep.
     */
    private float valueToAngle(int v){
        float per = (float)sweepAngle/(maxValue-minValue);
        return per*((v-minValue));
    }


    /**
     * isIdle selects which angle onDraw uses: the one computed from creditValue, or animatedAngle,
     * an absolute canvas angle set by the running animation.
     */
    private boolean isIdle = true;
    private float animatedAngle;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);

        //绘制圆圈
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(80);
        //画环
        canvas.drawArc(arcBounds,startAngle+1,sweepAngle-2,false,paint);
        //画当前值-扇面
        paint.setAlpha(255);

        if(isIdle){
            //底部
            paint.setShader(createSweepGradient());
            canvas.drawArc(arcBounds,startAngle+1,valueToAngle(creditValue)-2,false,paint);
            //顶部
            float[] p = pointOnArc(radius-(knobSize/2f), startAngle+valueToAngle(creditValue));//圈圈中心点
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(createKnobGradient(p[0],p[1]));
            canvas.drawCircle(p[0],p[1],knobSize/2f,paint);
        }else{
            //底部
            paint.setShader(createSweepGradient());
            // animatedAngle is absolute, so startAngle is subtracted to turn it back into a sweep
            // length.
            canvas.drawArc(arcBounds,startAngle+1,animatedAngle-startAngle-2,false,paint);
            //顶部
            float[] p = pointOnArc(radius-(knobSize/2f), animatedAngle);//圈圈中心点
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(createKnobGradient(p[0],p[1]));
            canvas.drawCircle(p[0],p[1],knobSize/2f,paint);
        }

        //画刻度
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        //底环
        paint.setColor(ringColor);
        paint.setAlpha(80);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(tickWidth);
        canvas.drawArc(tickBounds,startAngle+3,sweepAngle-6,false,paint);

        //画刻度尺-主刻度-两边
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dpToPx(2));
        paint.setAlpha(120);
        final float cx = centerX;
        // Each tick is a vertical segment at the top of the dial, the middle of the sweep, rotated
        // about the center to its place.
        final float tstartY = this.padding+this.innerOffset+dpToPx(1);
        final float cx2 = centerX;
        final float tstopY = tstartY+this.tickWidth;

        canvas.save();
        canvas.drawLine(cx,tstartY,cx2,tstopY,paint);
        // Major ticks are 24° apart; five steps each way reach ±120°, the two ends of the sweep,
        // for 11 major ticks including the middle one drawn before the loops.
        float angleDegramUnit = (float)sweepAngle/majorTickCount;

        for(int i=0;i<(majorTickCount)/2;i++){
            canvas.rotate(-angleDegramUnit, centerX, centerY);
            canvas.drawLine(cx,tstartY,cx2,tstopY,paint);
        }
        canvas.restore();
        canvas.save();
        for(int i=0;i<(majorTickCount)/2;i++){
            canvas.rotate(angleDegramUnit, centerX, centerY);
            canvas.drawLine(cx,tstartY,cx2,tstopY,paint);
        }
        canvas.restore();


        //画刻度尺-小刻度
        paint.setStrokeWidth(dpToPx(1));
        paint.setAlpha(80);
        final float tstopX2 = centerX;
        final float tstopY2 = tstartY+this.tickWidth-dpToPx(2);

        canvas.save();
        canvas.drawLine(cx,tstartY,tstopX2,tstopY2,paint);
        // Minor ticks are 8° apart (30 steps over 240°); 15 steps each way give 31 marks, and
        // every third one coincides with a major tick.
        float angleDegram = (float)sweepAngle/(this.majorTickCount*this.minorTicksPerMajor);

        for(int i=0;i<(majorTickCount*this.minorTicksPerMajor)/2;i++){
            canvas.rotate(-angleDegram, centerX, centerY);
            canvas.drawLine(cx,tstartY,tstopX2,tstopY2,paint);
        }
        canvas.restore();
        canvas.save();
        for(int i=0;i<(majorTickCount*this.minorTicksPerMajor)/2;i++){
            canvas.rotate(angleDegram, centerX, centerY);
            canvas.drawLine(cx,tstartY,tstopX2,tstopY2,paint);
        }
        canvas.restore();


        //画刻度数值
        paint.setTextSize(spToPx(10));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(160);
        for (int i=0;i<scaleLabels.length;i++){
            paint.getTextBounds(scaleLabels[i],0,scaleLabels[i].length(),textBounds);
            //计算偏移
            float angleOffset = (float)( textBounds.width()*180/2 / ((radius-labelRadius-textBounds.height())*Math.PI));//当字符偏移此角度正好完整在圆弧中心
            labelPath.reset();
            // sweepAngle/majorTickCount is integer division, exactly 24 here; the path spans the
            // whole sweep so that it is long enough for any label.
            labelPath.addArc(labelBounds,startAngle+sweepAngle/majorTickCount*i-angleOffset,sweepAngle);
            canvas.drawTextOnPath(scaleLabels[i],labelPath,0,0,paint);
        }


        //画数值
        paint.setAlpha(255);
        paint.setTextSize(spToPx(50));
        paint.setTextAlign(Paint.Align.CENTER);
        // Shows targetValue, so during an animation the number is already at its destination while
        // the arc is still moving.
        canvas.drawText(String.valueOf(targetValue),centerX,centerY+dpToPx(30),paint);

        //画描述
        paint.setAlpha(160);
        paint.setTextSize(spToPx(24));
        canvas.drawText(title,centerX,centerY-dpToPx(25),paint);

        //画内单位
        paint.setAlpha(160);
        paint.setTextSize(spToPx(18));
        canvas.drawText(unit,centerX,centerY+dpToPx(56),paint);

    }

    private SimpleDateFormat dateFormat;
    private String getFormatTimeStr(){
        if(dateFormat==null)
            dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return String.format("评估时间:%s",dateFormat.format(new Date()));
    }

    public int getCreditValue() {
        return creditValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // All four paddings are forced to the largest of them so the dial stays centered.
        padding = Math.max(
                Math.max(this.getPaddingLeft(), this.getPaddingTop()),
                Math.max(this.getPaddingRight(), this.getPaddingBottom()));
        this.setPadding(padding, padding, padding, padding);

        // Taken from the width super.onMeasure produced, before setMeasuredDimension below
        // replaces it; this overrides the 10dp set in initPaints.
        tickWidth = this.getMeasuredWidth()/20;

        innerOffset = padding+(float) knobSize/2+dpToPx(8);
        labelRadius = innerOffset + tickWidth+dpToPx(1)+dpToPx(5);

        // The width is 220dp unless the spec is exact or its limit is smaller; the height is 30dp
        // less, cropping the empty bottom below the 240° ring.
        int measureSizeWidth = resolveSize(dpToPx(220), widthMeasureSpec);
        radius = (measureSizeWidth-padding*2)/2;
        setMeasuredDimension(measureSizeWidth, measureSizeWidth-dpToPx(30));

        // Computed after setMeasuredDimension, so it follows the resolved width; both coordinates
        // use the width because the dial circle is square even though the view is shorter.
        centerX = centerY = this.getMeasuredWidth() / 2f;

        arcBounds.set(padding+knobSize/2f,
                padding+knobSize/2f,
                this.getMeasuredWidth()-padding-knobSize/2f,
                this.getMeasuredWidth()-padding-knobSize/2f
        );
        tickBounds.set(innerOffset+tickWidth/2f,
                innerOffset+tickWidth/2f,
                this.getMeasuredWidth()-innerOffset-tickWidth/2f,
                this.getMeasuredWidth()-innerOffset-tickWidth/2f
        );

        // Text on a clockwise path sits outside it, so insetting the path by the height of a 10sp
        // "0" puts the glyph tops about labelRadius from the edge.
        paint.setTextSize(spToPx(10));
        paint.getTextBounds("0",0,"0".length(),textBounds);
        labelBounds.set(labelRadius+textBounds.height(),
                labelRadius+textBounds.height(),
                this.getMeasuredWidth()-labelRadius-textBounds.height(),
                this.getMeasuredWidth()-labelRadius-textBounds.height());

    }

    //设置目标值 - idle
    public void setCreditValue(int creditValue) {

        // Ignores a repeat of the current target and anything outside 960–1060; postInvalidate
        // lets this be called from any thread.
        if(targetValue==creditValue||creditValue < minValue||creditValue > maxValue)
            return;

        this.targetValue = creditValue;

        this.creditValue = creditValue;

        postInvalidate();

    }

    //设置目标值 - 呈现动画
    public void setCreditValueWithAnim(int creditValue){

        // This int animator moves creditValue and triggers each redraw; the float animator below
        // only updates animatedAngle, which those redraws read.
        final ValueAnimator animator1 = ValueAnimator.ofInt(targetValue,creditValue);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DashboardView.this.creditValue = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        final ValueAnimator animator2 = ValueAnimator.ofFloat(startAngle+valueToAngle(targetValue),startAngle+valueToAngle(creditValue));
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DashboardView.this.animatedAngle = (float) animation.getAnimatedValue();
            }
        });

        // A full-range move takes 1000 ms and shorter moves are scaled by their share of the
        // range: 1000 to 1013 takes 130 ms, and an unchanged value takes 0 ms.
        long time = (long) (1000f*Math.abs((creditValue-targetValue)/(float)(maxValue-minValue)));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(time).playTogether(animator1,animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isIdle = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isIdle = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isIdle = false;
            }
        });
        animatorSet.start();

        // Set right after start, so the next call animates from this value and the center number
        // shows it at once.
        targetValue = creditValue;
    }
}
