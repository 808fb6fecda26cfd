/*
 * Lets the user drag four corner handles to outline a quadrilateral over a 16:9 video preview,
 * keeping the corners in a fixed 1280x720 source space. onMeasure fits a centered 16:9 window into
 * the view and converts the source corners to window pixels. Drags move those pixel positions, and
 * getOriginalPostion converts them back. Both point arrays use the index order top-left,
 * top-right, bottom-left, bottom-right. drawPath must rerun after any handle change for onDraw to
 * show it.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class AreaPickerView extends View {
    private final String TAG = "AreaPickerView";

    /**
     * 原视频尺寸为1280*720
     */
    private final int mOriginalWidth = 1280;
    /**
     * 720 / 1280 gives the 0.5625 factor that onMeasure uses.
     */
    private final int mOriginalHeight = 720;

    /**
     * 控制点大小
     */
    private int mHandleSize = 8;
    /**
     * 控制点边缘宽度
     */
    private int mHandleStrokeWidth = 1;
    /**
     * 控制点填充颜色
     */
    private int mHandleColor = 0xffB6F596;
    /**
     * 控制点边缘颜色
     */
    private int mHandleStrokeColor = 0xffffffff;
    /**
     * 封面视频默认坐标，原视频为1280*720
     */
    private int[][] mOriginalPoint = {
            {320, 180},
            {960, 180},
            {320, 540},
            {960, 540}
    };
    /**
     * 窗口中控制点坐标
     */
    private int[][] mHandlePoint = {
            {0, 0},
            {0, 0},
            {0, 0},
            {0, 0},
    };
    /**
     * 封面区域边缘宽度
     */
    private int mAreaStrokeWdith = 2;
    /**
     * 封面区域边缘颜色
     */
    private int mAreaStrokeColor = 0xffffffff;
    /**
     * 封面区域填充颜色
     */
    private int mAreaColor = 0x8FCCFFE4;
    /**
     * 操作范围边缘距离
     */
    private int mRangeMaring = 50;
    /**
     * 控制点点击距离修正
     */
    private int mHandleRangeCorrection = 10;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 边缘画笔
     */
    private Paint mStrokePaint;
    /**
     * 封面区域路径
     */
    private Path mAreaPath;
    /**
     * 选中控制点索引
     */
    private int mTouchHandleIndex = -1;
    //是否冻结
    private boolean mDisable;
    /**
     * 预览窗口宽高
     */
    private int mWindowsWidth, mWindowsHeight;

    public AreaPickerView(Context context) {
        this(context, null);
    }

    public AreaPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the handle radius and the two stroke widths are converted from dp; mRangeMaring and
     * mHandleRangeCorrection remain raw pixels. At density 2.0 the 8 dp handle becomes a 16 px
     * radius.
     */
    public AreaPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        //转化实际像素单位
        mHandleSize = dp2px(mHandleSize);
        mHandleStrokeWidth = dp2px(mHandleStrokeWidth);
        mAreaStrokeWdith = dp2px(mAreaStrokeWdith);
        // Both paints serve the area and the handles, so onDraw resets their color and width on
        // every pass.
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(mHandleStrokeWidth);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(mHandleStrokeColor);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mHandleColor);
        mPaint.setStyle(Paint.Style.FILL);

        mAreaPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float mWidth = getMeasuredWidth();
        float mHeight = getMeasuredHeight();
        //适应大小
        int rw = (int) (mWidth * 0.5625f);
        // rw is the 16:9 height for the full width, and rh is the 16:9 width for the full height;
        // if rw overflows the view, the window is height-bound. Example: a 1000x500 view gives rw
        // 562 > 500, so the window is 888x500 with 56 px free on each side.
        int rh = (int) (mHeight / 0.5625f);
        if (rw > mHeight) {
            mWindowsWidth = rh;
            mWindowsHeight = (int) mHeight;
        } else {
            mWindowsWidth = (int) mWidth;
            mWindowsHeight = rw;
        }
        Log.d(TAG, "onMeasure: " + mWindowsHeight + "|" + mWindowsWidth);
        Log.d(TAG, "onMeasure: " + mHeight + "|" + mWidth);
        //窗口坐标随着视图大小而大小
        for (int i = 0; i < mOriginalPoint.length; i++) {
            // Handles are rebuilt from mOriginalPoint on every measure, and drags never write to
            // mOriginalPoint, so a re-measure puts the handles back at the last set source
            // corners.
            mHandlePoint[i] = originaToWindow(mOriginalPoint[i][0], mOriginalPoint[i][1]);
        }
        //重画封面
        drawPath();
    }

    /**
     * 设置封面原始区域，以1280*720为基准
     *
     * @param lt 左上
     * @param rt 右上
     * @param lb 左下
     * @param rb 右下
     */
    public void setOriginalPostion(int[] lt, int[] rt, int[] lb, int[] rb) {
        //原始坐标
        mOriginalPoint[0] = lt;
        // Keeps the caller's arrays themselves, so changing them later alters mOriginalPoint.
        mOriginalPoint[1] = rt;
        mOriginalPoint[2] = lb;
        mOriginalPoint[3] = rb;
        //窗口坐标
        mHandlePoint[0] = originaToWindow(lt[0], lt[1]);
        mHandlePoint[1] = originaToWindow(rt[0], rt[1]);
        mHandlePoint[2] = originaToWindow(lb[0], lb[1]);
        mHandlePoint[3] = originaToWindow(rb[0], rb[1]);
        //重画封面区域
        drawPath();
        invalidate();
    }

    /**
     * 获取封面区域原始位置
     *
     * @return
     */
    public int[][] getOriginalPostion() {
        // Uses the live handles, drags included, and returns fresh arrays.
        int[][] winP = new int[4][2];
        for (int i = 0; i < mHandlePoint.length; i++) {
            winP[i] = windowToOrigina(mHandlePoint[i][0], mHandlePoint[i][1]);
        }
        return winP;
    }

    /**
     * 窗口坐标转化为原始坐标
     *
     * @param x
     * @param y
     * @return
     */
    private int[] windowToOrigina(int x, int y) {
        int yy = 0, xx = 0;
        // Only one offset is nonzero: a window narrower than the view is centered on x, otherwise
        // on y. This divides by the window size, so it expects a measured view. Example: an
        // 888x500 window offset 56 on x maps (278,125) to (320,180).
        if (mWindowsWidth != getMeasuredWidth())
            xx = (getMeasuredWidth() - mWindowsWidth) / 2;
        else
            yy = (getMeasuredHeight() - mWindowsHeight) / 2;
        return new int[]{
                (int) ((float) (x - xx) / mWindowsWidth * mOriginalWidth),
                (int) ((float) (y - yy) / mWindowsHeight * mOriginalHeight)
        };
    }

    /**
     * 原始坐标转化为窗口坐标
     *
     * @param x
     * @param y
     * @return
     */
    private int[] originaToWindow(int x, int y) {
        // Before the first measure the window size is zero, so source coordinates pass through
        // unchanged; onMeasure converts them later.
        if (mWindowsWidth == 0) return new int[]{x, y};
        int yy = 0, xx = 0;
        if (mWindowsWidth != getMeasuredWidth())
            xx = (getMeasuredWidth() - mWindowsWidth) / 2;
        else
            yy = (getMeasuredHeight() - mWindowsHeight) / 2;
        // Example: (320,180) in that 888x500 window becomes (222 + 56, 125) = (278,125).
        return new int[]{
                (int) ((float) x / mOriginalWidth * mWindowsWidth) + xx,
                (int) ((float) y / mOriginalHeight * mWindowsHeight) + yy
        };
    }

    /**
     * dp转像素
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 绘制选区
     */
    private void drawPath() {
        // Corners go 0, 1, 3, 2 so the outline runs around the edge rather than across the
        // diagonal, then back to 0 to close.
        mAreaPath.reset();
        mAreaPath.moveTo(mHandlePoint[0][0], mHandlePoint[0][1]);
        mAreaPath.lineTo(mHandlePoint[1][0], mHandlePoint[1][1]);
        mAreaPath.lineTo(mHandlePoint[3][0], mHandlePoint[3][1]);
        mAreaPath.lineTo(mHandlePoint[2][0], mHandlePoint[2][1]);
        mAreaPath.lineTo(mHandlePoint[0][0], mHandlePoint[0][1]);
    }

    /**
     * Area fill and outline come first so the handles draw on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //填充路径
        mPaint.setColor(mAreaColor);
        mStrokePaint.setColor(mAreaStrokeColor);
        mStrokePaint.setStrokeWidth(mAreaStrokeWdith);
        canvas.drawPath(mAreaPath, mPaint);
        canvas.drawPath(mAreaPath, mStrokePaint);
        //控制点
        mPaint.setColor(mHandleColor);
        mStrokePaint.setColor(mHandleStrokeColor);
        mStrokePaint.setStrokeWidth(mHandleStrokeWidth);
        for (int i = 0; i < mHandlePoint.length; i++) {
            canvas.drawCircle(mHandlePoint[i][0], mHandlePoint[i][1], mHandleSize, mPaint);
            canvas.drawCircle(mHandlePoint[i][0], mHandlePoint[i][1], mHandleSize, mStrokePaint);
        }
    }


    /**
     * 冻结选区：不可拖动，半透明显示
     */
    public void setDisable(boolean disable) {
        // While disabled, onTouchEvent returns false at once, leaving touches unconsumed.
        mDisable = disable;
        setAlpha(disable ? 0.5f : 1f);
    }

    /**
     * 点是否在选区内（射线法，角点顺序 0, 1, 3, 2）
     */
    public boolean pnpoly(int[] point) {
        int[] order = {0, 1, 3, 2};
        boolean inside = false;
        // Ray casting over the edges in outline order, in window pixels: an edge toggles inside
        // when its y span straddles the point's y and its crossing lies right of the point. The
        // straddle test keeps b[1] - a[1] nonzero. Example: with edges at x 278 and 846 spanning y
        // 125-375, point (500,200) crosses only the right edge, so it is inside.
        for (int i = 0, j = order.length - 1; i < order.length; j = i++) {
            int[] a = mHandlePoint[order[i]];
            int[] b = mHandlePoint[order[j]];
            if ((a[1] > point[1]) != (b[1] > point[1])
                    && point[0] < (float) (b[0] - a[0]) * (point[1] - a[1]) / (b[1] - a[1]) + a[0]) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDisable)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a missed DOWN means the rest of the gesture is not delivered
                // here, so drags start only on a handle.
                mTouchHandleIndex = isCircleRect(event.getX(), event.getY());
                if (mTouchHandleIndex == -1)
                    return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchHandleIndex == -1)
                    return false;
                float x = event.getX();
                float y = event.getY();
                int yy = 0, xx = 0;
                // Clamp into the window inset by mRangeMaring; view minus window minus offset is
                // about the offset again, so the lower bound is offset plus margin. Example:
                // 1000x500 view, 888x500 window, offset 56, margin 50: x stays within 106-894 and
                // y within 50-450.
                if (mWindowsWidth != getMeasuredWidth())
                    xx = (getMeasuredWidth() - mWindowsWidth) / 2;
                else
                    yy = (getMeasuredHeight() - mWindowsHeight) / 2;
                if (x > mWindowsWidth + xx - mRangeMaring)
                    x = mWindowsWidth + xx - mRangeMaring;
                if (x < getMeasuredWidth() - mWindowsWidth - xx + mRangeMaring)
                    x = getMeasuredWidth() - mWindowsWidth - xx + mRangeMaring;
                if (y > mWindowsHeight + yy - mRangeMaring)
                    y = mWindowsHeight + yy - mRangeMaring;
                if (y < getMeasuredHeight() - mWindowsHeight - yy + mRangeMaring)
                    y = getMeasuredHeight() - mWindowsHeight - yy + mRangeMaring;
                //更新控制点位置
                mHandlePoint[mTouchHandleIndex][0] = (int) x;
                mHandlePoint[mTouchHandleIndex][1] = (int) y;
                drawPath();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The dragged position stays in mHandlePoint for getOriginalPostion to read.
                mTouchHandleIndex = -1;
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * 是否在控制点内，在返回索引，不在则-1
     *
     * @param x
     * @param y
     * @return
     */
    private int isCircleRect(float x, float y) {
        boolean xx, yy;
        // Square hit box whose half-side is the radius plus mHandleRangeCorrection, 16 + 10 = 26
        // px at density 2.0. Handles are tested in index order, so the lowest overlapping index
        // wins.
        float judge = mHandleSize + mHandleRangeCorrection;
        for (int i = 0; i < mHandlePoint.length; i++) {
            xx = Math.abs(x - mHandlePoint[i][0]) < judge;
            yy = Math.abs(y - mHandlePoint[i][1]) < judge;
            if (xx && yy) return i;
        }
        return -1;
    }
}
