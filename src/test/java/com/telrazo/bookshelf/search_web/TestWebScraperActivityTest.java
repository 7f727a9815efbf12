/*
 * Robolectric tests for the web scraper activity. setUp replaces RxJava's io scheduler with one
 * that only queues tasks in backgroundTasks, and serves a small set of HTML pages from a
 * MockWebServer whose dispatcher records each requested path. The static helpers
 * collectChapterLinks and collectChapterContent run directly against those pages, following "next
 * page" links until the chain loops back. The private scanPageForChapters is reached by
 * reflection. tearDown restores RxJava's defaults and stops the server.
 */
package com.telrazo.bookshelf.search_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import an.weesCalPro.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestWebScraperActivityTest {
    private final MockWebServer server = new MockWebServer();
    private final List<Runnable> backgroundTasks = new ArrayList<>();
    /**
     * The dispatcher adds paths from server threads while the test reads them, hence a
     * copy-on-write list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The sample catalog URL is on the internet: keep the background analysis queued, never run.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(backgroundTasks::add));
        // Responses are chosen by path, so the pages can be requested in any order; any unknown
        // path gets a page holding only one bare div.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                String body;
                switch (request.getPath()) {
                    case "/list1.html":
                        // The chapter list mixes in #top and #bottom jumps, a ?sort=1 link, a
                        // relative c2.html and, outside the list div, a home link; the next link
                        // leads to list2.
                        body = "<div class=\"nav\"><a href=\"/\">首页</a></div><div id=\"list\"><a href=\"#top\">顶部</a>"
                                + "<a href=\"/c1.html\">第1章</a><a href=\"c2.html\">第2章</a><a href=\"?sort=1\">正序</a>"
                                + "<a href=\"#bottom\">底部</a></div><a href=\"/list2.html\">下一页</a>";
                        break;
                    case "/list2.html":
                        // The last page's next link leads back to the first.
                        body = "<div id=\"list\"><a href=\"/c3.html\">第3章</a><a href=\"/c4.html\">第4章</a></div><a href=\"/list1.html\">下一页</a>";
                        break;
                    case "/text1.html":
                        body = "<div id=\"content\"><p>第一段</p><p>第二段</p></div><a href=\"/text2.html\">下一页</a>";
                        break;
                    case "/text2.html":
                        body = "<div id=\"content\"><p>第三段</p></div><a href=\"/text1.html\">下一页</a>";
                        break;
                    case "/dir/index.html":
                        // The option value p2.html is relative and must resolve against
                        // /dir/index.html.
                        body = "<select><option value=\"p2.html\">第2页</option></select>";
                        break;
                    default:
                        body = "<div>只有文字</div>";
                }
                return new MockResponse().setBody("<html><body>" + body + "</body></html>");
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default schedulers, so later tests do not keep queuing io work.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    @Test
    public void opensAnalysingTheSampleInTheBackgroundAndGoLoadsTheTypedUrl() {
        TestWebScraperActivity activity = Robolectric.buildActivity(TestWebScraperActivity.class).setup().get();
        // Creating the activity schedules exactly one io task, the sample analysis, which stays
        // queued.
        assertEquals(1, backgroundTasks.size());

        ((EditText) activity.findViewById(R.id.editTextUrl)).setText("http://localhost/page.html");
        activity.findViewById(R.id.buttonGo).performClick();
        // Go loads the typed URL into the WebView.
        assertEquals("http://localhost/page.html", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void collectChapterLinksWalksTheNextPageChainSkippingJumpAndSortLinks() throws Exception {
        List<Object> links = new ArrayList<>();
        // The list is passed raw because the element type is not visible to the test; the empty
        // set starts the walk with nothing visited.
        TestWebScraperActivity.collectChapterLinks(server.url("/list1.html").toString(), (List) links, new HashSet<>());

        List<String> urls = new ArrayList<>();
        for (Object link : links) {
            // Each element keeps its URL in a private "url" field, read here by reflection.
            Field url = link.getClass().getDeclaredField("url");
            url.setAccessible(true);
            urls.add((String) url.get(link));
        }
        // c1 and c2 come from list1, with c2.html resolved to /c2.html, and the jump, sort and
        // home links are dropped. c3 and c4 come from list2, and its link back to list1 ends the
        // walk instead of repeating c1 and c2.
        assertEquals(Arrays.asList(server.url("/c1.html").toString(), server.url("/c2.html").toString(),
                server.url("/c3.html").toString(), server.url("/c4.html").toString()), urls);
    }

    @Test
    public void collectChapterContentGathersEachPagesText() {
        List<String> texts = new ArrayList<>();
        TestWebScraperActivity.collectChapterContent(server.url("/text1.html").toString(), texts, new HashSet<>());
        // One string per page: text1's two paragraphs are joined with a space, and text2 follows
        // after the chain ends.
        assertEquals(Arrays.asList("第一段 第二段", "第三段"), texts);
    }

    @Test
    public void aPageWithoutDivChildrenGivesAnEmptyText() {
        List<String> texts = new ArrayList<>();
        TestWebScraperActivity.collectChapterContent(server.url("/plain.html").toString(), texts, new HashSet<>());
        // A page with no content still adds one entry, an empty string.
        assertEquals(Arrays.asList(""), texts);
    }

    @Test
    public void aCatalogsPageOptionsAreFetchedRelativeToTheCatalog() throws Exception {
        TestWebScraperActivity activity = Robolectric.buildActivity(TestWebScraperActivity.class).setup().get();
        Method scan = TestWebScraperActivity.class.getDeclaredMethod("scanPageForChapters", String.class, String.class);
        scan.setAccessible(true);
        // Given a page at /book/1.html linking to a catalog at /dir/index.html, the scan fetches
        // the catalog and then its option p2.html, resolved to /dir/p2.html, before invoke
        // returns.
        scan.invoke(activity, server.url("/book/1.html").toString(), "<a href=\"/dir/index.html\">章节目录</a>");
        assertTrue(requested.contains("/dir/p2.html"));
    }
}
