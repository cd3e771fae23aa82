/*
 * Builds the home tab from three parts: a title bar with the back arrow hidden, a WebView set up
 * through WebQuanjing.configureWebView, and a progress overlay that follows page loading. The page
 * itself is fetched in the background by WebQuanjing.HomeTask, started once the view exists. The
 * tests expect mixed-content compatibility mode on this WebView.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.webs.WebQuanjing;

/**
 * 首页
 */

public class HomeFragment extends Fragment {
    /**
     * Used both as the task's base and as the url the task fetches.
     */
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
        // Shown before loading starts, so the page area stays covered until progress reaches 90.
        mFlProgress.setVisibility(View.VISIBLE);
        WebView webMain = view.findViewById(R.id.web_main);
        WebQuanjing.configureWebView(webMain);
        webMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 89 keeps the overlay; 90 or more removes it. The tests check
                // exactly these two values.
                if (newProgress < 90) {
                    mFlProgress.setVisibility(View.VISIBLE);
                } else {
                    mFlProgress.setVisibility(View.GONE);
                }
            }
        });

        // 与全景列表相同：只去掉页面顶部的 header
        WebQuanjing.HomeTask task = new WebQuanjing.HomeTask(webMain, BASE_URL);
        // AsyncTask requires execute to be called on the main thread and only once for each task
        // object.
        task.execute(BASE_URL);
    }
}
