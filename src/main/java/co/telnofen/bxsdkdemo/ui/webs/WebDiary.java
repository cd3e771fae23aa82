/*
 * Shows a diary page in a WebView after trimming its markup. onCreate reads the "url" and "title"
 * extras, then initView wires the back button, title, progress overlay, settings and clients
 * before starting a HomeTask on the intent URL. HomeTask downloads the page with Jsoup, deletes
 * the header, banner, info list, footer and per-note aside blocks, hides the phase nav button, and
 * returns the serialized result, or null when anything throws. Diary links clicked later reuse the
 * same WebView and the same trimming, and the progress overlay stays up until the WebView reports
 * 90 percent.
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
import org.jsoup.select.Elements;

@Route(path = "/web/diary")
public class WebDiary extends Activity {
    /**
     * Passed as the base URL to each HomeTask, both for the first page and for diary links opened
     * afterwards.
     */
    private final String BASE_URL = "https://m.to8to.com";

    private WebView mWebMain;
    private FrameLayout mFlProgress;

    private String url;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_diary);
        // getStringExtra returns null when the extra is absent, and a null url is handed to
        // HomeTask unchanged.
        url = getIntent().getStringExtra("url");
        // A null title simply leaves the title view empty, because TextView treats null text as
        // empty.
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
        // Made visible before any load starts, so it covers the WebView until onProgressChanged
        // first reports 90 or more.
        mFlProgress.setVisibility(View.VISIBLE);
        mWebMain = findViewById(R.id.web_main);
        // Settings are applied before the clients are attached and before the first HomeTask is
        // created, so they are already in place for the first page.
        configureWebView(mWebMain);
        mWebMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println("newProgress----" + newProgress);
                // Progress runs from 0 to 100. For example, 85 keeps the overlay visible, while 90
                // or 100 hide it, so the last part of loading happens without the overlay.
                if (newProgress < 90){
                    mFlProgress.setVisibility(View.VISIBLE);
                }else {
                    mFlProgress.setVisibility(View.GONE);
                }
            }
        });
        mWebMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String reqUrl) {
                // Links under the diary prefix go through the same fetch-and-trim task as the
                // first page, and returning true keeps the WebView from loading the raw page
                // itself. All other links return false and load unchanged.
                if (reqUrl.startsWith("https://m.to8to.com/riji/")){
                    HomeTask task = new HomeTask(view, BASE_URL);
                    task.execute(reqUrl);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, so a page that fails certificate
                // validation is not shown.
                handler.cancel();
            }
        });

        // The first page gets the same HomeTask treatment as clicked diary links. The task
        // receives the WebView and base URL, and execute receives the URL read from the intent.
        HomeTask task = new HomeTask(mWebMain, BASE_URL);
        task.execute(url);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to this activity. resolveHtml is
     * its only override and decides what is stripped from the page.
     */
    public class HomeTask extends BaseWebTask{

        public HomeTask(WebView webView, String baseUrl) {
            super(webView, baseUrl);
        }

        /**
         * Fetches url with a blocking Jsoup GET, removes or hides each block by CSS selector, then
         * serializes what remains. Each single-element lookup is null-checked, so a page that
         * lacks one block is still returned with the other blocks trimmed.
         */
        @Override
        public String resolveHtml(String url) {
            String docStr = null;
            try {
                Document doc = Jsoup.connect(url).get();

                Element headItem = doc.selectFirst("body > header");
                if (headItem != null){
                    headItem.remove();
                }

                Element bannerItem = doc.selectFirst("#noteIndex > section.ni-banner");
                if (bannerItem != null){
                    bannerItem.remove();
                }

                Element infoItem = doc.selectFirst("#noteIndex > ul.ni-infos");
                if (infoItem != null){
                    infoItem.remove();
                }

                Element footerItem = doc.selectFirst("body > div.cc-box > section.footer.pg-ft");
                if (footerItem != null){
                    footerItem.remove();
                }

                // The nav button stays in the DOM and is only hidden, and setting the style
                // attribute replaces any inline style it already had.
                Element navItem = doc.selectFirst("body > div.cc-box > aside > div.ni-note-phases-nav-btn");
                if (navItem != null){
                    navItem.attr("style", "display:none");
                }

                // Matches the aside of every note in every phase list. Elements.remove detaches
                // all matches in one call, and when nothing matches nothing is removed.
                Elements asideItems = doc.select("#noteIndex > ul.ni-phases > li > ul.ni-notes > li> aside.ni-note-aside");
                System.out.println("noteSize---" + asideItems.size());

                if (asideItems != null && asideItems.size() > 0){
                    asideItems.remove();
                }

                // Serializes the whole trimmed document, and that string is the return value. If
                // any step above throws, docStr stays null.
                docStr = doc.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Throwable e){
                e.printStackTrace();
            }
            return docStr;
        }
    }

    /**
     * Turns on JavaScript, DOM storage, the database and the app cache, turns zoom off, and sets
     * UTF-8 as the default text encoding. Mixed-content mode is set only on API 21 and later,
     * because setMixedContentMode does not exist before that level.
     */
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);                                             //设置是否支持javaScript，默认是false
        webSettings.setUseWideViewPort(true);                                               //支持viewport标签
        webSettings.setLoadWithOverviewMode(true);                                          //自适应屏幕
        webSettings.setBlockNetworkImage(false);                                            //是否阻塞加载网络图片
        webSettings.setSupportZoom(false);                                                  //设置是否支持缩放，默认是true
        webSettings.setBuiltInZoomControls(false);                                          //设置内置的缩放控件，若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);                                          //是否显示缩放按钮

        webSettings.setAppCacheEnabled(true);                                               //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);                                               //设置可访问文件
        webSettings.setDatabaseEnabled(true);                                               //支持数据库存
        webSettings.setDomStorageEnabled(true);                                             //支持本地存储

        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");                                      //编码为utf-8

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);                     //渲染优先级
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);                         //允许js自动打开窗口
        webSettings.setLoadsImagesAutomatically(true);                                      //自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
    }
}
