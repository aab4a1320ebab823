/*
 * A text view whose every constructor applies the condensed bold font loaded from the app's
 * assets.
 */
package com.galteLix.app.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DINCondensedBoldTextView extends AppCompatTextView {

    public DINCondensedBoldTextView(Context context) {
        super(context);
        init(context);
    }

    public DINCondensedBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DINCondensedBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each view instance creates its own Typeface. Typeface.createFromAsset throws a
     * RuntimeException if the font file is not in the assets.
     */
    private void init(Context context) {
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedBold.ttf");
        setTypeface(mTypeface);
    }

}
