/*
 * Draws the scanner overlay from attributes read once in the constructor; afterwards only the tip
 * text and the scanning flag change, and each change invalidates the view. Every onDraw works out
 * the box again from the current width, then paints four mask strips, the border, eight corner
 * bars, the moving scan line and the tip. The line moves by posting another invalidate every 16 ms
 * while scanning, and its position comes from the uptime clock, so no animation state is kept
 * between draws.
 */
package com.galteLix.app.qrcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galteLix.app.R;

/**
 * Overlay of the QR scanner: dims everything outside a square scan box, draws the box border and
 * corners, a scan line running down the box while scanning, and the tip text above or below it.
 */
public class ScanBoxView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBox = new Rect();
    private final int mRectWidth;
    private final int mTopOffset;
    private final int mMaskColor;
    private final int mCornerColor;
    private final int mCornerLength;
    private final int mCornerSize;
    private final int mBorderColor;
    private final int mBorderSize;
    private final int mScanLineColor;
    private final int mScanLineSize;
    private final int mAnimTime;
    private final int mTipTextMargin;
    private final boolean mTipTextBelowRect;
    private String mTipText;
    private boolean mScanning;

    public ScanBoxView(Context context, AttributeSet attrs) {
        // Only the context goes to the superclass; the attrs belong to the enclosing scanner view
        // and are read just for the styleable values below.
        super(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QRCodeView);
        mRectWidth = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_rectWidth, dp(200));
        mTopOffset = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_topOffset, dp(90));
        mMaskColor = a.getColor(R.styleable.QRCodeView_qrcv_maskColor, 0x33FFFFFF);
        mCornerColor = a.getColor(R.styleable.QRCodeView_qrcv_cornerColor, 0xFFFFFFFF);
        mCornerLength = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_cornerLength, dp(20));
        mCornerSize = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_cornerSize, dp(3));
        mBorderColor = a.getColor(R.styleable.QRCodeView_qrcv_borderColor, 0xFFFFFFFF);
        mBorderSize = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_borderSize, dp(1));
        mScanLineColor = a.getColor(R.styleable.QRCodeView_qrcv_scanLineColor, 0xFFFFFFFF);
        mScanLineSize = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_scanLineSize, dp(1));
        // The period in ms is at least 100, so the modulo in onDraw never divides by zero.
        mAnimTime = Math.max(100, a.getInt(R.styleable.QRCodeView_qrcv_animTime, 1000));
        mTipText = a.getString(R.styleable.QRCodeView_qrcv_qrCodeTipText);
        mTipPaint.setColor(a.getColor(R.styleable.QRCodeView_qrcv_tipTextColor, 0xFFFFFFFF));
        mTipPaint.setTextSize(a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_tipTextSize, dp(14)));
        mTipTextMargin = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_tipTextMargin, dp(20));
        mTipTextBelowRect = a.getBoolean(R.styleable.QRCodeView_qrcv_isTipTextBelowRect, false);
        a.recycle();
        // Null tip text becomes empty, so onDraw can call length() without a null check.
        if (mTipText == null) {
            mTipText = "";
        }
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates; for example, 200 dp at density 2.0 gives 400 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText == null ? "" : tipText;
        invalidate();
    }

    /** The scan line runs only while camera frames are being scanned. */
    void setScanning(boolean scanning) {
        mScanning = scanning;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // The box is square and never wider than the view: with a 300 px view and a 400 px
        // rectWidth, it is 300x300 at left 0.
        int size = Math.min(mRectWidth, width);
        int left = (width - size) / 2;
        mBox.set(left, mTopOffset, left + size, mTopOffset + size);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMaskColor);
        // The four strips cover everything outside the box without overlapping: full width above
        // and below, box height at the sides.
        canvas.drawRect(0, 0, width, mBox.top, mPaint);
        canvas.drawRect(0, mBox.top, mBox.left, mBox.bottom, mPaint);
        canvas.drawRect(mBox.right, mBox.top, width, mBox.bottom, mPaint);
        canvas.drawRect(0, mBox.bottom, width, getHeight(), mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderSize);
        mPaint.setColor(mBorderColor);
        // The stroke is centred on the box edges, so half its width falls outside the box.
        canvas.drawRect(mBox, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCornerColor);
        int c = mCornerSize;
        int l = mCornerLength;
        // Each corner is a horizontal bar and a vertical bar, l long and c thick, flush with the
        // box edges.
        canvas.drawRect(mBox.left, mBox.top, mBox.left + l, mBox.top + c, mPaint);
        canvas.drawRect(mBox.left, mBox.top, mBox.left + c, mBox.top + l, mPaint);
        canvas.drawRect(mBox.right - l, mBox.top, mBox.right, mBox.top + c, mPaint);
        canvas.drawRect(mBox.right - c, mBox.top, mBox.right, mBox.top + l, mPaint);
        canvas.drawRect(mBox.left, mBox.bottom - c, mBox.left + l, mBox.bottom, mPaint);
        canvas.drawRect(mBox.left, mBox.bottom - l, mBox.left + c, mBox.bottom, mPaint);
        canvas.drawRect(mBox.right - l, mBox.bottom - c, mBox.right, mBox.bottom, mPaint);
        canvas.drawRect(mBox.right - c, mBox.bottom - l, mBox.right, mBox.bottom, mPaint);

        if (mScanning) {
            // fraction cycles from 0 to 1 every mAnimTime ms; with 1000 ms, an uptime of 12345
            // gives 0.345.
            float fraction = (SystemClock.uptimeMillis() % mAnimTime) / (float) mAnimTime;
            // The line runs between the top and bottom corner bars. With size 400, c 6 and a 2 px
            // line, the travel is 386, so fraction 0.345 puts it at top + 6 + 133.17.
            float y = mBox.top + c + (size - 2 * c - mScanLineSize) * fraction;
            mPaint.setColor(mScanLineColor);
            canvas.drawRect(mBox.left + c, y, mBox.right - c, y + mScanLineSize, mPaint);
            // Asks for the next frame about 16 ms later; the chain ends at the first draw after
            // setScanning(false).
            postInvalidateDelayed(16);
        }

        // Skipped until the view has a width.
        if (mTipText.length() > 0 && width > 0) {
            // The text wraps to the view width less 16 dp on each side and is centred; the
            // translate below applies the same 16 dp left margin.
            StaticLayout tip = StaticLayout.Builder.obtain(mTipText, 0, mTipText.length(), mTipPaint, width - 2 * dp(16))
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            // Above the box, the text's bottom sits mTipTextMargin above the box top, so the whole
            // text height is subtracted.
            float top = mTipTextBelowRect ? mBox.bottom + mTipTextMargin : mBox.top - mTipTextMargin - tip.getHeight();
            canvas.save();
            canvas.translate(dp(16), top);
            tip.draw(canvas);
            canvas.restore();
        }
    }
}
