/*
 * Hosts a small in-app browser and runs a Jsoup-based scraper that reads novel metadata and
 * chapter lists from web pages. onCreateActivity wires a WebView to a URL field, a Go button,
 * pull-to-refresh and a progress bar. initData starts analyzeNovelUrl on a background worker. That
 * method reads title, author, description and cover, then hands the page to scanPageForChapters.
 * scanPageForChapters tries several layouts in turn to find the chapter catalog, merges links from
 * every catalog page, removes duplicate URLs, and gathers the first chapter's text by following
 * next-page links with a shared visited-URL set.
 */
package com.telrazo.bookshelf.search_web;

import an.weesCalPro.R;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrazo.basemvplib.impl.IPresenter;
import com.telrazo.bookshelf.base.MBaseActivity;
import com.telrazo.bookshelf.utils.StringUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.schedulers.Schedulers;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Scraping helpers are static and only use their arguments, so they can run on a worker thread;
 * only the view handlers touch the fields.
 */
public class TestWebScraperActivity extends MBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These views are looked up in onCreateActivity and stay null until then, so every handler
     * that uses them relies on that call having run first.
     */
    private EditText urlInput;
    private WebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Appends, in page order, the chapter links of startUrl and of each page reached through
     * successive next-page anchors. Callers pass a fresh set, and the same set is threaded through
     * every recursive call.
     */
    public static void collectChapterLinks(String startUrl, List<ChapterLink> chapterLinks, Set<String> visitedUrls) {
        // A page already walked ends the chain, so a next-page link back to it does not loop.
        if (!visitedUrls.add(startUrl)) {
            return;
        }
        try {
            // This parsed page is used only to find the next-page anchor; the chapter links below
            // come from extractLinks fetching startUrl itself.
            Document document = Jsoup.connect(startUrl)
                .userAgent("Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36")
                .get();
            List<ChapterLink> links = extractLinks(startUrl, null);
            if(links!=null){
                chapterLinks.addAll(links);
            }


            // Recursion continues until a page has no 下一页 anchor or it leads to a page already
            // walked, so each page in the chain adds one stack frame.
            String nextPageUrl = findNextPageUrl(startUrl, document);
            if (nextPageUrl != null) {
                collectChapterLinks(nextPageUrl,chapterLinks,visitedUrls);
            }
        } catch (IOException e) {
            // A page that fails to load ends the chain at that point, but links gathered from
            // earlier pages stay in chapterLinks.
            e.printStackTrace();
        }
    }

    /**
     * Works like collectChapterLinks but stores one text block per page, so a chapter split over
     * three pages yields three entries in reading order.
     */
    public static void collectChapterContent(String startUrl, List<String> chapterContent, Set<String> visitedUrls) {
        if (!visitedUrls.add(startUrl)) {
            return;
        }
        try {
            Document document = Jsoup.connect(startUrl)
                .userAgent("Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36")
                .get();
            // fetchPlainText returns an empty string rather than null on failure, so a page that
            // cannot be read still adds an entry.
            String text = fetchPlainText(startUrl);
            if(text!=null){
                chapterContent.add(text);
            }


            String nextPageUrl = findNextPageUrl(startUrl, document);
            if (nextPageUrl != null) {
                collectChapterContent(nextPageUrl,chapterContent,visitedUrls);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree depth first and returns the element with the most direct children found so
     * far. A descendant replaces the current pick only when it has strictly more children, so ties
     * keep the earlier element.
     */
    private static Element findContentContainer(Element start) {
        Element target = start;
        for (Element child : start.children()) {
            Element found = findContentContainer(child);
            // body gets a threshold of zero so any descendant with at least one child can replace
            // it. Other elements must be beaten by strictly more children than the current pick.
            // Example: body holding a div with 3 children and a ul with 10 gives div, then ul.
            int minChildren = "body".equalsIgnoreCase(target.tagName()) ? 0 : target.childrenSize();
            // Select menus are skipped so a long dropdown of catalog pages is not mistaken for the
            // chapter list.
            if (found.childrenSize() > minChildren && !"select".equalsIgnoreCase(found.tagName())) {
                target = found;
            }
        }
        return target;
    }

    /**
     * Returns the first div with the highest count of direct children, or null when the list is
     * empty or no div has a child, because the count must exceed zero.
     */
    private static Element findLargestDiv(Elements divs) {
        Element largest = null;
        int maxChildren = 0;
        for (Element div : divs) {
            int childCount = div.children().size();
            if (childCount > maxChildren) {
                largest = div;
                maxChildren = childCount;
            }
        }
        return largest;
    }

    /**
     * Jsoup's :contains matches the anchor's text including descendants, and only the first such
     * anchor in document order is used.
     */
    private static String findNextPageUrl(String baseUrl, Document document) {
        Element nextPage = document.select("a:contains(下一页)").first();
        if (nextPage != null) {
            String relativeUrl = nextPage.attr("href");
            return resolveUrl(baseUrl, relativeUrl);
        }
        return null;
    }

    /**
     * A relativeUrl that is already absolute replaces the base entirely, and a root-relative path
     * keeps only the base host. On a malformed base or relative URL the result is an empty string,
     * not null.
     */
    private static String resolveUrl(String baseUrl, String relativeUrl) {
        try {
            URL base = new URL(baseUrl);
            URL resolved = new URL(base, relativeUrl);
            return resolved.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Tries catalog layouts in a fixed order: a select menu on the page itself; a link whose text
     * mentions chapters or the catalog, followed to that page; then on that page a select menu,
     * numbered page links, a next-page chain, or the single page. With no catalog link it uses the
     * page's own links. Each branch ends by reading the first chapter. Any exception, including
     * network failures, is caught at the bottom and stops the scan.
     */
    private void scanPageForChapters(String baseUrl, String html) {
        try {
            // Non-greedy, so only the first select element is captured, up to its first closing
            // tag.
            Pattern selectPattern = Pattern.compile("<select[\\s\\S]*?</select>");
            Matcher matcher = selectPattern.matcher(html);

            if (matcher.find()) {
                String matchedSelect = matcher.group(0);
                Document doc = Jsoup.parse(matchedSelect);
                // Each option value is taken as the address of one catalog page; it is resolved
                // against the page that holds the menu.
                ArrayList<Element> options = doc.select("option");
                List<String> urls = new ArrayList<>();
                for (Element option : options) {
                    String optionName = option.text();
                    String optionValue = option.val();
                    optionValue = resolveUrl(baseUrl, optionValue);
                    urls.add(optionValue);
                    String.format("url:%s name:%s", optionValue, optionName);
                }

                if (!urls.isEmpty()) {
                    List<ChapterLink> list = new ArrayList<>();
                    for (String url : urls) {
                        list.addAll(extractLinks(url,null));
                    }
                    // Reversing, deduplicating with a LinkedHashSet, then reversing again keeps
                    // the last occurrence of each URL. Example: [A, B, A2], where A2 shares A's
                    // URL, becomes [A2, B, A], then {A2, B}, then [B, A2]. ChapterLink equality
                    // compares only url, so names do not affect this.
                    Collections.reverse(list);
                    Set<ChapterLink> set = new LinkedHashSet<>(list);
                    List<ChapterLink> htmlList = new ArrayList<>(set);
                    Collections.reverse(htmlList);
                    String.format("htmlList %s",htmlList.size());

                    for (ChapterLink link : htmlList) {
                        String.format("name %s url %s", link.name, link.url);
                    }
                    // If no links were collected the list is empty, so get(0) throws and the outer
                    // catch ends the scan.
                    String firstUrl = htmlList.get(0).url;
                    // In this branch only the first page of the first chapter is read, not the
                    // pages that follow it.
                    String t = fetchPlainText(firstUrl);
                    String.format("章节内容：%s", t);
                }
            } else {
                //无select
                Pattern catalogLinkPattern = Pattern.compile("<a[^>]*href=\"([^\"]*)\"[^>]*>([^<]*(章节|目录)[^<]*)</a>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

                // Group 1 is the href and group 2 is anchor text containing a chapter or catalog
                // keyword. The text may hold no nested tags, so a link whose label is wrapped in a
                // span is not matched.
                Matcher catalogLinkMatcher = catalogLinkPattern.matcher(html);
                if (catalogLinkMatcher.find()) {
                    String href = catalogLinkMatcher.group(1);

                    if (!TextUtils.isEmpty(href)) {
                        String erjiUrl = resolveUrl(baseUrl, href);
                        // The catalog page is fetched here and its serialized HTML replaces html,
                        // so the patterns below search the catalog rather than the book page.
                        Document doc = Jsoup.connect(erjiUrl).get();
                        html = doc.html();
                        matcher = selectPattern.matcher(html);
                        if (matcher.find()) {
                            String matchedSelect = matcher.group(0);
                            doc = Jsoup.parse(matchedSelect);
                            ArrayList<Element> options = doc.select("option");
                            List<String> urls = new ArrayList<>();
                            for (Element option : options) {
                                String optionName = option.text();
                                String optionValue = option.val();
                                optionValue = resolveUrl(erjiUrl, optionValue);
                                // An option whose raw value is exactly "1" stands for the catalog
                                // page just fetched. Without this check it would resolve to a
                                // relative path such as .../book/1.
                                if (option.val().equals("1")) {
                                    optionValue = erjiUrl;
                                }

                                urls.add(optionValue);
                                String.format("url:%s name:%s", optionValue, optionName);
                            }

                            if (!urls.isEmpty()) {
                                List<ChapterLink> list = new ArrayList<>();
                                for (String url : urls) {
                                    list.addAll(extractLinks(url,null));
                                }
                                Collections.reverse(list);
                                Set<ChapterLink> set = new LinkedHashSet<>(list);
                                List<ChapterLink> htmlList = new ArrayList<>(set);
                                Collections.reverse(htmlList);
                                String.format("htmlList %s",htmlList.size());

                                for (ChapterLink link : htmlList) {
                                    String.format("name %s url %s", link.name, link.url);
                                }

                                String firstUrl = htmlList.get(0).url;
                                ArrayList<String> contents = new ArrayList<>();
                                // Starts a new visited set so the chapter's own next-page chain is
                                // followed from scratch, independent of any catalog walk.
                                collectChapterContent(firstUrl,contents,new HashSet<>());
                                String.format("content:%s", StringUtils.join("\n",contents));
                            }
                        } else {
                            //无select

                            Pattern pageChapter = Pattern.compile("<a\\s+href=\"(/\\d+/\\w+\\.html)\">第(\\d+)页</a>");
                            // Matches only anchors whose single href attribute is a root-relative
                            // path like /12/index_2.html and whose text is a page number. Extra
                            // attributes or hyphens in the file name prevent a match.
                            matcher = pageChapter.matcher(html);
                            List<String> pageUrls = new ArrayList<>();
                            while (matcher.find()) {
                                String nextUrl = matcher.group(1);
                                // the captured links are root-relative paths
                                pageUrls.add(resolveUrl(erjiUrl, nextUrl));
                            }
                            // When no numbered links match, the fallbacks below look for a
                            // next-page anchor and then settle for the single catalog page.
                            if (!pageUrls.isEmpty()) {
                                List<ChapterLink> list = new ArrayList<>();
                                for (String url : pageUrls) {
                                    list.addAll(extractLinks(url,null));
                                }
                                Collections.reverse(list);
                                Set<ChapterLink> set = new LinkedHashSet<>(list);
                                List<ChapterLink> htmlList = new ArrayList<>(set);
                                Collections.reverse(htmlList);
                                String.format("htmlList %s",htmlList.size());

                                for (ChapterLink link : htmlList) {
                                    String.format("name %s url %s", link.name, link.url);
                                }
                                String firstUrl = htmlList.get(0).url;
                                ArrayList<String> contents = new ArrayList<>();
                                collectChapterContent(firstUrl,contents,new HashSet<>());
                                String.format("content:%s", StringUtils.join("\n",contents));
                            } else {

                                //未匹配到pageUrl

                                Pattern orderDirectory = Pattern.compile("<a\\s+href=\"([^\"]*)\">下一页</a>");
                                // Requires an anchor written exactly as href followed directly by
                                // the next-page text. The later findNextPageUrl lookups use
                                // Jsoup's selector and are less strict.
                                matcher = orderDirectory.matcher(html);
                                if (matcher.find()) {
                                    String nextUrl = matcher.group(1);
                                    nextUrl = resolveUrl(erjiUrl, nextUrl);

                                    // The catalog page's own links go first, then
                                    // collectChapterLinks appends those of the following pages, so
                                    // the merged list keeps catalog order.
                                    List<ChapterLink> list = new ArrayList<>();
                                    list.addAll(extractLinks(erjiUrl,html));
                                    // nextUrl starts the chain, so the catalog page is not in this
                                    // visited set; a later next-page link back to it would be
                                    // fetched again.
                                    collectChapterLinks(nextUrl,list,new HashSet<>());
                                    Collections.reverse(list);
                                    Set<ChapterLink> set = new LinkedHashSet<>(list);
                                    List<ChapterLink> htmlList = new ArrayList<>(set);
                                    Collections.reverse(htmlList);
                                    String.format("htmlList %s",htmlList.size());

                                    for (ChapterLink link : htmlList) {
                                        String.format("章节列表 name:%s  url:%s", link.name, link.url);
                                    }

                                    String firstUrl = htmlList.get(0).url;
                                    ArrayList<String> contents = new ArrayList<>();
                                    collectChapterContent(firstUrl,contents,new HashSet<>());
                                    String.format("content:%s", StringUtils.join("\n",contents));
                                }

                                else{
                                    // With no pagination detected, the catalog page's links are
                                    // treated as the complete chapter list.
                                    List<ChapterLink> list = new ArrayList<>();
                                    list.addAll(extractLinks(erjiUrl,null));
                                    Collections.reverse(list);
                                    Set<ChapterLink> set = new LinkedHashSet<>(list);
                                    List<ChapterLink> htmlList = new ArrayList<>(set);
                                    Collections.reverse(htmlList);
                                    String.format("htmlList %s",htmlList.size());

                                    for (ChapterLink link : htmlList) {
                                        String.format("章节列表 name:%s  url:%s", link.name, link.url);
                                    }

                                    String firstUrl = htmlList.get(0).url;
                                    ArrayList<String> contents = new ArrayList<>();
                                    collectChapterContent(firstUrl,contents,new HashSet<>());
                                    String.format("content:%s", StringUtils.join("\n",contents));
                                }

                            }
                        }
                    }
                }


                else{
                    //无select 无目录
                    List<ChapterLink> list = new ArrayList<>();
                    // Neither a select menu nor a catalog link was found, so the book page itself
                    // is assumed to list the chapters.
                    list.addAll(extractLinks(baseUrl,null));
                    Collections.reverse(list);
                    Set<ChapterLink> set = new LinkedHashSet<>(list);
                    List<ChapterLink> htmlList = new ArrayList<>(set);
                    Collections.reverse(htmlList);
                    String.format("htmlList %s",htmlList.size());

                    for (ChapterLink link : htmlList) {
                        String.format("章节列表 name:%s  url:%s", link.name, link.url);
                    }

                    String firstUrl = htmlList.get(0).url;
                    ArrayList<String> contents = new ArrayList<>();
                    collectChapterContent(firstUrl,contents,new HashSet<>());
                    String.format("content:%s", StringUtils.join("\n",contents));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // Fetches a page and returns the text of its div with the most children
    private static String fetchPlainText(String pageUrl) {
        try {
            // This request sends a desktop browser user agent, while the catalog fetches send a
            // mobile one.
            Document document = Jsoup.connect(pageUrl)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.82 Safari/537.36")
                .get();

            // Remove unwanted elements
            document.select("a").forEach(Node::remove);

            // Find the largest div for content extraction
            Element largestDiv = findLargestDiv(document.select("div"));
            // Anchors were stripped first, so link-heavy navigation divs lose children and body
            // text is more likely to win. If no div has children, largestDiv is null and the page
            // gives an empty text.
            String plainText = largestDiv == null ? "" : largestDiv.text();

            return plainText;
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string also results when the page fails to load, so callers cannot tell a
            // failed page from an empty one.
            return "";
        }
    }

    /**
     * When baseUrl is non-empty the page is fetched from it and html is not read; html is parsed
     * only when baseUrl is empty. The result is never null, and after an exception it holds the
     * links added before the failure.
     */
    private static List<ChapterLink> extractLinks(String baseUrl, String html) {
        List<ChapterLink> links = new ArrayList<>();

        try {

            Document document = TextUtils.isEmpty(baseUrl)
                ? Jsoup.parse(html)
                : Jsoup.connect(baseUrl)
                    .userAgent("Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36")
                    .get();

            // Links are searched only inside the element with the most children, which on a
            // catalog page is usually the list of chapters, so header and footer links are left
            // out.
            Element contentContainer = findContentContainer(document.body());

            Elements aTags = contentContainer.select("a");

            for (Element aTag : aTags) {
                String text = aTag.text();
                String linkUrl = aTag.attr("href");

                // Skips anchors with no text, jumps to the top, bottom or footer fragments, and
                // the ascending or descending sort toggles, since none of them lead to a chapter.
                if (linkUrl.contains("#bottom")
                    || linkUrl.contains("#top")
                    || TextUtils.isEmpty(text)
                    || linkUrl.contains("#footer")
                    || linkUrl.contains("sort=1")
                    || linkUrl.contains("sort=-1")
                ) {
                    continue;
                }


                // Relative hrefs are resolved against baseUrl, so each stored link is absolute, or
                // empty if resolution failed.
                links.add(new ChapterLink(text, resolveUrl(baseUrl, linkUrl)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return links;
    }


    /**
     * The typed text is loaded as entered, with no scheme added; the keyboard's Go action does the
     * same.
     */
    private void onGoClicked(View view) {
        webView.loadUrl(urlInput.getText().toString());
    }

    /**
     * The network calls block, so the work runs on an RxJava io scheduler worker, off the main
     * thread. No result is sent back to the UI.
     */
    private  void analyzeNovelUrl(String url) {
        Schedulers.io().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                String novelTitle;
                String novelDescription;
                String novelCoverImage;
                String novelAuthor;

                try {
                    String html = Jsoup.connect(url)
                        .userAgent("Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36")
                        .get()
                        .html();
                    // The page counts as a book only when an og:type meta tag, written with
                    // property before content and in double quotes, has the value novel or book.
                    Pattern ogTypePattern = Pattern.compile("<meta\\s+property=\"og:type\"\\s+content=\"(.*?)\"\\s*/?>");
                    Matcher ogTypeMatcher = ogTypePattern.matcher(html);
                    if (ogTypeMatcher.find() && (ogTypeMatcher.group(1).equals("novel") || ogTypeMatcher.group(1).equals("book"))) {
                        // Success
                        // 提取 novelTitle、novelDescription、novelCoverImage、novelAuthor

                        String[] ogProperties = {"og:title", "og:novel:author", "og:description", "og:image"};
                        String[] ogResults = new String[ogProperties.length];
                        // Each field defaults to the word for "unknown", so a property that is
                        // missing or empty keeps the default instead of being null.
                        Arrays.fill(ogResults, "未知");

                        Pattern ogPattern = Pattern.compile("<meta\\s+property=\"(.*?)\"\\s+content=\"(.*?)\"\\s*/?>");
                        Matcher ogMatcher = ogPattern.matcher(html);

                        // The loop scans all meta tags without stopping, so a later tag with the
                        // same property overwrites an earlier one.
                        while (ogMatcher.find()) {
                            String property = ogMatcher.group(1);
                            String content = ogMatcher.group(2);

                            if (content != null && !content.trim().isEmpty()) {
                                for (int i = 0; i < ogProperties.length; i++) {
                                    if (property.equals(ogProperties[i])) {
                                        ogResults[i] = content;
                                        break;
                                    }
                                }
                            }
                        }

                        // Indexes follow ogProperties: 0 is title, 1 is author, 2 is description,
                        // 3 is cover.
                        novelTitle = ogResults[0];
                        novelDescription = ogResults[2];
                        novelCoverImage = ogResults[3];
                        novelAuthor = ogResults[1];
                        String.format("novelTitle：%s novelAuthor：%s  novelDescription：%s  novelCoverImage：%s",
                            novelTitle, novelAuthor, novelDescription, resolveUrl(url,novelCoverImage));

                        // The already-downloaded HTML is passed on, so the select-menu and
                        // catalog-link searches do not fetch the book page again.
                        scanPageForChapters(url,html);
                    } else if (html.contains("novelVisit")) {
                        // Failed, try second pattern
                        // 请尝试其他模式匹配
                        Map<String, String> patterns = new HashMap<>();
                        // The fallback reads fields from inline JSON and a labeled author
                        // paragraph. Each pattern uses only its first match, and a missing or
                        // blank field becomes an empty string.
                        patterns.put("title", "\"title\":\\s*\"([^\"]*)\"");
                        patterns.put("author", "<p>作者：([^<]+)</p>");
                        patterns.put("image", "\"images\":\\s*\\[\"(.*?)\"\\]");
                        patterns.put("description", "\"description\":\\s*\"([^\"]*)\"");

                        Map<String, String> results = new HashMap<>();
                        for (Map.Entry<String, String> entry : patterns.entrySet()) {
                            Pattern pattern = Pattern.compile(entry.getValue());
                            Matcher matcher = pattern.matcher(html);
                            if (matcher.find()) {
                                String content = matcher.group(1);
                                if (content != null && !content.trim().isEmpty()) {
                                    results.put(entry.getKey(), content);
                                }
                            }
                        }

                        novelTitle = results.getOrDefault("title", "");
                        novelAuthor = results.getOrDefault("author", "");
                        novelCoverImage = results.getOrDefault("image", "");
                        novelDescription = results.getOrDefault("description", "");

                        String.format("novelTitle：%s novelAuthor：%s  novelDescription：%s  novelCoverImage：%s",
                            novelTitle, novelAuthor, novelDescription, novelCoverImage);
                        // Pages that match neither the og:type test nor this marker string produce
                        // no metadata and no chapter scan.
                        scanPageForChapters(url,html);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Back steps through the WebView history first and leaves the screen only once there is no
     * page to go back to.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The spinner is cleared right away. Load progress is shown by the progress bar through
     * onProgressChanged, not by the refresh indicator.
     */
    @Override
    public void onRefresh() {
        webView.reload();
        refreshLayout.setRefreshing(false);
    }

    /**
     * No presenter is supplied; this screen does its work directly in the activity.
     */
    @Override
    protected IPresenter initInjector() {
        return null;
    }

    @Override
    protected void initData() {

        // Sample catalog and book pages for exercising the scraper; the index expression below
        // picks one entry, so the other entries are not analyzed.
        String[] testCaseUrls = {
            "https://m.77xs.com/108_108090/",
            "https://m.bkxs.net/bkxs/44984.html",
            "https://m.118book.com/book/609/",
            "https://m.laidu8.com/b91934/",
            "https://www.23hh.net/html/666/666703/",
            "https://m.890h.com/0_311/",
            "https://m.biquge2.cc/book/13215/",
            "https://www.suxiaobook.com/xiaoqinzishouyangboshi/",
            "https://www.doupobook.cc/wanxiangzhiwang/",
            "https://m.qishuta.info/du/23/23361/",
            "https://m.50zw.cc/book/8227/",
            "https://m.23sk.net/files/article/html/0/33/",
            "http://www.biqulou.net/650/650486/",
            "https://sk.3qdu.net/xiaoshuo/503521/",
            "https://m.ensotemple.com/34_34676/",
            "https://m.x81zw.co/book/16/16428/",
            "https://m.xbiqugexx.com/50_50710/",
            "https://www.doupo8.com/book/8832/",
            "http://m.bqgyy.com/books/25211/ ",
            "http://www.neavo.info/read/503/",
            "https://m.x92k.cc/92k/217513/",
            "https://m.biqukan.org/wapbook/10576.html",
            "https://www.mf0.net/mf0/1628851340/",
            "https://www.u33.me/u391954/",
            "http://www.hujuge.com/65916/index.html",
            "https://m.x23wxw.com/book/81252/",
            "https://m.biququ.info/html/57962/",
            "https://wap.ibiquges.com/wapbook/47167.html",
            "http://wap.520898.net/txt/36024.html",
            "http://www.shuben.org/txt/83760.html",
            "https://www.aaaks.com/book/743297/",
            "https://www.xbxwx.cc/book/45147/",
            "http://www.shuben.org/txt/83760.html",
            "https://www.3000xs.com/153_153431/",
            "https://www.xxbiqudu.com/180_180841/",
            "https://m.xbiquge.tw/book/55697/",
            "http://m.42zw.la/book/31633/",
            "http://m.3adaxue.com/yqxs/28180/",
            "https://m.73zw8.com/150/150343/",
            "https://sk.3qdu.net/xiaoshuo/495632/",
            "https://m.xbiqugexx.com/86_86383/",
            "https://www.fx11.cc/xiaoshuo29594/",
            "https://m.zhongtianwen.cn/XiuMingZhiHuan48115512/",
            "https://m.bbiquge.cc/book_63381/",
            "https://www.fqxsw.cc/book_11867/",
            "https://wap.56shuku.info/files/article/html/71/71055/",
            "https://m.82zw.com/book/82185/",
            "https://wap.56shuku.info/files/article/html/71/71055/",
            "http://s.xiaopoduz.com/74_74945/",
            "http://www.hnlaifeite.com/27108/",
            "https://wap.aishuge.org/kan/375386.html",
            "https://m.mbwxs.com/info/33586/",
            "http://m.douask.com/dw/26848/",

            "https://m.xbiquge.tw/book/55697/",
            "https://m.biqudd.com/7_7575/",
            "https://www.fx11.cc/xiaoshuo29594/",
            "https://m.bbiquge.cc/book_63381/",
        };
        // Analyzes one sample catalog page in the background
        analyzeNovelUrl(testCaseUrls[2 * 27 + 1]);


    }



    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_search_web2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        urlInput = findViewById(R.id.editTextUrl);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        refreshLayout = findViewById(R.id.swipeRefresh);

        // JavaScript is enabled so the pages shown in the browser can run their scripts; the Jsoup
        // scraping does not go through the WebView.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("https://www.baidu.com");

        // The bar is shown for any value below 100 and hidden at 100, so each new load makes it
        // visible again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                } else {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                }
            }
        });

        // Returning true consumes only the Go action; other editor actions fall through to default
        // handling.
        urlInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String url = urlInput.getText().toString();
                    webView.loadUrl(url);
                    return true;
                }
                return false;
            }
        });

        Button btnGo = findViewById(R.id.buttonGo);
        btnGo.setOnClickListener(v -> onGoClicked(v));

        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Holds one chapter's title and absolute URL. equals and hashCode use only url, so two links
     * with different titles but the same address count as duplicates in the LinkedHashSet passes.
     */
    private static class ChapterLink {
        public String name;
        public String url;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ChapterLink) {
                return Objects.equals(((ChapterLink) obj).url, url);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: a null url hashes to 0, and two null urls are equal through
            // Objects.equals.
            return url == null ? 0 : url.hashCode();
        }

        private ChapterLink(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }


}
