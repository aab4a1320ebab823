/*
 * Wraps an Android Dialog in a chained builder. builder() inflates the layout and sizes the
 * window, the setters fill in text and listeners, and show() decides which buttons are visible
 * before opening it.
 */
package com.galteLix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteLix.app.R;

/**
 * Message dialog with a title, a message and up to two buttons (negative left, positive right).
 * Call builder() first; parts that are never set stay hidden. A button runs its listener and
 * then closes the dialog.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    /**
     * Set by the button setters and read only in show(), so visibility follows whichever buttons
     * were configured before show() is called.
     */
    private boolean showPosBtn;
    private boolean showNegBtn;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Every view field is null until this runs, so any setter called before builder() fails.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        img_line = view.findViewById(R.id.img_line);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog takes 85% of the screen width: on a 1080-pixel-wide screen that is (int)
            // 918.0, so 918 pixels.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Passes straight to Dialog.setCancelable. Unlike setCancelGone, false here also stops the
     * back key from closing the dialog.
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * A tap outside the dialog no longer closes it.
     */
    public AlertDialog setCancelGone() {
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(text);
        // The caller's listener runs before dismiss(), so it still sees the dialog open; a null
        // listener makes the button only close the dialog.
        btn_pos.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(text);
        btn_neg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        return this;
    }

    public void show() {
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons appears only when both are shown; with a single button
        // it is hidden.
        img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Gives callers the underlying Dialog for settings this class does not wrap; it is null before
     * builder().
     */
    public Dialog getDialog() {
        return dialog;
    }
}
