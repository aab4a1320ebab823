package com.galteLix.app.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout for a preview that fills its measured size, swapping width and
 * height to match the screen orientation.
 */
public class PreviewFrameLayout extends RelativeLayout {
    /**
     * Stored and compared by setAspectRatio, but onMeasure here does not read it.
     */
    private double mAspectRatio = 2.0;
    private Context context;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Sets the aspect ratio for this view. The aspect ratio is defined as the
     * width divided by the height of the view.
     *
     * @param ratio The aspect ratio. A value less than or equal to 0 throws
     *              an {@link IllegalArgumentException}.
     */
    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }

        // Only a real change triggers another layout pass.
        if (mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    /**
     * Shows or hides the border by toggling the activated state.
     */
    public void showBorder(boolean enabled) {
        setActivated(enabled);
    }

    /**
     * Fills the incoming size exactly, ignoring the aspect ratio, with the longer side along the
     * screen's long axis.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int previewWidth = MeasureSpec.getSize(widthSpec);
        int previewHeight = MeasureSpec.getSize(heightSpec);
        // keep previewWidth as the longer side
        if (previewWidth < previewHeight) {
            int temp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = temp;
        }

        // Portrait puts the longer side as height; landscape keeps it as width.
        if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            super.onMeasure(MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY));
        }else{
            super.onMeasure(MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY));
        }

    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }
}
