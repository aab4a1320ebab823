// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not on Maven Central): a
// bottom dialog with cancel / title / submit above a one-column wheel (the WheelView stand-in).
// Submit reports the row under the wheel's centre to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mOptions;
    private final Dialog mDialog;
    private final WheelView mWheelView;

    public OptionsPickerView(OptionsPickerBuilder options) {
        mOptions = options;
        Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        mDialog = new Dialog(context);
        mWheelView = new WheelView(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(options.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, options.cancelText, options.cancelColor, density);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setTextColor(options.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, options.submitText, options.submitColor, density);
        submit.setOnClickListener(v -> {
            if (mOptions.listener != null) {
                mOptions.listener.onOptionsSelect(mWheelView.getCurrentPosition(), 0, 0, v);
            }
            mDialog.dismiss();
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        root.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = options.textColorOut;
        style.selectedTextColor = options.textColorCenter;
        style.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                context.getResources().getDisplayMetrics());
        style.selectedTextSize = style.textSize;
        style.dividerColor = options.dividerColor;
        mWheelView.setStyle(style);
        root.addView(mWheelView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density));

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            // Only the alpha of the outside colour is used here, as the window's dim amount; the
            // library paints the whole colour behind the picker.
            window.setDimAmount(Color.alpha(options.outSideColor) / 255f);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView button(Context context, String text, int color, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        view.setPadding(padding, 0, padding, 0);
        view.setMinHeight((int) (44 * density));
        return view;
    }

    public void setPicker(List<T> items) {
        mWheelView.setWheelData(items);
        mWheelView.setSelection(mOptions.selectOption);
    }

    public void show() {
        mDialog.show();
    }
}
