/*
 * Shows a knowledge article for a skin topic by mapping the title passed in the intent to a
 * bundled HTML asset and loading it into a WebView. onCreate inflates the layout and reads the
 * title, initView wires the back button and title, getFileUrl picks the asset, and initWebView
 * configures and loads the page. A device where the WebView cannot be inflated gets a toast, and
 * the screen closes.
 */
package com.huawei.ai.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ai.R;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.LoadUrlCallBack;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commoblib.util.ToastUtil;
import com.huawei.fairyapi.util.AppUtil;

public class KnowledgeActivity extends BaseActivity {
    private static final String TAG = "KnowledgeActivity";
    /**
     * Bundled asset pages; getFileUrl picks one of these from the title.
     */
    private static final String FILE_URL_SPOT = "file:///android_asset/html/spot.html";
    private static final String FILE_URL_PORE = "file:///android_asset/html/pore.html";
    private static final String FILE_URL_RED = "file:///android_asset/html/red.html";
    private static final String FILE_URL_BLACKHEAD = "file:///android_asset/html/blackhead.html";
    private static final String FILE_URL_WRINKLE = "file:///android_asset/html/wrinkle.html";
    private static final String FILE_URL_NASOLABIAL = "file:///android_asset/html/nasolabial.html";
    private static final String FILE_URL_PANDA = "file:///android_asset/html/panda_eye.html";
    private static final String FILE_URL_ACNE = "file:///android_asset/html/acne.html";
    private static final String FILE_URL_EYE_BAGS = "file:///android_asset/html/eye_bags.html";
    private LinearLayout notLoad;
    /**
     * Shown title and lookup key; the initial value is overwritten by the intent extra and becomes
     * null when that extra is absent.
     */
    private String titleString = FILE_URL_SPOT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_knowledge);
            AppUtil.setStatusBarDark(this);
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            titleString = intent.getStringExtra("key_intent_knowledge_activity");
            initView();
        } catch (InflateException e) {
            ToastUtil.showToast(this, getResources().getString(R.string.no_webview));
            finish();
        }
    }

    /**
     * The page is loaded only when a non-empty title arrived; otherwise the title view keeps its
     * layout text and nothing is loaded.
     */
    private void initView() {
        ImageView iv = findViewById(R.id.iv_include_back);
        notLoad = findViewById(R.id.not_load);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KnowledgeActivity.this.finish();
            }
        });

        TextView tv = findViewById(R.id.tv_include_title);

        if (!TextUtils.isEmpty(titleString)) {
            tv.setText(titleString);
            String fileUrl = getFileUrl();
            initWebView(fileUrl);
        }
    }

    /**
     * Compares the title with localized string resources, so the caller must pass the exact
     * resource text. The first match wins, and any unmatched title, such as an unknown topic,
     * falls back to the pore page rather than the spot page.
     */
    private String getFileUrl() {
        if (getString(R.string.home_spot_knowledge).equals(titleString)) {
            return FILE_URL_SPOT;
        }

        if (getString(R.string.home_pore_knowledge).equals(titleString)) {
            return FILE_URL_PORE;
        }

        if (getString(R.string.home_red_knowledge).equals(titleString)) {
            return FILE_URL_RED;
        }

        if (getString(R.string.home_blackhead_knowledge).equals(titleString)) {
            return FILE_URL_BLACKHEAD;
        }

        if (getString(R.string.home_wrinkle_knowledge).equals(titleString)) {
            return FILE_URL_WRINKLE;
        }

        if (getString(R.string.home_nasolabial_knowledge).equals(titleString)) {
            return FILE_URL_NASOLABIAL;
        }

        if (getString(R.string.home_panda_knowledge).equals(titleString)) {
            return FILE_URL_PANDA;
        }

        if (getString(R.string.acne_knowledge_str).equals(titleString)) {
            return FILE_URL_ACNE;
        }

        if (getString(R.string.eye_bags_knowledge).equals(titleString)) {
            return FILE_URL_EYE_BAGS;
        }

        return FILE_URL_PORE;
    }

    private void initWebView(String url) {
        LogUtil.i(TAG, "initWebView: ");
        final WebView webView = findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        notLoad.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setGeolocationEnabled(false); // 请求地理位置
        webView.getSettings().setAllowContentAccess(false); // 禁止 content:// 访问
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false); // file&js跨域
        webView.getSettings().setAllowFileAccessFromFileURLs(false); // file&file跨域

        // Both overrides return the default false, so links open inside this web view instead of
        // being handed to another app; the String variant serves platform versions that do not
        // call the request variant.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        LogUtil.e(TAG, "本地url   " + url);
        // The URL is loaded directly and then passed to CommonUtil.loadUrl. Its callback reloads
        // with the returned URL when isFile is true; otherwise it only makes sure the web view
        // shows and the placeholder is hidden.
        webView.loadUrl(url);
        CommonUtil.loadUrl(url, new LoadUrlCallBack() {
            @Override
            public void isLoad(boolean isFile, String url1) {
                if (isFile) {
                    webView.loadUrl(url1);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    notLoad.setVisibility(View.GONE);
                }
            }
        });
    }
}
