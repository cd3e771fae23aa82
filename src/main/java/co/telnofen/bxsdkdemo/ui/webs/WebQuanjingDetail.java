/*
 * Loads the URL from the "url" extra directly into a WebView, skipping the Jsoup pass the other
 * two activities use, and shows the "title" extra in the header. The progress overlay hides at 90
 * percent, every clicked link loads in place, and certificate errors cancel the load. onDestroy
 * destroys the WebView and clears the field. HomeTask, if run, fetches the page with Jsoup and
 * strips one block from its bottom info bar.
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

@Route(path = "/web/quanjingdetail")
public class WebQuanjingDetail extends Activity {
    private final String BASE_URL = "https://m.to8to.com";
    private WebView mWebMain;
    private FrameLayout mFlProgress;

    private String url;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_quanjingdetail);
        // Both extras are null if the starting intent leaves them out, and a null url is passed
        // straight to loadUrl.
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
        // Shown before loadUrl is called, and stays up until progress reaches 90.
        mFlProgress.setVisibility(View.VISIBLE);
        mWebMain = findViewById(R.id.web_main);
        configureWebView(mWebMain);
        mWebMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println("newProgress----" + newProgress);
                // For example, 70 keeps the overlay visible, while 90 or 100 hide it.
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
                // Returning false lets every link, including further show-path links, load inside
                // this same WebView.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, so that page never appears.
                handler.cancel();
            }
        });

        // Loads the URL directly rather than through HomeTask, so the page appears as served, with
        // no element removed.
        mWebMain.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the superclass teardown. Nulling the field afterwards
        // makes the null check skip destroy if this method runs again.
        super.onDestroy();

        if (mWebMain != null){
            mWebMain.destroy();
            mWebMain = null;
        }
    }

    /**
     * Non-static inner class holding a reference to this activity. resolveHtml fetches the URL
     * with Jsoup, removes the bottom-left element inside the app's bottom info bar if that element
     * is present, and returns the serialized document, or null when anything throws.
     */
    public class HomeTask extends BaseWebTask {
        public HomeTask(WebView webView, String baseUrl) {
            super(webView, baseUrl);
        }

        @Override
        public String resolveHtml(String url) {
            String docStr = null;
            try {
                // A blocking GET: a network failure is caught below as IOException, and any other
                // exception or error is caught as Throwable, so either way the method returns
                // null.
                Document doc = Jsoup.connect(url).get();

                Element leftItem = doc.selectFirst("body > div.app > div.app-bottom > div.app-bottom-info > div.app-bottom-left");
                if (leftItem != null){
                    leftItem.remove();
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
     * Applies the same settings as the other two activities: JavaScript, DOM storage, database and
     * app cache on, zoom off, UTF-8 as the default encoding, and mixed-content compatibility only
     * on API 21 and later.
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
