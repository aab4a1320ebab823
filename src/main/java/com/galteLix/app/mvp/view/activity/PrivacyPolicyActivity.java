/*
 * Shows the privacy consent screen and records the user's answer. initView wires the two buttons
 * to this activity's onClickView. initData builds a sentence in mHtmlDescTv: a lead-in string,
 * then two red tappable links that open WebActivity with codes 2 and 1, with an "and" string
 * between them. Accepting stores the init_privacy_policy flag through SPUtils, then opens
 * MainActivity and finishes this screen. Declining only calls AppManager.finishActivity(). The
 * system bars are hidden, and no base toolbar is used.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galteLix.app.R;
import com.galteLix.app.base.AppManager;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.utils.SPUtils;
import com.galteLix.utils.Utils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * mHtmlDescTv holds the consent sentence with the two links; mDescContentTv shows the long
     * policy text and is made scrollable in initData.
     */
    private TextView mHtmlDescTv, mDescContentTv;

    public static void startPrivacyPolicyActivity(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initView() {
        mHtmlDescTv = findViewById(R.id.privacy_policy_html_desc);
        mDescContentTv = findViewById(R.id.privacy_policy_content);
        // Both buttons use this activity as their click listener, so taps arrive in onClickView
        // and are told apart by view id.
        findViewById(R.id.privacy_policy_cancel).setOnClickListener(this);
        findViewById(R.id.privacy_policy_sure).setOnClickListener(this);
    }


    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setText clears any earlier content, so the appends below always build on the plain
        // lead-in string.
        mHtmlDescTv.setText(getString(R.string.privacy_policy_agree_desc));
        mDescContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The first link spans its whole string, so every character opens WebActivity with code 2.
        // The exclusive flags keep the plain "and" text appended next out of the link and its
        // colour.
        SpannableString spannableString = new SpannableString(getString(R.string.privacy_policy_Service_agreement));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startWebViewActivity(mContext, 2);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ED3131)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHtmlDescTv.append(spannableString);
        mHtmlDescTv.append(getString(R.string.string_and));

        // The second link follows the same pattern but opens WebActivity with code 1.
        SpannableString spannableString2 = new SpannableString(getString(R.string.privacy_policy_click_desc));
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startWebViewActivity(mContext, 1);
            }
        }, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_ED3131)), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHtmlDescTv.append(spannableString2);

        // For German only, a fixed word is appended after the second link, outside both spans.
        if(Utils.getLanguage().equals("de")) {
            mHtmlDescTv.append(" einverstanden");
        }
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        mHtmlDescTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        int id = view.getId();
        // Accepting stores the flag before opening MainActivity, and finish() removes this screen
        // so back does not return to it.
        if (id == R.id.privacy_policy_sure) {
            SPUtils.put(mContext, "init_privacy_policy", true);
            MainActivity.startMainActivity(mContext);
            finish();
        } else if (id == R.id.privacy_policy_cancel) {
            AppManager.getAppManager().finishActivity();
        }
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }
}
