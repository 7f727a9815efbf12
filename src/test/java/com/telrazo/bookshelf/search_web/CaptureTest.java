/*
 * Runs the browser's book-source capture against a MockWebServer on the loopback address. Each
 * test opens the browser on a page, hands it the page HTML as the web view's JavaScript result,
 * and then polls the main looper until a dialog, toast or started activity appears. The server's
 * paths supply the pages the capture follows: a catalog, a chapter with a read-content block, and
 * a default page of br-separated text. tearDown undoes scheduler overrides, closes the activities
 * and stops the server, so no test leaks into the next.
 */
package com.telrazo.bookshelf.search_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import an.weesCalPro.R;

import com.telrazo.basemvplib.BitIntentDataManager;
import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.bean.BookSourceBean;
import com.telrazo.bookshelf.bean.SearchBookBean;
import com.telrazo.bookshelf.view.activity.BookDetailActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Book-source capture, with the site served on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    /**
     * Marked as a novel by og:type; its links include a javascript: link, a chapter, a
     * latest-chapter link and "章节目录", the one that leads to the catalog at /book/1/.
     */
    private static final String NOVEL_PAGE = "<html><head><meta property=\"og:type\" content=\"novel\"><title>三体</title></head>"
            + "<body><div class=\"info\"><a href=\"javascript:void(0)\">目录</a><a href=\"/book/1/9.html\">第9章 章节</a>"
            + "<a href=\"/book/1/new\">最新章节</a><a href=\"/book/1/\">章节目录</a></div></body></html>";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests are matched on the path alone, so any port or host prefix makes no
                // difference.
                switch (request.getPath()) {
                    // The catalog: a header link, then five chapter links inside class "chapters",
                    // which the chapter-list rule is expected to name.
                    case "/book/1/":
                        StringBuilder list = new StringBuilder("<div class=\"header\"><a href=\"/\">首页</a></div><div id=\"list\" class=\"chapters\">");
                        for (int i = 1; i <= 5; i++) {
                            // Relative links: they resolve against the catalog /book/1/, not the book page.
                            list.append("<a href=\"").append(i).append(".html\">第").append(i).append("章</a>");
                        }
                        return page(list + "</div>");
                    // Paragraphs in class read-content, which yield a textNodes content rule.
                    case "/book/1/3.html":
                        return page("<div class=\"nav\"><a href=\"/book/1/\">目录</a></div>"
                                + "<div id=\"content\" class=\"read-content\"><p>一</p><p>二</p><p>三</p></div>");
                    // Every other path gets text split by br inside an id-only block, which yields
                    // an html content rule.
                    default:
                        return page("<div id=\"content\">一<br>二<br>三<br></div>");
                }
            }
        });
        // Patterns.WEB_URL, which the capture checks, wants a dotted host: serve on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the io-scheduler override of leavingWhileAPageIsAnalysedShowsNoDialog so later
        // tests run on the real schedulers.
        RxJavaPlugins.reset();
        SearchWebActivityTest.closeAll();
        server.shutdown();
    }

    private static MockResponse page(String body) {
        return new MockResponse().setBody("<html><body>" + body + "</body></html>");
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /**
     * Polls at most 200 times, 25 ms apart, about 5 seconds, idling the main looper each time; on
     * timeout it returns quietly and the following assertions report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the browser on the page and lets it reach 85 percent; the web view answers with the HTML. */
    private SearchWebActivity load(String pageUrl, String html) {
        // Opening at progress 85 triggers the page's JavaScript evaluation; the callback gets the
        // HTML as a JSON string literal, which is how evaluateJavascript returns a string.
        SearchWebActivity activity = SearchWebActivityTest.open(pageUrl, false);
        WebView view = SearchWebActivityTest.webView(activity);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 85);
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(html));
        return activity;
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        // Waits until any dialog has been created, then casts it, so only the transcoding dialog
        // may appear in these tests.
        await(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNovelPageConfirmedSavesItsSourceAndOpensTheBookDetail() throws Exception {
        SearchWebActivity activity = load(url("/book/1.html"), NOVEL_PAGE);
        awaitDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the started intent for the assertions below.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

        // The source is keyed by scheme and host only; the server's port is not in the key.
        BookSourceBean source = DbHelper.getDaoSession().getBookSourceBeanDao().load("http://127.0.0.1");
        assertEquals("text.章节目录@href", source.getRuleChapterUrl());
        assertEquals("class.chapters@tag.a", source.getRuleChapterList());
        assertEquals("class.read-content@textNodes", source.getRuleBookContent());
        // The catalog has no select, so the next-page rule holds only the two link-text
        // alternatives.
        assertEquals("text.下一页@href||text.下页@href", source.getRuleChapterUrlNext());
        assertEquals(BookDetailActivity.class.getName(), started[0].getComponent().getClassName());
        // 2 is the openFrom value the capture passes; the detail screen is then built from this
        // exact intent.
        assertEquals(2, started[0].getIntExtra("openFrom", 0));
        SearchBookBean book = (SearchBookBean) BitIntentDataManager.getInstance().getData(started[0].getStringExtra("data_key"));
        assertEquals("http://127.0.0.1", book.getTag());
        assertEquals("http://127.0.0.1", book.getOrigin());
        assertEquals(url("/book/1.html"), book.getNoteUrl());

        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, started[0]).setup().get();
        assertEquals("http://127.0.0.1", ((TextView) detail.findViewById(R.id.tv_origin)).getText().toString());
        assertEquals(url("/book/1.html"), ((TextView) detail.findViewById(R.id.tv_url)).getText().toString());
    }

    @Test
    public void aNovelPageAnsweredNoSavesNothingAndSaysSo() throws Exception {
        load(url("/book/1.html"), NOVEL_PAGE);
        awaitDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Answering no cancels the dialog, whose cancel listener calls onCancel, which shows the
        // toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("取消转码阅读", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DbHelper.getDaoSession().getBookSourceBeanDao().count());
    }

    @Test
    public void leavingWhileAPageIsAnalysedShowsNoDialog() throws Exception {
        // The analysis runs at once, and the dialog it asks for waits on the main thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        load(url("/book/1.html"), NOVEL_PAGE);
        // The activities close before the looper runs the posted dialog, so it must not be shown.
        SearchWebActivityTest.closeAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOtherPageEndsSilently() throws Exception {
        load(url("/news/1.html"), "<html><head><title>新闻</title></head><body><p>今天</p></body></html>");
        // Never true, so this waits the full 5 seconds, giving any late dialog, toast or save time
        // to appear before the checks.
        await(() -> false);

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, DbHelper.getDaoSession().getBookSourceBeanDao().count());
    }

    @Test
    public void aDescriptionNeedsThreeNovelWords() throws Exception {
        SearchWebActivity activity = SearchWebActivityTest.open(null, false);
        String page = "<html><head><meta name=\"description\" content=\"%s\"></head></html>";
        // "好看的小说，章节免费" passes and leads to the dialog; "好看的小说章节" lacks 免费 and ends the chain with
        // the error "otherPage".
        activity.createSourceObservable(url("/book/2.html"), String.format(page, "好看的小说，章节免费"), new BookSourceBean()).test();
        assertTrue(awaitDialog().isShowing());

        activity.createSourceObservable(url("/book/3.html"), String.format(page, "好看的小说章节"), new BookSourceBean()).test()
                .assertErrorMessage("otherPage");
    }

    @Test
    public void theRulesTheChainRestsOn() {
        SearchWebActivity activity = SearchWebActivityTest.open(null, false);
        // One source is reused, so each call overwrites the next-page rule left by the one before.
        BookSourceBean source = new BookSourceBean();
        // A visible select makes the chapter list paged; a hidden one does not.
        String list = "<html><body><div id=\"list\"><a href=\"/c1\">第1章</a><a href=\"/c2\">第2章</a></div>%s</body></html>";
        // The visible select adds "option@value" in front of the two link-text alternatives.
        activity.createChapterObservable(url("/book/4.html"), String.format(list, "<select><option value=\"/p2\">2</option></select>"), source).blockingFirst();
        assertEquals("option@value||text.下一页@href||text.下页@href", source.getRuleChapterUrlNext());
        activity.createChapterObservable(url("/book/4.html"), String.format(list, "<select style=\"display:none\"><option value=\"/p2\">2</option></select>"), source).blockingFirst();
        assertEquals("text.下一页@href||text.下页@href", source.getRuleChapterUrlNext());

        // With an id alone, the content rule names the id, and br text is html.
        assertEquals("id.content@html", activity.createBookSourceObservable(url("/book/1/4.html"), source).blockingFirst().getRuleBookContent());
    }
}
