/*
 * Shows a page in a WebView after removing its header, and sends certain clicked links to a
 * separate detail activity. onCreate reads the "url" and "title" extras, and initView sets up the
 * back button, title, progress overlay, settings and clients, then starts a HomeTask on the intent
 * URL. HomeTask fetches the page with Jsoup, drops the body header and returns the serialized
 * document, or null if anything throws. Clicks on URLs containing the checked show path become a
 * WebQuanjingDetail intent instead of loading in this activity.
 */
package co.telnofen.bxsdkdemo.ui.webs;

import android.app.Activity;
import android.content.Intent;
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

@Route(path = "/web/quanjing")
public class WebQuanjing extends Activity {
    private final String BASE_URL = "https://m.to8to.com";

    private WebView mWebMain;
    private FrameLayout mFlProgress;

    private String url;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_quanjing);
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
        // Shown before loading begins and hidden by onProgressChanged once progress reaches 90.
        mFlProgress.setVisibility(View.VISIBLE);
        mWebMain = findViewById(R.id.web_main);
        configureWebView(mWebMain);
        mWebMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println("newProgress----" + newProgress);
                // For example, progress 60 keeps the overlay visible, while 90 or 100 hide it.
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
                // The check uses contains rather than startsWith, so the show path matches
                // anywhere in the URL. On a match, the clicked URL and a fixed title go to
                // WebQuanjingDetail, and returning true keeps this WebView on its current page.
                // Every other link loads here as usual.
                if (reqUrl.contains("https://flashapi.to8to.com/a/roam/show/")){
                    Intent intent = new Intent(WebQuanjing.this, WebQuanjingDetail.class);
                    intent.putExtra("url", reqUrl);
                    intent.putExtra("title", "全景图");
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so that page is not displayed.
                handler.cancel();
            }
        });

        // The first page goes through HomeTask rather than loadUrl, so the fetched markup has its
        // header stripped.
        HomeTask task = new HomeTask(mWebMain, BASE_URL);
        task.execute(url);
    }

    /**
     * Static nested class, unlike the one in WebDiary, so it holds no reference to this activity
     * and works only with the WebView and base URL given to its constructor.
     */
    public static class HomeTask extends BaseWebTask {
        public HomeTask(WebView webView, String baseUrl) {
            super(webView, baseUrl);
        }

        /**
         * Follows the same fetch-and-serialize flow as WebDiary, but removes only the body's
         * header element. A page without a header comes back as Jsoup reserializes it. Any
         * IOException or other Throwable leaves docStr null, and that null is what is returned.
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

                docStr = doc.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return docStr;
        }
    }

    /**
     * Because it is public and static, it can configure any WebView without an instance of this
     * activity. Its settings match the private copies in the other two activities, and
     * mixed-content mode is set only on API 21 and later.
     */
    public static void configureWebView(WebView webView) {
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
