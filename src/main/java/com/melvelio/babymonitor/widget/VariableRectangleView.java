/*
 * Shows a bitmap under a colour wash with four draggable circular handles joined into a closed
 * quadrilateral. onMeasure places the corners once, inset from the view edges. onTouchEvent grabs
 * the handle under ACTION_DOWN through getSelectedCircleIndex and moves it on ACTION_MOVE, calling
 * invalidate so that onDraw repaints. Nothing is drawn until setBitmap supplies a bitmap, and
 * getCoordinateArray exposes the live corner positions.
 */
package com.melvelio.babymonitor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;

public class VariableRectangleView extends View {

    /**
     * Four corners in drawing order, each stored as {x, y} in view pixels. The outline joins them
     * 0→1→2→3→0.
     */
    private Float[][] mCoordinateArray={{Float.valueOf(0f),Float.valueOf(0f)},{Float.valueOf(0f),Float.valueOf(0f)},{Float.valueOf(0f),Float.valueOf(0f)},{Float.valueOf(0f),Float.valueOf(0f)}};

    private int mLineColor = Color.parseColor("#ffffff");
    private int mCircleColor = Color.parseColor("#FF7272");
    /**
     * Index of the handle being dragged, or -1 when the last ACTION_DOWN hit no handle.
     */
    private int mTouchDownCircleIndex = -1;
    private int mTouchDownCircleColor = Color.parseColor("#D81B60");
    private float mCircleWidth = 10f;
    private int mBackgroundColor = UiUtil.getColor(R.color.color_80000000);
    private Paint mCirclePaint;
    private Paint mPaint;
    /**
     * Extra pixels of slack around each handle, so a touch slightly outside the circle still grabs
     * it.
     */
    private int mRangeValue = 20;
    private boolean mCoordinatesInitialized = false;
    private float mLineWidth = 2f;
    private Paint mSelectedCirclePaint;
    private final String TAG = "VariableRectangleView";
    private Bitmap mBitmap;

    public VariableRectangleView(Context context) {
        this(context,null);
    }

    public VariableRectangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VariableRectangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their position in the styleable array: 0 background, 1 handle
        // colour, 2 handle radius, 3 line colour, 4 line width, 5 grabbed-handle colour. Any
        // attribute that is absent keeps the field's default.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.VariableRectangleView);
        mLineColor = styledAttributes.getColor(3, mLineColor);
        mBackgroundColor = styledAttributes.getColor(0, mBackgroundColor);
        mTouchDownCircleColor = styledAttributes.getColor(5, mTouchDownCircleColor);
        mCircleColor = styledAttributes.getColor(1, mCircleColor);
        // getDimension returns pixels, so radius and line width given in dp in XML arrive already
        // converted.
        mCircleWidth = styledAttributes.getDimension(2, mCircleWidth);
        mLineWidth = styledAttributes.getDimension(4, mLineWidth);
        styledAttributes.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mLineWidth);
        mCirclePaint = new Paint();

        mPaint.setColor(mLineColor);

        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);

        mSelectedCirclePaint = new Paint();
        mSelectedCirclePaint.setAntiAlias(true);
        mSelectedCirclePaint.setColor(mTouchDownCircleColor);
    }

    public int dp2px(int dp){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dp2px = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,metrics));
        return dp2px;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mBitmap==null){
            return;
        }
        // The bitmap is drawn with its top-left corner at the view origin, with no destination
        // rectangle.
        canvas.drawBitmap(mBitmap , 0f,0f , mPaint);
        // drawColor fills the whole clip on top of the bitmap, so the image shows only as far as
        // the wash colour's alpha allows.
        canvas.drawColor(mBackgroundColor);
        Path path = new Path();
        for(int i=0;i<mCoordinateArray.length;i++){
            if(mTouchDownCircleIndex==i){
                canvas.drawCircle((mCoordinateArray[i][0]), (mCoordinateArray[i][1]), mCircleWidth, mSelectedCirclePaint);
            }else{
                canvas.drawCircle((mCoordinateArray[i][0]), (mCoordinateArray[i][1]), mCircleWidth, mCirclePaint);
            }
            if(i==0){
                path.moveTo((mCoordinateArray[i][0]), (mCoordinateArray[i][1]));
            }else{
                path.lineTo((mCoordinateArray[i][0]), (mCoordinateArray[i][1]));
            }
            // Each pass strokes the path built so far. The final stroke after the closing line
            // adds the edge from corner 3 back to corner 0.
            canvas.drawPath(path, mPaint);
        }
        // 闭合四边形
        path.lineTo(mCoordinateArray[0][0], mCoordinateArray[0][1]);
        canvas.drawPath(path, mPaint);
    }

    public void setBitmap(Bitmap bitmap){
        mBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Set once, at the first measure pass with a non-zero size, so dragged positions are kept.
        // Example: a 1080x600 view gives (100,55), (980,55), (980,545), (100,545).
        if(mCoordinatesInitialized||measuredWidth<=0||measuredHeight<=0){
            return;
        }
        mCoordinatesInitialized = true;
        mCoordinateArray[0][0] = 100f;
        mCoordinateArray[0][1] = 55f;
        mCoordinateArray[1][0] = measuredWidth-100f;
        mCoordinateArray[1][1] = mCoordinateArray[0][1];
        mCoordinateArray[2][0] = measuredWidth-100f;
        mCoordinateArray[2][1] = measuredHeight-55f;
        mCoordinateArray[3][0] = mCoordinateArray[0][0];
        mCoordinateArray[3][1] = measuredHeight-55f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP is not handled, so the grabbed index stays set and that handle keeps the
        // selected colour until the next ACTION_DOWN.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mTouchDownCircleIndex = getSelectedCircleIndex(event.getX(), event.getY());
                if(mTouchDownCircleIndex!=-1){
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(mTouchDownCircleIndex!=-1){
                    // The handle follows the finger with no clamping, so it can be moved past the
                    // view's edges.
                    mCoordinateArray[mTouchDownCircleIndex][0] = event.getX();
                    mCoordinateArray[mTouchDownCircleIndex][1] = event.getY();
                    invalidate();
                }
                break;
        }
        // Returning true even when ACTION_DOWN misses every handle keeps the whole gesture on this
        // view.
        return true;
    }

    /**
     * The first match in index order wins. Example: handle at x=100 with width 10 and range 20
     * accepts x from 70 to 130, because mCircleWidth is added on both sides.
     */
    public int getSelectedCircleIndex(float x, float y){
        for(int i=0;i<mCoordinateArray.length;i++){
            float circleX = mCoordinateArray[i][0];
            float circleY = mCoordinateArray[i][1];
            boolean isInX = (circleX-mCircleWidth-mRangeValue)<=x&&(circleX+mCircleWidth+mRangeValue)>=x;
            boolean isInY = ((circleY-mCircleWidth-mRangeValue)<=y)&&((circleY+mCircleWidth+mRangeValue)>=y);
            if(isInX&&isInY){
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the array itself rather than a copy, so callers see later drags, and their own
     * writes move the handles at the next redraw.
     */
    public Float[][] getCoordinateArray() {
        return mCoordinateArray;
    }

}
