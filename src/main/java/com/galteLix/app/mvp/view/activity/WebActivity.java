/*
 * Shows either the user agreement or the privacy policy in a WebView. The page is chosen from the
 * "type" extra, with a German or English variant picked from the device language. SSL certificate
 * errors are not resolved automatically: a dialog explains the error and the user decides whether
 * loading continues.
 */
package com.galteLix.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.utils.Utils;

/**
 * 协议页面
 */
public class WebActivity extends BaseActivity {
	private WebView webView;
	/**
	 * Page type from the intent: 2 selects the agreement, and any other value selects the privacy
	 * policy.
	 */
	private int mType;
	public static final int TYPE_SERVICE = 2; //用戶协议
	public static final int TYPE_PRIVACY = 1; //隐私策略
	/**
	 * The type is passed as the "type" extra that initView reads.
	 */
	public static void startWebViewActivity(Context context, int type) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	
	@Override
	protected int getLayout() {
		return R.layout.activity_web_view;
	}
	
	@Override
	protected void initView() {
		webView = findViewById(R.id.web_view);
		Intent intent = getIntent();
		if (null != intent) {
			// A missing extra defaults to 1, which shows the privacy policy.
			mType = intent.getIntExtra("type", 1);
		}
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		String url = null;
		// 2 is the value of TYPE_SERVICE.
		if (mType == 2) {
			// Toolbar init
			setToolbarTitle(getString(R.string.service_agreement));
			
			// Only language codes ending in "de" get the German page; all others get the English
			// one.
			if (Utils.getLanguage().endsWith("de")) {
				url = "http://www.docs-host.example/app/nutzerbedingungen_DE.html";
			} else {
				url = "http://www.docs-host.example/app/useragreement_EN.html";
			}
		} else {
			// Toolbar init
			setToolbarTitle(getString(R.string.privacy_policy));
			
			
			if (Utils.getLanguage().endsWith("de")) {
				url = "http://www.docs-host.example/app/datenschutzhinweis_DE.html";
			} else {
				url = "http://www.docs-host.example/app/privacypolicy_EN.html";
			}
		}
		
		if (!TextUtils.isEmpty(url)) {
			//SSL 证书出错时弹框，由用户选择是否继续加载
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
					final AlertDialog.Builder dialog = builder;
					String message;
					// Only the primary error chooses the text; each message is the specific reason
					// followed by the shared web_error_message string.
					switch (error.getPrimaryError()) {
						case SslError.SSL_UNTRUSTED:
							message = mContext.getString(R.string.web_error_ssl_untrusted) + mContext.getString(R.string.web_error_message);
							break;
						case SslError.SSL_EXPIRED:
							message = mContext.getString(R.string.web_error_ssl_expired) + mContext.getString(R.string.web_error_message);
							break;
						case SslError.SSL_IDMISMATCH:
							message = mContext.getString(R.string.web_error_ssl_idmismatch) + mContext.getString(R.string.web_error_message);
							break;
						case SslError.SSL_NOTYETVALID:
							message = mContext.getString(R.string.web_error_ssl_notyetvalid) + mContext.getString(R.string.web_error_message);
							break;
						case SslError.SSL_DATE_INVALID:
							message = mContext.getString(R.string.web_error_ssl_date_invalid) + mContext.getString(R.string.web_error_message);
							break;
						default:
							message = mContext.getString(R.string.web_error_ssl_other) + mContext.getString(R.string.web_error_message);
							break;
					}
					dialog.setTitle(mContext.getString(R.string.web_error_title));
					dialog.setMessage(message);
					dialog.setPositiveButton(R.string.continues, (oDialog, oWhich) -> handler.proceed());
					dialog.setNegativeButton(R.string.cancel, (oDialog, oWhich) -> handler.cancel());
					dialog.create().show();
				}
			});
			// support javascript
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
		}
	}
	
	@Override
	public boolean isUseToolbar() {
		return true;
	}
	
	@Override
	protected IPresenter createPresenter() {
		return null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroyed after super.onDestroy, which releases the WebView when the page closes.
		webView.destroy();
	}
}
