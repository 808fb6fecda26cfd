/*
 * Draws a rounded white outline and a column of labels taken from mData. The first label is
 * centred vertically in the larger white paint, and each later one is drawn lower in the smaller
 * grey paint. When the parent gives an AT_MOST limit, the view asks for 194 x 38 dp. onTouchEvent
 * returns true for each event and does not change the labels.
 */
package com.melvelio.babymonitor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;

public class  ScrolSelector extends View {

    /**
     * Labels drawn from top to bottom; only index 0 uses the selected paint.
     */
    private String[] mData = {"1","2","3","4","5"};
    /**
     * Width, height and label spacing are in dp and converted through dp2px when used.
     */
    private int mWidth = 194;
    private int mHeight = 38;
    private int mTextSpacing = 4 ;
    private Paint mTextPain;
    private Paint mRectPaint =new Paint();
    private Paint mDefaultPaint;
    public  ScrolSelector(Context context){
        this (context,null);
    }
    public  ScrolSelector(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }
    public ScrolSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //抗锯齿
        mRectPaint.setAntiAlias(true);
        //画笔颜色
        mRectPaint.setColor(UiUtil.getColor(R.color.white));
        //画笔宽度
        mRectPaint.setStrokeWidth((dp2px(1)));
        //空心
        mRectPaint.setStyle(Paint.Style.STROKE);
        //笔触圆角
        mRectPaint.setStrokeCap(Paint.Cap.ROUND);
        //选中text 画笔
        mTextPain = new Paint();
        mTextPain.setColor(UiUtil.getColor(R.color.white));
        mTextPain.setTextSize(dp2px(20));
        mTextPain.setAntiAlias(true);
        mTextPain.setTextAlign(Paint.Align.CENTER);
        //默认text 画笔
        mDefaultPaint = new Paint();
        mDefaultPaint.setColor(UiUtil.getColor(R.color.color_939DB4));
        mDefaultPaint.setTextSize(dp2px(18));
        mDefaultPaint.setAntiAlias(true);
        mDefaultPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height =  getMeasuredHeight();
        int width = getMeasuredWidth();
        RectF rectF = new RectF(0,0,width,height);
        // The outline is stroked 1 dp wide with 4 dp corner radii.
        canvas.drawRoundRect(rectF,dp2px(4),dp2px(4),mRectPaint);
        Paint.FontMetrics metrics = mTextPain.getFontMetrics();
        //计算文字基线相对中心的偏移
        int mBaseLineX = (int) ((metrics.bottom- metrics.top)/2f - metrics.bottom);
        int baseline = getHeight()/2 + mBaseLineX;
        int textHeight =0;
        for (int i = 0; i < mData.length; i++) {
            if(i==0){
                canvas.drawText(mData[i],width/2,baseline,mTextPain);
            }else {
                Rect rect = new Rect();
                mTextPain.getTextBounds(mData[i],0,mData[i].length(),rect);
                // The offset accumulates, so each label sits below all earlier ones. The step is
                // the label's bounds height in the selected paint plus the spacing.
                textHeight +=rect.height() +dp2px(mTextSpacing);
                canvas.drawText(mData[i],width/2,baseline +textHeight ,mDefaultPaint);
            }
        }
        canvas.translate(100,200);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int withSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For the other modes, the size from the spec is kept as given.
        if(widthMode == MeasureSpec.AT_MOST){
            withSize = dp2px(mWidth);
        }
        if(heightMode==MeasureSpec.AT_MOST){
            heightSize = dp2px(mHeight);
        }
        setMeasuredDimension(withSize,heightSize);
    }
    public int dp2px(int dp){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The result is truncated: at density 1.5, 1 dp gives 1.5 and returns 1 px.
        int dp2px = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,metrics));
        return dp2px;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims each touch stream, so the later events of that gesture are also
        // delivered here.
        return true;
    }
}
