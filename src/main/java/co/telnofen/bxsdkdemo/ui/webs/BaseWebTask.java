/*
 * Subclasses supply only resolveHtml. execute must receive the url as its first argument, and the
 * WebView is touched only on the main thread, in onPostExecute.
 */
package co.telnofen.bxsdkdemo.ui.webs;

import android.os.AsyncTask;
import android.webkit.WebView;

/**
 * Fetches and trims a page off the main thread (resolveHtml), then shows the result in the WebView
 * with baseUrl as its base, so relative links keep working. A null result loads nothing.
 */
public abstract class BaseWebTask extends AsyncTask<String, Void, String> {
    private final WebView webView;
    private final String baseUrl;

    public BaseWebTask(WebView webView, String baseUrl) {
        this.webView = webView;
        this.baseUrl = baseUrl;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first argument is used and any further urls are ignored. Calling execute with
        // no arguments throws ArrayIndexOutOfBoundsException here.
        return resolveHtml(urls[0]);
    }

    @Override
    protected void onPostExecute(String html) {
        if (html != null) {
            webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
        }
    }

    /**
     * Runs on a background thread. It returns the HTML to show, or null to leave the WebView as it
     * is.
     */
    public abstract String resolveHtml(String url);
}
