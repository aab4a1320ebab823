/*
 * Shows a bottom sheet with two choices and a cancel row, and reports which choice was tapped to
 * an OnSelectListener. Views are inflated in onCreate, which runs on the first show, so the two
 * text setters only take effect after show has been called; earlier calls are silently dropped.
 * Any tap, including cancel, closes the sheet.
 */
package com.galteLix.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galteLix.app.R;

public class SelectDialog extends Dialog implements View.OnClickListener {
    private OnSelectListener mListener;
    private TextView tv1,tv2,tvCancel;

    public SelectDialog(Activity context, OnSelectListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature is called before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(getContext(), R.layout.dialog_select, null);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        tv1 = root.findViewById(R.id.select_dialog_tv_1);
        tv2 = root.findViewById(R.id.select_dialog_tv_2);
        tvCancel = root.findViewById(R.id.select_dialog_tv_cancel);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawable(null);
            dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
            dialogWindow.setDimAmount(0.5f);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full width and content height, together with BOTTOM gravity above, make the sheet
            // span the bottom edge of the screen.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(lp);
        }
    }

    public void setFirstTv(String content){
        // tv1 is null until onCreate has run.
        if(tv1!=null){
            tv1.setText(content);
        }
    }
    public void setSecondTv(String content){
        if(tv2!=null){
            tv2.setText(content);
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel matches neither id and falls through to dismiss; a null listener also only
        // dismisses.
        if (view.getId() == R.id.select_dialog_tv_1){
            if(mListener!=null){
                mListener.onFirstSelect();
            }
        }else if(view.getId()==R.id.select_dialog_tv_2){
            if(mListener!=null){
                mListener.onSecondSelect();
            }
        }
        dismiss();
    }

    public interface OnSelectListener {
        void onFirstSelect();
        void onSecondSelect();
    }

}
