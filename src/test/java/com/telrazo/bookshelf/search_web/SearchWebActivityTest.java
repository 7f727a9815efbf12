/*
 * Robolectric tests for the in-app browser. open() starts it the way the app does: it captures the
 * intent that SearchWebActivity.start or startWithRPage sends from a throwaway caller and builds
 * the activity from it. Each controller is recorded in OPENED, so closeAll can destroy it after
 * every test, here and in SearchTextInputActivityTest. The tests reach the WebView through
 * webView() and drive its captured clients and listeners, the toolbar menu or keys. They check the
 * last loaded URL, stored bookmarks and history, preferences, and files downloaded from a
 * MockWebServer.
 */
package com.telrazo.bookshelf.search_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import android.preference.PreferenceManager;

import an.weesCalPro.R;

import com.hwangjr.rxbus.RxBus;
import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SearchWebActivityTest {
    /**
     * Only the download test starts this server; each test still shuts it down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private SearchWebActivity activity;

    /**
     * Static so that SearchTextInputActivityTest can open browsers through open() and have
     * closeAll clean them up too.
     */
    private static final List<ActivityController<SearchWebActivity>> OPENED = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        closeAll();
        server.shutdown();
    }

    /** Destroys the browsers opened, so that none stays in ActivityStack for a later test. */
    static void closeAll() {
        for (ActivityController<SearchWebActivity> controller : OPENED) {
            // Steps each resumed activity back down in lifecycle order.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Starts the browser as the app does, through SearchWebActivity.start. */
    static SearchWebActivity open(String key, boolean rPage) {
        // The caller only exists to record the intent that start or startWithRPage sends, which
        // getNextStartedActivity then returns.
        android.app.Activity caller = Robolectric.setupActivity(android.app.Activity.class);
        if (rPage) {
            SearchWebActivity.startWithRPage(caller, key, true);
        } else {
            SearchWebActivity.start(caller, key);
        }
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<SearchWebActivity> controller = Robolectric.buildActivity(SearchWebActivity.class, intent).setup();
        OPENED.add(controller);
        // Idling after setup runs work posted during creation, such as the first page load, before
        // tests read the last URL.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static WebView webView(SearchWebActivity activity) {
        LinearLayout layout = activity.findViewById(R.id.ml_web_layout);
        // The WebView sits two levels down, as the first child of the layout's first child;
        // changing that nesting breaks this cast.
        return (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
    }

    private String lastUrl() {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnAKeywordAUrlOrTheStartPage() {
        activity = open("三体 abc", false);
        // A keyword becomes a so.com query: UTF-8 percent-encoded, with the space sent as '+'. A
        // full URL loads unchanged, and null loads the start page.
        assertEquals("https://www.so.com/s?q=%E4%B8%89%E4%BD%93+abc", lastUrl());
        activity = open("https://example.org/a.html", false);
        assertEquals("https://example.org/a.html", lastUrl());
        activity = open(null, false);
        assertEquals("https://web.wetab.link/", lastUrl());
    }

    @Test
    public void theAddressBarOpensTheSearchBoxThatLoadsAKeywordOrAUrl() {
        activity = open(null, false);
        // Each round pairs typed input with the URL it must load: first a keyword, then a URL.
        String[][] rounds = {{"小说", "https://www.so.com/s?q=%E5%B0%8F%E8%AF%B4"}, {"https://example.org/b.html", "https://example.org/b.html"}};
        for (String[] round : rounds) {
            activity.findViewById(R.id.edit_search).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The box is the DialogFragment tagged "SearchFragment"; its root's first child is the
            // input and its second child triggers the load.
            DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchFragment");
            ViewGroup boxView = (ViewGroup) box.getView();
            ((EditText) boxView.getChildAt(0)).setText(round[0]);
            boxView.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(round[1], lastUrl());
        }
    }

    @Test
    public void theMenuKeepsBookmarksOncePerUrlOpensTheListRefreshesAndSavesTheSwitches() {
        activity = open("https://example.org/a.html", false);
        menu(R.id.mu_action_add_bookmark);
        assertEquals("书签添加成功", ShadowToast.getTextOfLatestToast());
        // Adding the same URL again must not store a second bookmark; only after b.html loads does
        // the third add give two.
        menu(R.id.mu_action_add_bookmark);
        assertEquals("书签已存在", ShadowToast.getTextOfLatestToast());
        webView(activity).loadUrl("https://example.org/b.html");
        menu(R.id.mu_action_add_bookmark);
        assertEquals(2, BookmarkHelper.getAll(BookmarkHelper.TYPE_BOOKMARK).size());

        menu(R.id.mu_action_bookmarks_history);
        // The bookmarks entry starts BookmarkAndHistoryActivity, and refresh reloads the page
        // exactly once.
        assertEquals(BookmarkAndHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.mu_action_refresh);
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());

        menu(R.id.mu_action_optimize_reading);
        menu(R.id.mu_action_no_picture_mode);
        // Reading false against a default of true shows that the first toggle wrote false, while
        // the second stored true and blocked network images; together the two toggles add one
        // reload.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("search_web_optimize_reading", true));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("search_web_no_picture_mode", false));
        assertTrue(webView(activity).getSettings().getBlockNetworkImage());
        assertEquals(2, shadowOf(webView(activity)).getReloadInvocations());
    }

    @Test
    public void aFinishedPageIsKeptInHistoryAndTheBusLoadsBookmarks() {
        activity = open("https://example.org/a.html", false);
        WebView view = webView(activity);
        // The clients are invoked by hand, since no real page loads; onPageFinished must record
        // the URL as a history entry.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://example.org/a.html", null);
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://example.org/a.html");
        assertEquals("https://example.org/a.html", BookmarkHelper.getAll(BookmarkHelper.TYPE_HISTORY).get(0).getUrl());

        // A post on the "loadBookMark" tag makes the browser load that URL; idling runs any
        // main-thread delivery before the check.
        RxBus.get().post("loadBookMark", "https://example.org/mark.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/mark.html", lastUrl());
    }

    @Test
    public void backGoesBackInThePageHistoryAndTheHomeIconCloses() {
        activity = open("https://example.org/a.html", false);
        shadowOf(webView(activity)).setCanGoBack(true);
        // When the page can go back, the back key is consumed and calls goBack once instead of
        // closing the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rPageModeClosesHalfASecondAfterSixtyPercent() {
        activity = open("https://example.org/a.html", true);
        WebView view = webView(activity);
        // In rPage mode, progress 60 schedules the close; it is not done at 400 ms but is done by
        // 500 ms, so the delay falls in that range.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 60);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFullscreenViewHidesTheBarsAndLeavingItShowsThem() {
        activity = open("https://example.org/a.html", false);
        WebView view = webView(activity);
        View video = new View(activity);
        boolean[] told = {false};
        shadowOf(view).getWebChromeClient().onShowCustomView(video, () -> told[0] = true);
        // The custom view is added to the content frame, and the status bars are no longer among
        // the requested visible types.
        assertEquals(activity.findViewById(android.R.id.content), video.getParent());
        assertEquals(0, activity.getWindow().getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars());
        // Back leaves fullscreen: the view goes, the page is told, the bars come back, the screen stays.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(video.getParent());
        assertTrue(told[0]);
        assertFalse(activity.isFinishing());
        // A non-zero status-bar bit means the bars are requested visible again.
        assertTrue((activity.getWindow().getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars()) != 0);
    }

    private List<FileInfo> awaitFiles(int count) throws InterruptedException {
        // Up to 100 polls 50 ms apart, about five seconds. Each poll idles the main looper, then
        // reads the file table and returns once it holds at least count rows; otherwise it fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<FileInfo> files = DbHelper.getDaoSession().getFileInfoDao().loadAll();
            if (files.size() >= count) {
                return files;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no download recorded");
    }

    @Test
    public void aLongPressedImageAndAPageDownloadAreSavedAndRecorded() throws Exception {
        // Queued responses are served in order whatever the path: 7 bytes for the image, then 15
        // bytes for the PDF.
        server.enqueue(new MockResponse().setBody("PNGDATA"));
        server.enqueue(new MockResponse().setBody("PDF-DATA-LONGER"));
        server.start();
        activity = open("https://example.org/a.html", false);
        WebView view = webView(activity);
        // The long press sees an image hit pointing at the server, and its prompt's positive
        // button starts the download.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, server.url("/img/cat.png").toString()));
        shadowOf(view).getOnLongClickListener().onLongClick(view);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FileInfo image = awaitFiles(1).get(0);
        // The name comes from the URL's last path segment, and both the recorded size and the file
        // on disk are 7 bytes.
        assertEquals("cat.png", image.getFileName());
        assertEquals(7, image.getFileSize());
        assertEquals(7, new File(image.getFilePath()).length());

        shadowOf(view).getDownloadListener().onDownloadStart(server.url("/doc/book.pdf").toString(), "", "", "application/pdf", 15);
        List<FileInfo> files = awaitFiles(2);
        // The two rows are not assumed to come back in any order, so the PDF row is picked by its
        // name.
        FileInfo pdf = files.get(0).getFileName().equals("book.pdf") ? files.get(0) : files.get(1);
        assertEquals(15, pdf.getFileSize());
    }
}
