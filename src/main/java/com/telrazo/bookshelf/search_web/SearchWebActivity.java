/*
 * Runs an in-app browser built on AgentWeb that searches with a chosen engine and can turn a novel
 * page into a reading book source. Once a non-home page reaches 85% load progress,
 * processLoadedPage pulls its HTML through JavaScript and saveSearchResult starts an RxJava chain.
 * The chain checks the page for novel markers, asks the user through a dialog, finds the chapter
 * list and a sample chapter, fetches that chapter and derives content rules. It then saves the
 * BookSourceBean and opens BookDetailActivity. The fields disposable and dialog let only one chain
 * run at a time, and onDestroy and the refresh menu item clear them.
 */
package com.telrazo.bookshelf.search_web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import an.weesCalPro.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.download.library.DownloadImpl;
import com.download.library.DownloadTask;
import com.download.library.DownloadingListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.telrazo.basemvplib.BitIntentDataManager;
import com.telrazo.basemvplib.impl.IPresenter;
import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.MApplication;
import com.telrazo.bookshelf.base.BaseModelImpl;
import com.telrazo.bookshelf.base.MBaseActivity;
import com.telrazo.bookshelf.bean.BookSourceBean;
import com.telrazo.bookshelf.bean.FileInfo;
import com.telrazo.bookshelf.bean.SearchBookBean;
import com.telrazo.bookshelf.model.analyzeRule.AnalyzeHeaders;
import com.telrazo.bookshelf.network.api.HttpGetApi;
import com.telrazo.bookshelf.search_web.widget.CoolIndicatorLayout;
import com.gyf.immersionbar.BarHide;
import com.telrazo.bookshelf.utils.theme.ThemeHelper;
import com.telrazo.bookshelf.view.activity.BookDetailActivity;
import com.wyt.searchbox.SearchFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.stream.Stream;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Response;

/**
 * bindEvent dereferences webView, which is only assigned in initData, so this activity relies on
 * initData having run before bindEvent.
 */
public class SearchWebActivity extends MBaseActivity {

    /**
     * These views are injected by ButterKnife.bind in initData and are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_home)
    ImageView mIvHome;
    @BindView(R.id.iv_languagel)
    ImageView mIvLanguagel;
    @BindView(R.id.edit_search)
    AppCompatTextView editSearch;
    @BindView(R.id.ml_web_layout)
    LinearLayout mlWebLayout;

    /**
     * A format template from SearchEngines whose %s receives the encoded query. It stays empty
     * until initData picks the engine, so buildSearchUrl must not be called before that.
     */
    private String searchUrl = "";
    /**
     * Read from the "rPage" intent extra. When true, the chrome client closes the activity once
     * progress reaches 60, and processLoadedPage skips source detection.
     */
    private boolean isRPage = false;

    /**
     * Owns the WebView, its lifecycle and key handling. webView below is the same instance, taken
     * from its web creator.
     */
    private com.just.agentweb.AgentWeb agentWeb;
    private WebView webView;
    /**
     * The transcode dialog currently on screen. dismissDialog closes it after a chain result, an
     * error or onDestroy.
     */
    private Dialog dialog;
    /**
     * Subscription of the running detection chain. While it is live, saveSearchResult refuses to
     * start another chain.
     */
    private Disposable disposable;
    private boolean isFinishScheduled = false;//是否已经调度了页面关闭
    /**
     * Reset in onPageStarted, so each new page gets exactly one detection attempt.
     */
    private boolean hasOptimized = false;//是否已经优化过页面

    /**
     * Switches the system bars around full-screen custom views and decides, from load progress,
     * whether to close the activity or process the page.
     */
    private com.just.agentweb.WebChromeClient chromeClient = new com.just.agentweb.WebChromeClient() {
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            try {
                // Shows the bars again and reapplies the theme status-bar colour. A failure is
                // only logged, so leaving full screen still completes.
                mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR);
                mImmersionBar.statusBarColorInt(ThemeHelper.getStatusBarColor(getContext())).init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The rPage branch wins first. For an rPage load, progress 60 schedules finish once
            // (isFinishScheduled is never reset), and a later 90 falls into the else-if, where
            // processLoadedPage returns early because isRPage is true. On a normal page, progress
            // 70 does nothing and 85 calls processLoadedPage once.
            if (newProgress >= 60 && isRPage && !isFinishScheduled) {
                isFinishScheduled = true; // 标记已调度 finish
                // Posting through editSearch runs finish on the main thread 500 ms later, after
                // the page has shown its progress.
                editSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500); // 延迟500毫秒
            } else if (newProgress >= 85 && !hasOptimized) {
                // 进行页面优化
                hasOptimized = true;
                // view.getUrl is the top-level page URL at this moment. It can differ from the URL
                // that started the load after redirects.
                processLoadedPage(view.getUrl());
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // Hides the system bars while a page shows a full-screen custom view such as video.
        // onHideCustomView restores them.
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            try {
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each callback writes view.getUrl(), not the callback's url argument, into the address field.
     * During onLoadResource the argument is a sub-resource, while the field should show the page.
     */
    private WebViewClient webClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            editSearch.setText(view.getUrl());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            editSearch.setText(view.getUrl());

            // Records each finished page in history under the title the WebView currently reports.
            BookmarkHelper.addHistory(view.getTitle(), url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            editSearch.setText(view.getUrl());
            // Re-arms the one-shot page processing in onProgressChanged for the page now starting.
            hasOptimized = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            editSearch.setText(view.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            editSearch.setText(view.getUrl());
            // Only updates the address text; the loading decision stays with AgentWeb's client.
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Sets no "rPage" extra, so initData reads isRPage as false.
     */
    public static void start(Context context, String searchKey) {
        Intent intent = new Intent(context, SearchWebActivity.class);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
    }

    /**
     * With rPage true, the page opens normally and the activity closes itself shortly after load
     * progress reaches 60.
     */
    public static void startWithRPage(Context context, String searchKey, boolean rPage) {
        Intent intent = new Intent(context, SearchWebActivity.class);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("rPage", rPage);
        context.startActivity(intent);
    }

    @Override
    public boolean isRecreate() {
        return false;
    }

    /**
     * No presenter is used; every behaviour of the screen is implemented in this class.
     */
    @Override
    protected IPresenter initInjector() {
        return null;
    }


    /**
     * Registering with RxBus enables the openBookmark and searchKey subscribers. onDestroy pairs
     * this with unregister.
     */
    @Override
    protected void onCreateActivity() {
        getWindow().getDecorView().setBackgroundColor(ThemeHelper.getBackgroundColor(this));
        setContentView(R.layout.activity_search_web);
        RxBus.get().register(this);
    }

    @Override
    protected void bindEvent() {
        mIvHome.setColorFilter(ThemeHelper.getAccentColor(this));

        mIvHome.setOnClickListener(this::onHomeClick);
        mIvLanguagel.setColorFilter(getResources().getColor(R.color.tv_text_default));
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建搜索框Fragment
                SearchFragment fragment = SearchFragment.newInstance();
                //设置搜索页的回调
                fragment.setOnSearchClickListener(new com.wyt.searchbox.custom.IOnSearchClickListener() {
                    @Override
                    public void OnSearchClick(String searchText) {
                        String url;
                        // Text that is not a web URL goes through the engine template. Uri.encode
                        // writes a space as %20, while buildSearchUrl uses URLEncoder, which
                        // writes it as +. So "a b" becomes "a%20b" here but "a+b" there.
                        if (!Patterns.WEB_URL.matcher(searchText).matches()) {
                            url = String.format(searchUrl, Uri.encode(searchText, "UTF-8"));
                        } else {
                            url = searchText;
                        }
                        // Loads directly without disposing a running detection chain. Its result
                        // can still open BookDetailActivity.
                        webView.loadUrl(url);
                    }
                });

                //显示
                fragment.showFragment(getSupportFragmentManager(), "SearchFragment");

            }
        });
        // Returning the handler's result lets a long-press on a non-image fall through to the
        // WebView's default behaviour.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onImageLongClick(v);
            }
        });
    }

    /**
     * Builds the WebView settings for AgentWeb and swaps in a downloader that records finished
     * files in the database.
     */
    public IAgentWebSettings createWebConfig() {
        return new com.just.agentweb.AbsAgentWebSettings() {
            // Captured in bindAgentWebSupport. setDownloader dereferences it, so it relies on that
            // binding having happened first.
            private com.just.agentweb.AgentWeb agent;

            @Override
            protected void bindAgentWebSupport(com.just.agentweb.AgentWeb agent) {
                this.agent = agent;
            }

            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                // Library defaults are applied first; the lines below then override the chosen
                // ones.
                super.toSetting(webView);

                WebSettings settings = webView.getSettings();
                // Overview mode together with a wide viewport scales desktop-width pages to fit
                // the screen.
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                settings.setGeolocationEnabled(false);
                // TEXT_AUTOSIZING exists only from API 19 (KitKat), so older devices fall back to
                // NORMAL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
                return this;
            }


            @Override
            public com.just.agentweb.WebListenerManager setDownloader(WebView view, DownloadListener downloadListener) {

                // The downloadListener argument is not forwarded; page downloads always go through
                // this DefaultDownloadImpl subclass, which uses the agent's permission
                // interceptor.
                return super.setDownloader(view, new com.just.agentweb.DefaultDownloadImpl(SearchWebActivity.this, view, agent.getPermissionInterceptor()) {

                    @Override
                    protected com.download.library.ResourceRequest createResourceRequest(String url) {

                        // Same request setup as the image download in onImageLongClick: redirects
                        // are followed, existing files are overwritten and up to 5 retries are
                        // made.
                        return DownloadImpl.getInstance(SearchWebActivity.this.getContext())
                                .url(url)
                                .quickProgress()
                                .addHeader("", "")
                                .setFollowRedirects(true)
                                .overwriteExisting()
                                .setRetry(5)
                                .setBlockMaxTime(100000);
                    }

                    @Override
                    protected void taskEnqueue(@NonNull com.download.library.ResourceRequest webDownloader) {
                        webDownloader.enqueue(new com.download.library.DownloadListenerAdapter() {
                            @Override
                            public boolean onResult(Throwable e, Uri path, String url, DownloadTask task) {
                                try {
                                    FileInfo fileInfo = new FileInfo();
                                    // If path is null the resulting exception is caught and
                                    // logged, and super.onResult still runs below.
                                    File file = new File(path.getPath());
                                    fileInfo.setFileName(file.getName());
                                    fileInfo.setFileSize(file.length());
                                    fileInfo.setFilePath(file.getPath());
                                    // Download info (name, size, path) is recorded for a download
                                    // that ended without error, and a database failure is only
                                    // logged so the callback still delegates to super.
                                    if (e == null) {
                                        DbHelper.getDaoSession().getFileInfoDao().insertOrReplaceInTx(fileInfo);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                return super.onResult(e, path, url, task);
                            }

                            // onStart and onProgress below only delegate to the adapter.
                            @Override
                            public void onStart(String path, String url, String filename, String cachePath, long extra, DownloadTask task) {
                                super.onStart(path, url, filename, cachePath, extra, task);
                            }

                            @DownloadingListener.MainThread
                            @Override
                            public void onProgress(String url, long total, long progress, long speed) {
                                super.onProgress(url, total, progress, speed);
                            }

                        });
                    }
                });
            }

        };
    }

    /**
     * Offers to download an image when a long-press hits one. The download uses the same request
     * setup and database recording as page downloads.
     */
    private boolean onImageLongClick(View v) {
        WebView webView = (WebView) v;
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // Without a hit-test result it returns false, so the WebView keeps its default long-press
        // handling.
        if (hitTestResult == null) {
            return false;
        }
        //判断是否为图片
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // For IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, getExtra holds the image URL. It is final
            // because the dialog's click listener captures it.
            final String imageUrl = hitTestResult.getExtra();
            AlertDialog.Builder builder = new AlertDialog.Builder(SearchWebActivity.this);
            builder.setTitle("下载图片");
            builder.setMessage("是否要下载这张图片？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 下载图片的逻辑
                    DownloadImpl.getInstance(getContext())
                            .url(imageUrl)
                            .quickProgress()
                            .addHeader("", "")
                            .setFollowRedirects(true)
                            .overwriteExisting()
                            .setRetry(5)
                            .setBlockMaxTime(100000)
                            .enqueue(new com.download.library.DownloadListenerAdapter() {
                                @Override
                                public boolean onResult(Throwable e, Uri path, String url, DownloadTask task) {
                                    try {
                                        // 创建FileInfo对象
                                        FileInfo fileInfo = new FileInfo();
                                        File file = new File(path.getPath());
                                        fileInfo.setFileName(file.getName());
                                        fileInfo.setFileSize(file.length());
                                        fileInfo.setFilePath(file.getPath());

                                        // 插入到数据库
                                        if (e == null) {
                                            // The record is stored only for downloads that
                                            // finished without an error; insertOrReplace keeps one
                                            // row per key.
                                            DbHelper.getDaoSession().getFileInfoDao().insertOrReplaceInTx(fileInfo);
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    return super.onResult(e, path, url, task);
                                }

                                @Override
                                public void onStart(String path, String url, String filename, String cachePath, long extra, DownloadTask task) {
                                    super.onStart(path, url, filename, cachePath, extra, task);
                                }

                                @DownloadingListener.MainThread
                                @Override
                                public void onProgress(String url, long total, long progress, long speed) {
                                    super.onProgress(url, total, progress, speed);
                                }
                            });
                }
            });
            builder.setNegativeButton("否", null);
            builder.show();
            // Returning true consumes the long-press, so the WebView's own context menu does not
            // also appear.
            return true;
        }
        return false;
    }

    /**
     * The web lifecycle pauses after the activity and resumes before it, the mirror order of the
     * two calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When agentWeb.handleKeyEvent returns true the key is consumed; otherwise the default handling
        // applies.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate the menu and add items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_web_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The defaults here, true for optimize reading and false for no-picture mode, match those read
     * in processLoadedPage and applyNoPictureMode, so the checkmarks show the effective state.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem menuItem = menu.findItem(R.id.mu_action_optimize_reading);
        if (menuItem != null) {
            menuItem.setChecked(preferences.getBoolean("search_web_optimize_reading", true));
        }
        MenuItem noPictureItem = menu.findItem(R.id.mu_action_no_picture_mode);
        if (noPictureItem != null) {
            noPictureItem.setChecked(preferences.getBoolean("search_web_no_picture_mode", false));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.mu_action_add_bookmark:
                String title = webView.getTitle();
                String url = webView.getUrl();
                // Bookmarks are deduplicated by URL; the title plays no part in the check.
                if (!BookmarkHelper.isBookmarkExist(url)) {
                    BookmarkHelper.addBookmark(title, url);
                    Toast.makeText(this, "书签添加成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "书签已存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mu_action_bookmarks_history:
                Intent intent = new Intent(this, BookmarkAndHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.mu_action_refresh:
                // Disposing first frees the guard in saveSearchResult. The reload also fires
                // onPageStarted, which resets hasOptimized, so the reloaded page can be detected
                // again.
                disposeSubscription();
                agentWeb.getUrlLoader().reload();
                break;
            case R.id.mu_action_optimize_reading:
                // 切换优化阅读模式
                item.setChecked(!item.isChecked()); // 切换复选框状态
                preferences.edit().putBoolean("search_web_optimize_reading", item.isChecked()).apply();
                return true;
            case R.id.mu_action_no_picture_mode:
                item.setChecked(!item.isChecked()); // 切换复选框状态
                preferences.edit().putBoolean("search_web_no_picture_mode", item.isChecked()).apply();
                // isInit false makes applyNoPictureMode reload the page so the new image setting
                // takes effect.
                applyNoPictureMode(false);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * RxBus events tagged "loadBookMark" arrive on the main thread, as WebView calls require.
     */
    @Subscribe(tags = {@Tag("loadBookMark")}, thread = EventThread.MAIN_THREAD)
    public void openBookmark(String url) {
        webView.loadUrl(url);
    }

    /**
     * Keywords from the bus go through buildSearchUrl, so a URL is opened directly and anything
     * else is searched with the current engine.
     */
    @Subscribe(tags = {@Tag("search_key")}, thread = EventThread.MAIN_THREAD)
    public void searchKey(String keyword) {
        String url = buildSearchUrl(keyword);
        webView.loadUrl(url);
    }

    /**
     * 关闭当前页面
     */
    private void onHomeClick(View view) {
        finish();
    }

    /**
     * Unregistering first stops bus events from reaching a destroyed WebView. Disposing the chain
     * stops its onNext from opening BookDetailActivity, and dismissing the dialog closes a window
     * still tied to this activity.
     */
    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        agentWeb.getWebLifeCycle().onDestroy();
        disposeSubscription();
        dismissDialog();
        super.onDestroy();
    }

    /**
     * Order matters here: views are bound, the engine template is loaded and the intent extras are
     * read before the first URL is built and loaded.
     */
    @Override
    protected void initData() {
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // 获取默认的搜索引擎
        searchUrl = SearchEngines.getEngineUrls(this).get(preferences.getInt("search_web_defult_engine_index", 3));

        // Read before AgentWeb starts loading, so the chrome client already sees the flag on the
        // first progress callbacks.
        isRPage = getIntent().getBooleanExtra("rPage", false);
        String inputValue = getIntent().getStringExtra("searchKey");
        // Must follow the searchUrl assignment above, because buildSearchUrl formats with that
        // template.
        String url = buildSearchUrl(inputValue);

        CoolIndicatorLayout cool = new CoolIndicatorLayout(this);

        // ASK makes AgentWeb prompt before opening other apps, and interceptUnkownUrl stops
        // unknown schemes. go(url) starts the first load.
        agentWeb = com.just.agentweb.AgentWeb.with(this)
                .setAgentWebParent(mlWebLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .setCustomIndicator(cool)
                .setAgentWebWebSettings(createWebConfig())
                .setWebViewClient(webClient)
                .setWebChromeClient(chromeClient)
                .setOpenOtherPageWays(com.just.agentweb.DefaultWebClient.OpenOtherPageWays.ASK)
                .setSecurityType(com.just.agentweb.AgentWeb.SecurityType.DEFAULT_CHECK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        webView = agentWeb.getWebCreator().getWebView();
        // isInit true applies the stored image setting without a reload, since the first load was
        // just issued.
        applyNoPictureMode(true);

        SearchWebSetup.apply(this, MApplication.getInstance());

    }

    /**
     * Blocks network images and disables automatic image loading together, from the stored
     * preference. It does nothing until agentWeb exists.
     */
    private void applyNoPictureMode(boolean isInit) {
        if (agentWeb != null) {
            boolean isNoPicture = preferences.getBoolean("search_web_no_picture_mode", false);
            webView.getSettings().setBlockNetworkImage(isNoPicture);
            webView.getSettings().setLoadsImagesAutomatically(!isNoPicture);
            if (!isInit) {
                webView.reload();
            }
        }
    }

    /**
     * Null or empty input gives the fixed start page and a web URL is used as is. Other text is
     * URL-encoded as UTF-8 into the engine template: for a template ending "q=%s", "java web"
     * becomes "q=java+web".
     */
    private String buildSearchUrl(String inputValue) {
        String url;
        if (TextUtils.isEmpty(inputValue)) {
            url = "https://web.wetab.link/";
        } else {
            // 检测是否为网址
            if (Patterns.WEB_URL.matcher(inputValue).matches()) {
                url = inputValue;
            } else {
                try {
                    String encodedInput = URLEncoder.encode(inputValue, StandardCharsets.UTF_8.name());
                    url = String.format(searchUrl, encodedInput);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    url = "https://web.wetab.link/";
                }
            }
        }
        return url;
    }

    /**
     * Counts how many distinct keywords occur, each at most once however often it appears, and
     * returns as soon as the count reaches limit. Because of the && order, count rises only for
     * keywords that are present. With limit 3, text holding three of the six returns true at the
     * third match. With limit 0 one match is still needed, and empty text returns false.
     */
    public boolean hasNovelKeywords(String html, int limit) {
        int count = 0;
        String[] keywords = {"小说", "章节", "免费", "阅读", "无弹窗", "最新"};
        for (String keyword : keywords) {
            if (html.contains(keyword) && ++count >= limit) {
                return true;
            }
        }
        return false;
    }

    /**
     * A path of "" or "/" counts as a home page, while "/book/1" does not. A malformed URL returns
     * false, so processLoadedPage goes on to its other checks.
     */
    public boolean isHomePageUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            String path = url.getPath();
            return path == null || path.isEmpty() || path.equals("/");
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Detection runs only when all five conditions hold: not an rPage visit, optimize reading on
     * (default true), not a site root, not skipped by UrlFilter, and the activity not finishing.
     */
    private void processLoadedPage(String url) {
        if (!isRPage && preferences.getBoolean("search_web_optimize_reading", true) && !isHomePageUrl(url) && !UrlFilter.shouldSkip(url) && !isFinishing()) {
            // Rebuilds the page markup from the root element's innerHTML wrapped in an html tag,
            // so Jsoup later gets one complete document.
            String javaScript = "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();";
            webView.evaluateJavascript(javaScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String html) {
                    // evaluateJavascript returns its result JSON-encoded, so the string is
                    // unescaped before it is parsed as HTML.
                    html = text.escape.json.util.JsonUnescaper.unescape(html);
                    // 捕获书源
                    saveSearchResult(url, html, new BookSourceBean());
                }
            });
        }
    }

    /**
     * Safe to call repeatedly: the field is cleared after the dismiss, so a second call does
     * nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Clearing the field, not only disposing, lets the guard in saveSearchResult accept a new
     * chain.
     */
    private void disposeSubscription() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    /**
     * A live chain makes this return at once, so only one detection runs per activity. The four
     * stages run on the io scheduler: detection, which waits for the dialog, then chapter-list
     * discovery, which emits a chapter URL, then content-rule derivation, which emits the bean.
     * Results are delivered on the main thread.
     */
    private void saveSearchResult(String url, String pageHtml, BookSourceBean bookSourceBean) {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        Observable.fromCallable(new HtmlSourceCallable(pageHtml))
                .flatMap(html -> detectSource(url, pageHtml, bookSourceBean, html))
                .flatMap(html -> chapterObservable(url, bookSourceBean, html))
                .flatMap(rPageUrl -> bookSourceObservable(bookSourceBean, rPageUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookSourceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored here so the guard above and disposeSubscription can see and stop
                        // the running chain.
                        disposable = d;
                    }

                    @Override
                    public void onNext(BookSourceBean bookSource) {
                        // The chain is cleared before the result is used, so a later page load can
                        // start detection again.
                        disposeSubscription();
                        dismissDialog();

                        // insertOrReplace keys on the bean's identity, so a host that was detected
                        // again replaces its earlier source.
                        DbHelper.getDaoSession().getBookSourceBeanDao().insertOrReplace(bookSource);
                        SearchBookBean searchBookBean = new SearchBookBean();
                        searchBookBean.setTag(bookSource.getBookSourceUrl());
                        searchBookBean.setOrigin(bookSource.getBookSourceName());
                        searchBookBean.setNoteUrl(url);

                        // The current time is the key shared by the intent extra and
                        // BitIntentDataManager, through which BookDetailActivity receives the
                        // SearchBookBean.
                        final String key = String.valueOf(System.currentTimeMillis());
                        Intent intent = new Intent(SearchWebActivity.this, BookDetailActivity.class);
                        intent.putExtra("openFrom", 2);
                        intent.putExtra("data_key", key);
                        BitIntentDataManager.getInstance().putData(key, searchBookBean);
                        startActivityByAnim(intent, android.R.anim.fade_in, android.R.anim.fade_out);

                    }

                    @Override
                    public void onError(Throwable e) {
                        disposeSubscription();
                        dismissDialog();
                        // "otherPage" marks a page not recognised as a novel and is dropped
                        // silently. Every other message, including the one sent when the dialog is
                        // cancelled, is reported and shown in a toast.
                        if (!"otherPage".equals(e.getMessage())) {
                            com.error.report.util.ErrorReporter.report(new Throwable(String.format("该网页不支持转码，URL：%s ErrorMsg：%s", url, e.getMessage())));
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns the element at index size/2: for 4 elements index 2, for 5 index 2, for 1 index 0. A
     * null or empty list gives null.
     */
    public static <T> T getMiddleElement(ArrayList<T> elements) {
        if (elements == null || elements.isEmpty()) {
            return null;
        }
        int middleIndex = elements.size() / 2;
        return elements.get(middleIndex);
    }

    /**
     * Finds the chapter-list page and emits one sample chapter URL. If the page has a matching
     * "table of contents" style link, that page is fetched and parsed; otherwise the current HTML
     * is parsed, with an extra next-page rule when it holds a visible select.
     */
    public Observable<String> createChapterObservable(String url, String html, BookSourceBean bookSource) {
        return Observable.create(emitter -> {
            try {
                Element chapterLink = findChapterLink(html);
                if (chapterLink != null) {
                    String href = chapterLink.attr("href");
                    // The chapter URL rule is the link's own text followed by @href. For a link
                    // reading X, it becomes "text.X@href".
                    bookSource.setRuleChapterUrl(String.format("text.%s@href", chapterLink.text()));
                    // resolveUrl returns "" for a malformed base. "" fails the WEB_URL check, so
                    // that case falls back to parsing the current page.
                    String chapterUrl = resolveUrl(url, href);
                    if (Patterns.WEB_URL.matcher(chapterUrl).matches()) {
                        // Retrofit needs a base of scheme and host; the full chapterUrl is still
                        // passed to get.
                        String baseUrl = getBaseUrl(chapterUrl);
                        BaseModelImpl.getInstance().getRetrofit(baseUrl).create(HttpGetApi.class)
                                .get(chapterUrl, AnalyzeHeaders.getMap(null))
                                .flatMap(response -> {
                                    if (response.isSuccessful()) {
                                        // A null pageHtml makes parseChapterPage read the HTML
                                        // from response.body().
                                        return parseChapterPage(chapterUrl, null, response, bookSource);
                                    } else {
                                        return Observable.<String>error(new IOException("HTTP error: " + response.code()));
                                    }
                                })
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String bookSourceUrl) {
                                        emitter.onNext(bookSourceUrl);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        emitter.onError(e);
                                    }

                                    @Override
                                    public void onComplete() {
                                        emitter.onComplete();
                                    }
                                });
                    } else {
                        bookSource.setRuleChapterName("text");
                        bookSource.setRuleContentUrl("href");
                        parseChapterPage(url, html, null, bookSource).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String bookSourceUrl) {
                                emitter.onNext(bookSourceUrl);
                            }

                            @Override
                            public void onError(Throwable e) {
                                emitter.onError(e);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                    // The return keeps the select-based detection below from running after a
                    // chapter link was handled.
                    return;
                }

                // Matches a select whose span up to its first closing tag never contains
                // style="display:none". A hidden select such as select style="display:none"
                // therefore fails, and DOTALL lets the match cross line breaks.
                Pattern pattern = Pattern.compile("<select(?:(?!style=\"display:none\").)*?</select>", Pattern.DOTALL);
                Matcher matcher = pattern.matcher(html);
                if (matcher.find()) {
                    // Pagination is tried through the select's option values first, then through a
                    // link with the given next-page text.
                    bookSource.setRuleChapterUrlNext("option@value||text.下一页@href");
                    bookSource.setRuleChapterName("text");
                    bookSource.setRuleContentUrl("href");
                    parseChapterPage(url, html, null, bookSource).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String bookSourceUrl) {
                            emitter.onNext(bookSourceUrl);
                        }

                        @Override
                        public void onError(Throwable e) {
                            emitter.onError(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                } else {
                    bookSource.setRuleChapterName("text");
                    bookSource.setRuleContentUrl("href");
                    parseChapterPage(url, html, null, bookSource).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String bookSourceUrl) {
                            emitter.onNext(bookSourceUrl);
                        }

                        @Override
                        public void onError(Throwable e) {
                            emitter.onError(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }


    /**
     * Label texts split on "%%" in parseChapterPage. Blocks whose own text contains any of them
     * are removed before the chapter list is searched.
     */
    private static final String CHAPTER_LABELS = "推荐阅读%%相关词%%大家都在看%%站内强推%%经典收藏%%最近更新%%相关阅读%%热门推荐%%好书推荐%%相关推荐%%猜你喜欢%%推荐%%小说推荐%%相关搜索";

    public static String getBaseUrl(String urlString) throws MalformedURLException {
        URL url = new URL(urlString);
        return url.getProtocol() + "://" + url.getHost();
    }

    /**
     * With no conditions allMatch gives true; containsAny with none gives false.
     */
    private static boolean containsAll(String element, String... conditions) {
        return Stream.of(conditions).allMatch(element::contains);
    }

    private static boolean containsAny(String element, String... conditions) {
        return Stream.of(conditions).anyMatch(element::contains);
    }

    /**
     * Fetches the sample chapter page and turns its body into content rules on the shared bean. A
     * non-2xx status becomes an IOException carrying the code.
     */
    public Observable<BookSourceBean> createBookSourceObservable(String url, BookSourceBean bookSource) {
        return Observable.create(emitter -> {
            try {
                String baseUrl = getBaseUrl(url);
                BaseModelImpl.getInstance().getRetrofit(baseUrl).create(HttpGetApi.class)
                        .get(url, AnalyzeHeaders.getMap(null))
                        .flatMap(response -> {
                            if (response.isSuccessful()) {
                                return parseContentRules(response.body(), bookSource);
                            } else {
                                return Observable.<BookSourceBean>error(new IOException("HTTP error: " + response.code()));
                            }
                        })
                        .subscribe(new Observer<BookSourceBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(BookSourceBean bookSourceBean) {
                                emitter.onNext(bookSourceBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                emitter.onError(e);
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }
                        });
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Decides whether the page is a novel page in three tiers: an og:type meta of "novel" or
     * "book"; a novelVisit script together with an ld+json block; a description meta with at least
     * three novel keywords. A match fills the source identity and book-info rules. A miss emits
     * the "otherPage" error.
     */
    public Observable<String> createSourceObservable(String url, String pageHtml, BookSourceBean bookSource) {
        return Observable.create(emitter -> {
            // One-element arrays let the worker lambda below read values set inside this lambda,
            // since captured locals must be effectively final.
            String[] dialogInfo = {""};
            try {
                boolean[] novelFlag = {false};
                String host = getBaseUrl(url);
                Element element = Jsoup.parse(pageHtml);
                // Jsoup re-serialises the page. The regexes run on this normalised text, and the
                // same text is later emitted to the chapter stage.
                dialogInfo[0] = element.html();
                // The meta must list property before content, with whitespace between them; the
                // reverse attribute order does not match.
                String pattern = "<meta\\s+property=\"og:type\"\\s+content=\"(.*?)\"\\s*/?>";
                Pattern regex = Pattern.compile(pattern);
                Matcher matcher = regex.matcher(dialogInfo[0]);
                if (matcher.find() && (matcher.group(1).equals("novel") || matcher.group(1).equals("book"))) {
                    bookSource.setBookSourceName(host);
                    bookSource.setBookSourceType("0");
                    bookSource.setBookSourceUrl(host);
                    bookSource.setEnable(true);
                    bookSource.setRuleBookName("meta[property=\"og:title\"]@content||meta[property=\"og:novel:book_name\"]@content");
                    bookSource.setRuleBookAuthor("meta[property=\"og:novel:author\"]@content");
                    bookSource.setRuleCoverUrl("meta[property=\"og:image\"]@content");
                    bookSource.setRuleIntroduce("meta[property=\"og:description\"]@content");
                    novelFlag[0] = true;
                } else {
                    String scriptPattern = "<script>novelVisit\\('\\d+'\\)</script>";
                    Pattern scriptRegex = Pattern.compile(scriptPattern);
                    Matcher scriptMatcher = scriptRegex.matcher(dialogInfo[0]);
                    if (scriptMatcher.find() && dialogInfo[0].contains("<script type=\"application/ld+json\">")) {
                        bookSource.setBookSourceName(host);
                        bookSource.setBookSourceType("0");
                        bookSource.setBookSourceUrl(host);
                        bookSource.setEnable(true);
                        // These script rules take title, the first image and description from the
                        // ld+json text by regex and give an empty string when nothing matches.
                        bookSource.setRuleBookName("@js:\n var regex = /\"title\":\\s*\"([^\"]*)\"/;\nvar matchResult = regex.exec(result);\nvar title = matchResult ? matchResult[1] : \"\";\n\ntitle");
                        bookSource.setRuleCoverUrl("@js:\n var regex = /\"images\":\\s*\\[\"(.*?)\"\\]/;\nvar matchResult = regex.exec(result);\nvar images = matchResult ? matchResult[1] : \"\";\n\nimages");
                        bookSource.setRuleIntroduce("@js:\n var regex = /\"description\":\\s*\"([^\"]*)\"/;\nvar matchResult = regex.exec(result);\nvar description = matchResult ? matchResult[1] : \"\";\n\ndescription");
                        novelFlag[0] = true;
                    } else {
                        Element metaElement = element.select("meta[name=description]").first();
                        if (metaElement != null) {
                            String content = metaElement.attr("content");
                            int requiredMatchCount = 3;
                            boolean isNovelPage = hasNovelKeywords(content, requiredMatchCount);

                            if (isNovelPage) {
                                novelFlag[0] = true;
                                bookSource.setBookSourceName(host);
                                bookSource.setBookSourceType("0");
                                bookSource.setBookSourceUrl(host);
                                bookSource.setEnable(true);
                                // Takes the title tag text and keeps what precedes the first
                                // comma: a title "Name,Author" gives "Name".
                                bookSource.setRuleBookName("@js:var regex = /<title>(.*?)<\\/title>/\nvar title = result.match(regex); \ntitle[1].split(/,/)[0]");
                                bookSource.setRuleIntroduce("meta[name=\"description\"]@content");
                            } else {
                                emitter.onError(new Exception("otherPage"));
                            }
                        } else {
                            emitter.onError(new Exception("otherPage"));
                        }
                    }
                }
                // This runs even after an "otherPage" error, but showTranscodeDialog does nothing
                // when novelFlag is false or onDestroy has disposed the chain. On a match the
                // emitter stays open until the user answers the dialog, so the chain waits on user
                // input.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> showTranscodeDialog(novelFlag, emitter, dialogInfo));
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Runs on the main thread. It shows nothing for non-novel pages or a disposed emitter and
     * keeps the dialog so dismissDialog can close it.
     */
    private void showTranscodeDialog(boolean[] novelFlagArray, ObservableEmitter<String> emitter, String[] dialogInfo) {
        if (novelFlagArray[0] && !emitter.isDisposed()) {
            dialog = TranscodeDialog.create(this, new TranscodeDialog.Callback() {
                @Override
                public void onCancel() {
                    // Cancelling ends the chain with an error whose message the subscriber reports
                    // and shows in a toast.
                    emitter.onError(new Exception("取消转码阅读"));
                }

                @Override
                public void onConfirm() {
                    // Emission moves to a worker of Schedulers.io(), the scheduler the chain
                    // subscribes on, so the following parse and network steps are not run from the
                    // dialog's click thread.
                    Schedulers.io().createWorker().schedule(() -> {
                        emitter.onNext(dialogInfo[0]);
                        emitter.onComplete();
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Resolves relative to the base as a browser would: a base path "/book/1/" with "2.html" gives
     * "/book/1/2.html", and "/x" replaces the whole path. A malformed base or link gives "".
     */
    private static String resolveUrl(String base, String relative) {
        try {
            URL absoluteUrl = new URL(base);
            URL resolvedUrl = new URL(absoluteUrl, relative);
            return resolvedUrl.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the first anchor whose text contains one of the two directory words, and whose text
     * neither holds both characters of a chapter number nor the latest-chapter phrase. Its href
     * must be non-empty and free of "javascript". Null when no anchor passes.
     */
    private static Element findChapterLink(String html) {
        Document doc = Jsoup.parse(html);
        Elements elements = doc.select("a");

        for (Element element : elements) {
            String text = element.text();
            String href = element.attr("href");

            if (!containsAll(text, "第", "章") &&
                    !containsAny(href, "javascript") &&
                    !containsAny(text, "最新章节") &&
                    !href.isEmpty() &&
                    containsAny(text, "章节", "目录")) {
                return element;
            }
        }

        return null;
    }

    /**
     * Derives the chapter content rule from the sample chapter page. The content block is the div
     * or article with the most children, the text mode is chosen from p versus br counts, and the
     * block's id or class is written into ruleBookContent together with a next-page rule.
     */
    private Observable<BookSourceBean> parseContentRules(String pageHtml, BookSourceBean bookSource) {
        return Observable.create(emitter -> {
            try {
                Document page = Jsoup.parse(pageHtml);
                Elements links = page.select("a");
                for (Element a_element : links) {
                    // Anchors are removed first, so navigation link lists cannot win the
                    // largest-block count.
                    a_element.remove();
                }

                String type = "textNodes";
                Element largestElement = findLargestElement(page.select("div"));

                Elements article = page.select("article");
                if (article != null && article.size() > 0) {
                    // Nested divs are stripped from articles, so an article is compared by its own
                    // direct content.
                    Elements all_div = article.select("div");
                    for (Element div : all_div) {
                        div.remove();
                    }

                    Element article_element = findLargestElement(article);
                    // Compares childNodeSize, which also counts text nodes, whereas
                    // findLargestElement ranks by element children.
                    if (largestElement.childNodeSize() < article_element.childNodeSize()) {
                        largestElement = article_element;
                    }
                }

                // More p than br means paragraphs, so text nodes are taken; a tie, including 0 and
                // 0, selects html.
                if (largestElement.select("p").size() > largestElement.select("br").size()) {
                    type = "textNodes";
                } else {
                    type = "html";
                }

                String largestElementId = largestElement.attr("id");
                String largestElementClass = largestElement.attr("class");
                String ruleBookContent = "";
                if (!largestElementId.isEmpty()) {
                    ruleBookContent = String.format("id.%s@%s", largestElementId, type);
                }
                // Class overrides id. For a div with id "content", class "txt" and mostly br
                // lines, the rule is "id.content@html" and then "class.txt@html".
                if (!largestElementClass.isEmpty()) {
                    ruleBookContent = String.format("class.%s@%s", largestElementClass, type);
                }

                bookSource.setRuleBookContent(ruleBookContent);
                bookSource.setRuleContentUrlNext("text.下一页@href");
            } catch (Exception e) {
                emitter.onError(e);
            }

            emitter.onNext(bookSource);
            emitter.onComplete();
        });
    }

    /**
     * Ranks by direct element children. Strictly greater means the first of equal candidates wins.
     * With no candidate having children it returns a new empty div, so callers never get null and
     * get empty id and class.
     */
    private static Element findLargestElement(Elements elements) {
        int maxTagCount = 0;
        Element largestElement = null;

        for (Element element : elements) {
            int directTagCount = element.children().size();
            if (directTagCount > maxTagCount) {
                maxTagCount = directTagCount;
                largestElement = element;
            }
        }

        return (largestElement == null) ? new Element("div") : largestElement;
    }

    // 递归查找子元素最多的节点，每次与当前选中的节点比较
    private static Element findContentElement(Element element) {
        Element maxChildElement = element;
        for (Element child : element.children()) {
            final Element childMax = findContentElement(child);
            final boolean isBody = "body".equalsIgnoreCase(maxChildElement.tagName());
            int threshold = isBody ? 0 : maxChildElement.childrenSize();
            if (childMax.childrenSize() > threshold && !"select".equalsIgnoreCase(childMax.tagName())) {
                maxChildElement = childMax;
            }
        }
        return maxChildElement;
    }

    private Observable<String> parseChapterPage(String rPageUrl, String pageHtml, Response<String> response, BookSourceBean bookSource) {
        return Observable.create(emitter -> {
            try {
                // Callers pass either the HTML or the HTTP response. An empty or null pageHtml
                // makes the response body the source.
                String rPageUrlHtml = (pageHtml == null || pageHtml.isEmpty()) ? response.body() : pageHtml;
                Document doc = Jsoup.parse(rPageUrlHtml);
                // SVG markup is removed before the child counting below.
                doc.select("svg").remove();

                String[] searchTexts = CHAPTER_LABELS.split("%%");
                ArrayList<Element> elementsToRemove = new ArrayList<>();
                for (String searchText : searchTexts) {
                    Elements elementsWithOwnText = doc.getElementsContainingOwnText(searchText);
                    // A single label hit on a heading, p, a or span removes its parent, the block
                    // that holds the label and its links. Any other case removes every matching
                    // element itself.
                    if (elementsWithOwnText.size() == 1) {
                        Element foundElement = elementsWithOwnText.first();
                        String tagName = foundElement.tagName();
                        boolean validElement = false;

                        if (Pattern.matches("h[1-6]", tagName) || "p".equalsIgnoreCase(tagName) || "a".equalsIgnoreCase(tagName) || "span".equalsIgnoreCase(tagName)) {
                            validElement = true;
                        }
                        if (validElement) {
                            elementsToRemove.add(foundElement.parent());
                        } else {
                            elementsToRemove.addAll(elementsWithOwnText);
                        }
                    } else {
                        elementsToRemove.addAll(elementsWithOwnText);
                    }
                }

                for (Element element : elementsToRemove) {
                    element.remove();
                }

                String chapterList = "";
                Element largestElement = findContentElement(doc.body());

                String largestElementId = largestElement.attr("id");
                String largestElementClass = largestElement.attr("class");
                // With neither id nor class the parent is tried once. If it also has neither,
                // chapterList stays "".
                if (largestElementId.isEmpty() && largestElementClass.isEmpty()) {
                    largestElement = largestElement.parent();
                    largestElementId = largestElement.attr("id");
                    largestElementClass = largestElement.attr("class");
                }

                if (!largestElementId.isEmpty()) {
                    chapterList = String.format("id.%s@tag.a", largestElementId);
                }
                // As in parseContentRules, a class takes priority over an id in the rule.
                if (!largestElementClass.isEmpty()) {
                    chapterList = String.format("class.%s@tag.a", largestElementClass);
                }

                bookSource.setRuleChapterList(chapterList);
                Elements a_links = largestElement.select("a");
                // A link from the middle of the list serves as the sample chapter rather than the
                // first or last. With no links, getMiddleElement returns null and the resulting
                // exception reaches onError through the catch below.
                Element a_link = getMiddleElement(a_links);
                String href = a_link.attr("href");
                String rPage = resolveUrl(rPageUrl, href);

                // Runs on the unmodified HTML, so a select removed with a label block still counts
                // as pagination.
                Pattern pattern = Pattern.compile("<select(?:(?!style=\"display:none\").)*?</select>", Pattern.DOTALL);
                Matcher matcher = pattern.matcher(rPageUrlHtml);
                bookSource.setRuleChapterName("text");
                bookSource.setRuleContentUrl("href");
                if (matcher.find()) {
                    bookSource.setRuleChapterUrlNext("option@value||text.下一页@href||text.下页@href");
                } else {
                    bookSource.setRuleChapterUrlNext("text.下一页@href||text.下页@href");
                }
                // The resolved sample chapter URL is what createBookSourceObservable fetches next.
                emitter.onNext(rPage);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * These three adapters keep the flatMap steps in saveSearchResult short; each forwards to its
     * create method with the arguments in that method's order.
     */
    private Observable<String> detectSource(String url, String pageHtml, BookSourceBean bookSource, String html) {
        return createSourceObservable(url, pageHtml, bookSource);
    }

    private Observable<String> chapterObservable(String url, BookSourceBean bookSource, String pageHtml) {
        return createChapterObservable(url, pageHtml, bookSource);
    }

    private Observable<BookSourceBean> bookSourceObservable(BookSourceBean bookSource, String rPageUrl) {
        return createBookSourceObservable(rPageUrl, bookSource);
    }
}
