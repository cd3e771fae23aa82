/*
 * Shared JUnit setup for the Robolectric tests. Before each test it points the Bmob data folder at
 * a fresh temporary folder, sends AsyncTask work to a paused executor that the test drains by
 * hand, and starts a small HTTP server on a free loopback port. After each test it tears down
 * MainActivity if one was started, then stops the server. The helpers build page addresses, write
 * table files, drain tasks, start screens with url and title extras, and hold the assertions that
 * the screen tests share.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import co.telnofen.bxsdkdemo.ui.main.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the app's tests share: the Bmob stand-in's tables in a folder of the test's own, AsyncTasks
 * (Bmob queries and page fetches) run when the test says, and the test page served on 127.0.0.1
 * (src/test/resources/page.html; any other path than "/page" answers 404).
 */
public abstract class AppTestBase {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so tables written by one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder tables = new TemporaryFolder();

    /**
     * Queued tasks wait until runTasks drains them. Tests call hasQueuedTasks to see that a load
     * was started without running it.
     */
    protected final PausedExecutorService tasks = new PausedExecutorService();
    private HttpServer server;
    /**
     * Set only by startMain, so that tearDown can destroy that activity. It stays null in tests
     * that never start MainActivity.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUpAppTestBase() throws Exception {
        // Set per test to the fresh folder, which is where table() writes its files.
        System.setProperty("bmob.data.dir", tables.getRoot().getPath());
        // From here on, every AsyncTask, including page fetches and Bmob queries, queues on the
        // paused executor instead of running.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        final byte[] page;
        // Read once per test. A missing resource gives a null stream and fails the setup here.
        try (InputStream in = getClass().getResourceAsStream("/page.html")) {
            page = in.readAllBytes();
        }
        // Port 0 lets the system pick a free port, which page() reads back. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/page");
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // Example: "/page" answers 200 with the file's length. "/missing" answers 404 with
            // length -1, which means no body, so the write that follows sends nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? page.length : -1);
            exchange.getResponseBody().write(found ? page : new byte[0]);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDownAppTestBase() {
        // FragmentFactory keeps its fragments for the process: let them leave this activity.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    protected String page(String path) {
        // Builds an absolute http address on the server's chosen port. For example, with port
        // 40000, "/v2" ends in ":40000/v2".
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    protected void table(String name, String json) throws Exception {
        // Writes name.json into the test's folder and replaces any earlier file. For example,
        // table("DecorateVideo", ...) creates DecorateVideo.json.
        Files.write(new File(tables.getRoot(), name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the queued AsyncTasks and what they post to the main thread, until none is left. */
    protected void runTasks() {
        // This is a loop because finished tasks post their results to the main looper, and code
        // run there may queue new tasks. It stops only after a pass leaves nothing queued.
        do {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.hasQueuedTasks());
    }

    protected MainActivity startMain() {
        // setup() creates, starts, resumes and shows the activity, so the initial tab's fragment
        // and its queued tasks already exist when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    protected Fragment shownTab(FragmentActivity activity) {
        // The fragment currently in the fl_content container, that is, the selected tab.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    protected <T extends Activity> T start(Class<T> screen, String url, String title) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title", title);
        // These activities are not tracked, so tearDown does not destroy them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected Intent nextStarted(Activity activity, Class<?> screen) {
        // Consumes the next started intent, so two calls check two successive starts. It fails
        // with NullPointerException when nothing was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The progress overlay shows below 90 and hides from 90. */
    protected void assertOverlayFollowsProgress(View root) {
        WebView web = root.findViewById(R.id.web_main);
        View overlay = root.findViewById(R.id.fl_progress);
        // Calls the installed client directly instead of loading a page, so only the threshold
        // logic is exercised.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 89);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 90);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** Secure pages may show plain-HTTP images but run no plain-HTTP scripts or frames. */
    protected void assertBlocksInsecureScripts(WebView web) {
        // Only the setting is checked; no page is loaded.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    }

    /** Shows the back arrow finishing the screen. */
    protected void assertBackFinishes(Activity screen) {
        screen.findViewById(R.id.iv_back).performClick();
        // isFinishing is true once finish() has been called, even before the activity is
        // destroyed.
        assertTrue(screen.isFinishing());
    }
}
