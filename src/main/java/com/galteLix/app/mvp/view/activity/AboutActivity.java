/*
 * Shows the about screen: a fixed version label and a description line with two appended, tinted
 * link phrases, each of which opens the web screen with its own number. No presenter is used, so
 * createPresenter returns null.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;

public class AboutActivity extends BaseActivity {
    private TextView mTextView;
    private TextView mDescTextView;

    /**
     * 启动界面
     *
     * @param context
     */
    public static void startAboutActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        mTextView = findViewById(R.id.app_version);
        mDescTextView = findViewById(R.id.about_privacy_policy_desc);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.about));
        // The version label is a literal string, so it has to be edited here by hand whenever the
        // shown version changes.
        mTextView.setText("1.0.8_20240702");

        //隐私政策和服务协议的点击事件
        SpannableString secondPage = new SpannableString(getString(R.string.privacy_policy_Service_agreement));
        // Tapping anywhere in this first phrase opens the web screen with argument 2; the second
        // phrase below uses 1.
        ClickableSpan clickableSpanSecondPage = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //打开网页
                WebActivity.startWebViewActivity(mContext, 2);
            }
        };
        // Both the link span and the color span run from 0 to the phrase length, so the whole
        // phrase is tappable and tinted.
        secondPage.setSpan(clickableSpanSecondPage, 0, secondPage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondPage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ED3131)), 0, secondPage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescTextView.append(secondPage);


        // The final text is the layout's own text, then the first link phrase, then the joining
        // word, then the second link phrase, in append order.
        mDescTextView.append(getString(R.string.string_and));
        SpannableString firstPage = new SpannableString(getString(R.string.privacy_policy_click_desc));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //打开网页
                WebActivity.startWebViewActivity(mContext, 1);
            }
        };
        firstPage.setSpan(clickableSpan, 0, firstPage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstPage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ED3131)), 0, firstPage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescTextView.append(firstPage);
        // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so
        // neither link would react.
        mDescTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
