/*
 * Shows a detail page in a WebView with a title bar, after fetching its HTML with Jsoup and
 * stripping the footer section and a user box. The flow mirrors WebAnli: onCreate reads url and
 * title, and initView wires the back button, title, progress overlay and clients. A HomeTask built
 * from the WebView and BASE_URL is then executed with the url. Unlike WebAnli, every link tapped
 * inside the page is swallowed.
 */
package co.telnofen.bxsdkdemo.ui.webs;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Registered with ARouter under /web/anlidetail; WebAnli also opens it directly with an explicit
 * intent carrying url and title.
 */
@Route(path = "/web/anlidetail")
public class WebAnliDetail extends Activity {
    private WebView mWebMain;
    private FrameLayout mFlProgress;
    private String url;
    private String title;
    private final String BASE_URL = "https://m.to8to.com";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_anli_detail);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        mFlProgress = findViewById(R.id.fl_progress);
        mFlProgress.setVisibility(View.VISIBLE);
        mWebMain = findViewById(R.id.web_main);
        configureWebView(mWebMain);
        mWebMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println("newProgress----" + newProgress);
                // Same 90 threshold as the other web screens: 89 keeps the overlay visible and 90
                // hides it.
                if (newProgress < 90) {
                    mFlProgress.setVisibility(View.VISIBLE);
                } else {
                    mFlProgress.setVisibility(View.GONE);
                }
            }
        });
        mWebMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never follows a tapped link and
                // nothing else is started, so the page stays on the fetched document.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        HomeTask task = new HomeTask(mWebMain, BASE_URL);
        // The WebView is not given url through loadUrl; the task receives it, and its resolveHtml
        // override below does the fetch.
        task.execute(url);
    }

    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }


    public class HomeTask extends BaseWebTask {

        public HomeTask(WebView webView, String baseUrl) {
            super(webView, baseUrl);
        }

        @Override
        public String resolveHtml(String url) {
            String docStr = null;
            try {
                Document doc = Jsoup.connect(url).get();
                // The selector targets a section with class footer that is a direct child of body.
                Element footerItem = doc.selectFirst("body > section.footer");
                if (footerItem != null) {
                    footerItem.remove();
                }
                // The user box is matched only at this exact nesting; if the page structure
                // differs, nothing is removed.
                Element userItem = doc.selectFirst("body > section > div.bg-box > div > div.sjs-user-box");
                if (userItem != null) {
                    userItem.remove();
                }
                docStr = doc.toString();
            }catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // any other failure leaves docStr null
                e.printStackTrace();
            }
            return docStr;
        }
    }
}
