/*
 * Shows a full-width, centred loading panel with one tip line, styled by LoadingDialogStyle. The
 * tip and the cancel flag may be set before or after show: the values stored in fields are applied
 * in onCreate, and setTip also updates the view directly once it exists.
 */
package com.galteLix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galteLix.app.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    /**
     * Defaults to false, so unless setOnTouchOutsideCanceled(true) is called the dialog ignores
     * back presses and outside touches.
     */
    private boolean canceledOnTouchOutside;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        mContext = context;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
    }

    private String tip;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Reapplies the stored flag, since onCreate runs on the first show, after any earlier
        // setter call.
        setCancelable(canceledOnTouchOutside);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        title = findViewById(R.id.dialog_loading_tip);

        // A null or empty tip is replaced by the please_wait string, so setTip("") before show
        // still shows text.
        if (TextUtils.isEmpty(tip)) {
            tip = getContext().getString(R.string.please_wait);
        }
        title.setText(tip);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView in onCreate triggers this before title is assigned, so the null check
        // skips that first call.
        if (title != null) {
            title.setText(tip);
        }
    }

    public LoadingDialog setTip(String tip) {
        this.tip = tip;
        if (title != null) {
            title.setText(tip);
        }
        return this;
    }

    public LoadingDialog setOnTouchOutsideCanceled(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.setCancelable(canceledOnTouchOutside);
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }
}
