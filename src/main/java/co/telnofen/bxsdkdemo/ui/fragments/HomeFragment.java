package co.telnofen.bxsdkdemo.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.webs.BaseWebTask;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 首页
 */

public class HomeFragment extends Fragment {
    private final String BASE_URL = "https://m.to8to.com";

    private FrameLayout mFlProgress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 隐藏navigationBar 上的返回箭头
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.INVISIBLE);

        // navigationBar 标题
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("首页");

        mFlProgress = view.findViewById(R.id.fl_progress);
        mFlProgress.setVisibility(View.VISIBLE);
        WebView webMain = view.findViewById(R.id.web_main);
        configureWebView(webMain);
        webMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 90) {
                    mFlProgress.setVisibility(View.VISIBLE);
                } else {
                    mFlProgress.setVisibility(View.GONE);
                }
            }
        });

        HomeTask task = new HomeTask(webMain, BASE_URL);
        task.execute(BASE_URL);
    }

    public class HomeTask extends BaseWebTask {
        public HomeTask(WebView webView, String baseUrl) {
            super(webView, baseUrl);
        }

        /**
         * Removes the top-level body header. Returns null when fetching or parsing fails.
         */
        @Override
        public String resolveHtml(String url) {
            String docStr = null;
            try {
                Document doc = Jsoup.connect(url).get();
                Element headItem = doc.selectFirst("body > header");
                if (headItem != null) {
                    headItem.remove();
                }
                docStr = doc.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // any other failure leaves docStr null
                e.printStackTrace();
            }
            return docStr;
        }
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
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
    }
}
