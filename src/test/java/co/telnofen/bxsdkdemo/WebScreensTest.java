/*
 * Robolectric tests of the web screens, each started with url and title extras that point at the
 * local test page. Screens that trim a page queue a task; the test drains it with runTasks, and
 * loaded() reads what was put in the WebView. Link handling is checked by calling the installed
 * WebViewClient's shouldOverrideUrlLoading directly: true means the screen handled the link
 * itself, and false leaves it to the WebView. The shared assertions then check the mixed-content
 * mode, the progress overlay and the back arrow.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.telnofen.bxsdkdemo.ui.webs.JumpWeb;
import co.telnofen.bxsdkdemo.ui.webs.WebAnli;
import co.telnofen.bxsdkdemo.ui.webs.WebAnliDetail;
import co.telnofen.bxsdkdemo.ui.webs.WebDiary;
import co.telnofen.bxsdkdemo.ui.webs.WebQuanjing;
import co.telnofen.bxsdkdemo.ui.webs.WebQuanjingDetail;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends AppTestBase {
    /**
     * The site root that the trimming screens must use as their base and whose links they
     * recognise.
     */
    private static final String BASE_URL = "https://m.to8to.com";

    @Test
    public void jumpWebLoadsTheUrlItIsGiven() {
        JumpWeb jump = start(JumpWeb.class, page("/video"), null);
        // JumpWeb loads the given url at once, with no trimming task.
        assertEquals(page("/video"), web(jump).getLastLoadedUrl());
        assertBlocksInsecureScripts(webView(jump));
        // The decor view is passed as the root, so web_main and fl_progress are looked up across
        // the whole window.
        assertOverlayFollowsProgress(jump.getWindow().getDecorView());
    }

    @Test
    public void webDiaryShowsTheTrimmedDiaryAndTrimsRijiLinksToo() {
        WebDiary diary = start(WebDiary.class, page("/page"), "diary title");
        runTasks();
        String html = loaded(diary);
        // Each text marks a block of the test page that WebDiary must remove.
        for (String removed : new String[] {"site header", "diary banner", "diary infos", "diary footer", "note aside"}) {
            assertFalse(removed, html.contains(removed));
        }
        // The phases button stays in the page but is hidden by an inline style.
        assertTrue(html.contains("style=\"display:none\">phases button"));
        assertTrue(html.contains("note text"));

        WebViewClient client = web(diary).getWebViewClient();
        // A diary link on the site is handled in place: the call returns true and queues another
        // trimming task instead of starting a screen.
        assertTrue(client.shouldOverrideUrlLoading(webView(diary), BASE_URL + "/riji/2.html"));
        assertTrue("the diary link goes through the trimming task", tasks.hasQueuedTasks());
        assertFalse(client.shouldOverrideUrlLoading(webView(diary), page("/other")));
        // A url that only carries a diary link inside its query must not be taken for a diary
        // link.
        assertFalse(client.shouldOverrideUrlLoading(webView(diary), page("/page?from=" + BASE_URL + "/riji/2.html")));
        assertBlocksInsecureScripts(webView(diary));
        assertOverlayFollowsProgress(diary.getWindow().getDecorView());
        assertBackFinishes(diary);
    }

    @Test
    public void webDiaryLoadsNothingWhenThePageFails() {
        // "/missing" answers 404, so the fetch brings back no page.
        WebDiary diary = start(WebDiary.class, page("/missing"), "diary title");
        runTasks();
        // Nothing was loaded, which means resolveHtml returned null and onPostExecute skipped the
        // load.
        assertNull(web(diary).getLastLoadDataWithBaseURL());
        // HomeTask is an inner class of WebDiary, so it is created through the instance. A null
        // url must also give null rather than throw.
        assertNull(diary.new HomeTask(webView(diary), BASE_URL).resolveHtml(null));
    }

    @Test
    public void webAnliShowsTheTrimmedListAndOpensCaseDetails() {
        WebAnli anli = start(WebAnli.class, page("/page"), "装修案例");
        runTasks();
        String html = loaded(anli);
        assertFalse(html.contains("site header"));
        // Unlike the home trimming, WebAnli also removes the overlay layer and the search tab, but
        // keeps the filter tab.
        assertFalse(html.contains("overlay layer"));
        assertFalse(html.contains("search tab"));
        assertTrue(html.contains("filter tab"));

        WebViewClient client = web(anli).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView(anli), BASE_URL + "/xiaoguotu/1.html"));
        // A case link opens WebAnliDetail with the link as its url, and this check consumes that
        // intent.
        assertEquals(BASE_URL + "/xiaoguotu/1.html", nextStarted(anli, WebAnliDetail.class).getStringExtra("url"));
        assertFalse(client.shouldOverrideUrlLoading(webView(anli), BASE_URL + "/riji/1.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView(anli), page("/page?from=" + BASE_URL + "/xiaoguotu/1.html")));
        // Neither rejected link started anything, so no started intent is left.
        assertNull(shadowOf(anli).getNextStartedActivity());
        assertBlocksInsecureScripts(webView(anli));
        assertOverlayFollowsProgress(anli.getWindow().getDecorView());
        assertBackFinishes(anli);
    }

    @Test
    public void webAnliDetailShowsTheTrimmedCaseAndKeepsItsLinks() {
        WebAnliDetail detail = start(WebAnliDetail.class, page("/page"), "装修案例");
        runTasks();
        String html = loaded(detail);
        assertFalse(html.contains("page footer"));
        assertFalse(html.contains("designer box"));
        assertTrue(html.contains("diary footer"));
        // The case link stays relative in the HTML; loaded() has already checked the base it
        // resolves against.
        assertTrue(html.contains("<a href=\"/xiaoguotu/1.html\">case link</a>"));
        // In the detail screen a case link is also claimed by the screen and returns true.
        assertTrue(web(detail).getWebViewClient().shouldOverrideUrlLoading(webView(detail), BASE_URL + "/xiaoguotu/1.html"));
        assertBlocksInsecureScripts(webView(detail));
        assertOverlayFollowsProgress(detail.getWindow().getDecorView());
        assertBackFinishes(detail);
    }

    @Test
    public void webQuanjingShowsTheListWithoutItsHeaderAndOpensPanoramas() {
        WebQuanjing quanjing = start(WebQuanjing.class, page("/page"), "全景图");
        runTasks();
        String html = loaded(quanjing);
        assertFalse(html.contains("site header"));
        assertTrue(html.contains("overlay layer"));

        // A panorama address must open WebQuanjingDetail with that address as its url.
        String panorama = "https://flashapi.to8to.com/a/roam/show/1";
        WebViewClient client = web(quanjing).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView(quanjing), panorama));
        assertEquals(panorama, nextStarted(quanjing, WebQuanjingDetail.class).getStringExtra("url"));
        assertFalse(client.shouldOverrideUrlLoading(webView(quanjing), page("/other")));
        assertBlocksInsecureScripts(webView(quanjing));
        assertOverlayFollowsProgress(quanjing.getWindow().getDecorView());
        assertBackFinishes(quanjing);
    }

    @Test
    public void webQuanjingDetailLoadsThePageAsGivenAndDestroysItsWebView() {
        // Built through its controller so the test can later run the destroy steps of the
        // lifecycle.
        ActivityController<WebQuanjingDetail> controller = Robolectric.buildActivity(WebQuanjingDetail.class,
                new android.content.Intent().putExtra("url", page("/page")).putExtra("title", "全景图")).setup();
        WebQuanjingDetail detail = controller.get();
        WebView webView = webView(detail);
        assertEquals(page("/page"), web(detail).getLastLoadedUrl());
        // Nothing is queued, because this screen loads the url as given, with no trimming.
        assertFalse(tasks.hasQueuedTasks());
        assertFalse(web(detail).getWebViewClient().shouldOverrideUrlLoading(webView, page("/other")));
        assertBlocksInsecureScripts(webView);
        assertOverlayFollowsProgress(detail.getWindow().getDecorView());
        // Destroying the activity must also destroy its WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void routesOpenTheirScreens() {
        // Any started activity serves as the context that ARouter navigates from.
        Activity from = start(JumpWeb.class, page("/"), null);
        String[] paths = {"/web/anli", "/web/anlidetail", "/web/diary", "/web/quanjing", "/web/quanjingdetail"};
        Class<?>[] screens = {WebAnli.class, WebAnliDetail.class, WebDiary.class, WebQuanjing.class, WebQuanjingDetail.class};
        for (int i = 0; i < paths.length; i++) {
            // Each path must start the class at the same index in the parallel array, and
            // nextStarted consumes each intent in turn.
            ARouter.getInstance().build(paths[i]).navigation(from);
            nextStarted(from, screens[i]);
        }
    }

    private static WebView webView(Activity screen) {
        return screen.findViewById(R.id.web_main);
    }

    private static ShadowWebView web(Activity screen) {
        return shadowOf(webView(screen));
    }

    /** What the screen's task put in its WebView, checking that it kept the site as the base. */
    private static String loaded(Activity screen) {
        // Fails with NullPointerException if the screen never called loadDataWithBaseURL.
        ShadowWebView.LoadDataWithBaseURL load = web(screen).getLastLoadDataWithBaseURL();
        assertEquals(BASE_URL, load.baseUrl);
        assertEquals("text/html", load.mimeType);
        return load.data;
    }
}
