/*
 * Robolectric tests of the main screen and its four tabs, driven by clicks on the tab views. The
 * parallel arrays are indexed by tab position, 0 to 3 (home, video, diary, exp). assertTabSelected
 * compares the shown fragment's class, every icon's resource and every label's colour against
 * these arrays. Tests that need Bmob data write a table file first, then start the activity and
 * drain the queued AsyncTasks before looking at the lists. The video tab is the one shown at
 * start.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.fragments.DiaryFragment;
import co.telnofen.bxsdkdemo.ui.fragments.ExpFragment;
import co.telnofen.bxsdkdemo.ui.fragments.HomeFragment;
import co.telnofen.bxsdkdemo.ui.fragments.VideoFragment;
import co.telnofen.bxsdkdemo.ui.main.MainActivity;
import co.telnofen.bxsdkdemo.ui.webs.JumpWeb;
import co.telnofen.bxsdkdemo.ui.webs.WebAnli;
import co.telnofen.bxsdkdemo.ui.webs.WebDiary;
import co.telnofen.bxsdkdemo.ui.webs.WebQuanjing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * The clickable container of each tab. In all these arrays, the index is the tab position.
     */
    private static final int[] TABS = {R.id.ll_home, R.id.ll_video, R.id.ll_diary, R.id.ll_exp};
    private static final int[] ICONS = {R.id.iv_home, R.id.iv_video, R.id.iv_diary, R.id.iv_exp};
    private static final int[] LABELS = {R.id.tv_home, R.id.tv_video, R.id.tv_diary, R.id.tv_exp};
    /**
     * The selected and unselected drawable for each tab's icon.
     */
    private static final int[] ICONS_EN = {R.drawable.ic_home_en, R.drawable.ic_video_en, R.drawable.ic_diary_en, R.drawable.ic_exp_en};
    private static final int[] ICONS_DIS = {R.drawable.ic_home_dis, R.drawable.ic_video_dis, R.drawable.ic_diary_dis, R.drawable.ic_exp_dis};
    /**
     * The fragment class each tab must show in fl_content.
     */
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, VideoFragment.class, DiaryFragment.class, ExpFragment.class};

    @Test
    public void startRunsTheAppAndShowsTheVideoTab() {
        // Confirms that the manifest's Application class is the one Robolectric created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity main = startMain();
        // Index 1 is the video tab, so the app opens on videos rather than on home.
        assertTabSelected(main, 1);
    }

    @Test
    public void eachTabShowsItsFragmentAndMarksOnlyItself() {
        MainActivity main = startMain();
        // Visits the other three tabs before returning to the initial one, so each click must
        // switch both the fragment and the markings.
        for (int tab : new int[] {3, 0, 2, 1}) {
            main.findViewById(TABS[tab]).performClick();
            // The fragment change is posted to the main looper, so the looper is idled before
            // checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertTabSelected(main, tab);
        }
    }

    @Test
    public void homeTabShowsTheHomePageWithoutItsHeader() {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View home = shownTab(main).getView();
        assertEquals("首页", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_back).getVisibility());
        // The home page fetch is queued but never run. The test calls resolveHtml directly
        // instead.
        assertTrue("the home page load has started", tasks.hasQueuedTasks());
        assertOverlayFollowsProgress(home);

        WebView web = home.findViewById(R.id.web_main);
        assertBlocksInsecureScripts(web);
        // Calls resolveHtml synchronously against the local page to check the trimming without the
        // WebView: the header goes and the overlay layer stays.
        String html = new WebQuanjing.HomeTask(web, page("/")).resolveHtml(page("/page"));
        assertFalse(html.contains("site header"));
        assertTrue(html.contains("overlay layer"));
    }

    @Test
    public void videoTabShowsTheBannerThenTheVideosInTwoColumns() throws Exception {
        // Two rows in the video table. Their urls point at the local server, but nothing fetches
        // them.
        table("DecorateVideo", "[{\"title\":\"first video\",\"url\":\"" + page("/v1") + "\"},"
                + "{\"title\":\"second video\",\"url\":\"" + page("/v2") + "\"}]");
        MainActivity main = startMain();
        // The loading dialog is up while the query is still queued.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        runTasks();
        // Draining the tasks completes the query, which dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView list = main.findViewById(R.id.rv_video);
        // Two videos plus the banner make 3 items.
        assertEquals(3, list.getAdapter().getItemCount());
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // A span size of 2 for the banner and 1 for each video gives two columns, with the banner
        // spread across both.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        View banner = list.getChildAt(0);
        View first = list.getChildAt(1);
        View second = list.getChildAt(2);
        // Layout: the banner fills the list's width, and the two videos share one row, with the
        // first to the left of the second.
        assertEquals(list.getWidth(), banner.getWidth());
        assertEquals(first.getTop(), second.getTop());
        assertTrue(first.getRight() <= second.getLeft());
        assertEquals("second video", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());

        // Tapping the second row must start JumpWeb with the second video's url.
        second.performClick();
        assertEquals(page("/v2"), nextStarted(main, JumpWeb.class).getStringExtra("url"));
    }

    @Test
    public void videoTabWithoutItsTableShowsNoRows() {
        MainActivity main = startMain();
        runTasks();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = main.findViewById(R.id.rv_video);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void diaryTabListsTheDiariesAndOpensOneThroughItsRoute() throws Exception {
        table("DecorateDiary", "[{\"title\":\"first diary\",\"url\":\"" + page("/d1") + "\"},"
                + "{\"title\":\"second diary\",\"url\":\"" + page("/d2") + "\"}]");
        MainActivity main = startMain();
        // The diary tab's query starts on this click, so the tasks are drained after it.
        main.findViewById(R.id.ll_diary).performClick();
        runTasks();
        RecyclerView list = main.findViewById(R.id.rv_diary);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("first diary", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("second diary", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // The diary opens through its ARouter path, and the check is on the started activity and
        // both of its extras.
        list.getChildAt(1).performClick();
        Intent diary = nextStarted(main, WebDiary.class);
        assertEquals(page("/d2"), diary.getStringExtra("url"));
        assertEquals("second diary", diary.getStringExtra("title"));
    }

    @Test
    public void expTilesShowThePlaceholderAndOpenTheCaseAndPanoramaScreens() {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_exp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // riv_top has a drawable before any image is fetched, which is its placeholder.
        assertNotNull(((ImageView) main.findViewById(R.id.riv_top)).getDrawable());

        // Each of the three tiles starts a screen with a fixed url and title. nextStarted consumes
        // the intents in click order.
        main.findViewById(R.id.fl_top).performClick();
        Intent anli = nextStarted(main, WebAnli.class);
        assertEquals("https://m.to8to.com/xiaoguotu/tuce/", anli.getStringExtra("url"));
        assertEquals("装修案例", anli.getStringExtra("title"));
        main.findViewById(R.id.fl_lb).performClick();
        Intent pictures = nextStarted(main, WebAnli.class);
        assertEquals("https://m.to8to.com/xiaoguotu/meitu/", pictures.getStringExtra("url"));
        assertEquals("效果图", pictures.getStringExtra("title"));
        main.findViewById(R.id.fl_rb).performClick();
        Intent quanjing = nextStarted(main, WebQuanjing.class);
        assertEquals("https://mapp.to8to.com/threed/roam?ptag=2_2_3_6848", quanjing.getStringExtra("url"));
        assertEquals("全景图", quanjing.getStringExtra("title"));
    }

    /**
     * Checks that exactly one tab is marked. For example, with selected 2, icon 2 must come from
     * ic_diary_en, the other icons from their _dis drawables, and the labels must have the
     * matching colours.
     */
    private void assertTabSelected(MainActivity main, int selected) {
        Fragment shown = shownTab(main);
        assertEquals(FRAGMENTS[selected], shown.getClass());
        for (int tab = 0; tab < TABS.length; tab++) {
            ImageView icon = main.findViewById(ICONS[tab]);
            // Resolved through the activity, so the comparison is against the actual colour value
            // rather than the resource id.
            int color = main.getColor(tab == selected ? R.color.home_text_en : R.color.home_text_dis);
            assertEquals(tab == selected ? ICONS_EN[tab] : ICONS_DIS[tab], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(color, ((TextView) main.findViewById(LABELS[tab])).getCurrentTextColor());
        }
    }
}
