/*
 * Shows a centred, title-less dialog with a title, one text field, and cancel and confirm buttons.
 * Everything is built in the constructor, so setTitle and setEditText work even before show.
 * Either button closes the dialog, and only confirm passes the field's current text to the
 * OnSelectListener, which may be null.
 */
package com.galteLix.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galteLix.app.R;
import com.galteLix.app.tool.WindowUtils;

public class EditTextDialog extends Dialog implements View.OnClickListener {
    private OnSelectListener mListener;
    private EditText mEditText;
    private Button cancelBtn, sureBtn;
    private TextView titleTv;

    /**
     * Views are inflated and the window is sized here rather than in onCreate, so the setters
     * below can reach titleTv and mEditText at once. requestWindowFeature must come before
     * setContentView, or the platform throws.
     */
    public EditTextDialog(Activity context, OnSelectListener listener) {
        super(context);
        this.mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(getContext(), R.layout.dialog_edittext, null);
        mEditText = root.findViewById(R.id.dialog_edt);
        cancelBtn = root.findViewById(R.id.dialog_cancel);
        sureBtn = root.findViewById(R.id.dialog_sure);
        titleTv = root.findViewById(R.id.dialog_title);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setBackgroundDrawable(null);
            dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
            dialogWindow.setDimAmount(0.5f);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 80% of the value WindowUtils.getScreenWight returns; for 1080 that is (int)
            // 864.0 = 864, while height follows the content.
            lp.width = (int) (WindowUtils.getScreenWight(context) * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the instance typed as Dialog, so a chained call sees only Dialog methods.
     */
    public Dialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public Dialog setEditText(String content) {
        mEditText.setText(content);
        return this;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_sure && mListener != null) {
            mListener.onSure(mEditText.getText().toString());
        }
        dismiss();
    }

    public interface OnSelectListener {
        void onSure(String str);
    }

}
