/*
 * Screen for typing a web search query, with a list of past queries that filters as the user
 * types. onCreateActivity sets the layout and binds views before bindEvent wires the SearchView,
 * toolbar and history list. Submitting from the keyboard and tapping a history row both end the
 * same way. A type-2 history row for the key is inserted, or its date is refreshed. Then the key
 * is handed to an open SearchWebActivity over RxBus, or a new one is started, and this screen
 * finishes. The menu saves a default search engine index in preferences or clears the stored
 * history.
 */
package com.telrazo.bookshelf.search_web;

import an.weesCalPro.R;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.telrazo.basemvplib.ActivityStack;
import com.telrazo.basemvplib.impl.IPresenter;
import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.base.MBaseActivity;
import com.telrazo.bookshelf.base.observer.ListSubscriber;
import com.telrazo.bookshelf.bean.SearchHistoryBean;
import com.telrazo.bookshelf.dao.SearchHistoryBeanDao;
import com.telrazo.bookshelf.utils.theme.ThemeHelper;
import com.telrazo.bookshelf.help.WebSearchHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchTextInputActivity extends MBaseActivity {

    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.card_search)
    CardView cardSearch;
    @BindView(R.id.rfRv_search_books)
    RecyclerView mRecyclerView;

    private SearchView.SearchAutoComplete searchAutoComplete;
    private SearchTextInputAdapter adapter;
    /**
     * Holds the radio choice of the engine dialog between opening it and pressing OK; it is
     * reloaded from preferences each time the dialog opens.
     */
    private int selectedEngineIndex = 0;

    @Override
    protected void bindEvent() {
        // loadHistory creates the adapter, and onQueryChanged uses it, so it must run before any
        // text change reaches the listener set here.
        initSearchView();
        setSupportActionBar(toolbar);
        initActionBar();
        loadHistory();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreateActivity() {
        getWindow().getDecorView().setBackgroundColor(ThemeHelper.getBackgroundColor(this));
        setContentView(R.layout.activity_search_text_input);
        // Fills the @BindView fields; they are null until this call, and bindEvent relies on them.
        ButterKnife.bind(this);
    }

    private void loadHistory() {
        // submitSearch is the row click handler, so tapping a history entry stores and searches
        // that entry's text as it stands.
        adapter = new SearchTextInputAdapter(this,this::submitSearch);

        // 设置RecyclerView的布局和适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // 设置ItemAnimator
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 加载历史记录
        List<SearchHistoryBean> searchHistoryList = DbHelper.getDaoSession().getSearchHistoryBeanDao().queryBuilder()
                .where(SearchHistoryBeanDao.Properties.Type.eq(2), SearchHistoryBeanDao.Properties.Content.like("%%"))
                .orderDesc(SearchHistoryBeanDao.Properties.Date)
                .limit(50)
                .build().list();

        adapter.setHistoryList(searchHistoryList);

    }

    /**
     * 初始化searchView
     */
    private void initSearchView() {
        // search_src_text is the SearchView's inner text field, the view that takes the text size
        // and padding below.
        searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchView.setQueryHint(getString(R.string.search_book_key2));

        // 调整字体大小和外边距
        searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Padding and the margins below are raw pixel values, not dp.
        searchAutoComplete.setPadding(15, 0, 0, 0);

        // 设置交互
        searchView.onActionViewExpanded();
        // 修改输入框大小（去除搜索框和输入文字间冗余的空间）
        LinearLayout llEditFrame = searchView.findViewById(R.id.search_edit_frame);
        ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
        ImageView goBtn = searchView.findViewById(R.id.search_go_btn);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llEditFrame.getLayoutParams();
        layoutParams.setMargins(20, 0, 10, 0);
        llEditFrame.setLayoutParams(layoutParams);
        closeBtn.setScaleX(0.9f);
        closeBtn.setScaleY(0.9f);
        closeBtn.setPadding(0, 0, 0, 0);
        goBtn.setPadding(0, 0, 0, 0);
        // end 修改输入框大小

        // 实现关键词联想（输入变化时查询匹配的历史记录，并在历史记录recyclerView里显示）
        // 实现关键词提交
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves SearchView's default submit handling in place. Empty
                // or blank input is not stored or searched.
                if (TextUtils.isEmpty(query.trim())) {
                    // For example, "   " trims to an empty string and lands here, so nothing is
                    // stored and no search starts.
                    return false;
                } else {
                    String searchKey = query.trim();
                    // Looks up an existing type-2 row whose content equals the trimmed key
                    // exactly; one row is enough to decide between update and insert.
                    List<SearchHistoryBean> searchHistoryBeanList = DbHelper.getDaoSession().getSearchHistoryBeanDao().queryBuilder()
                            .where(SearchHistoryBeanDao.Properties.Type.eq(2),SearchHistoryBeanDao.Properties.Content.eq(searchKey))
                            .limit(1).build().list();
                    // 存储搜索记录
                    if (searchHistoryBeanList != null && searchHistoryBeanList.size() > 0) {
                        // 如果存在相同的记录
                        SearchHistoryBean searchHistoryBean = searchHistoryBeanList.get(0);
                        // Refreshing the date moves the entry to the top, because the history list
                        // is ordered by date descending.
                        searchHistoryBean.setDate(System.currentTimeMillis());
                        DbHelper.getDaoSession().getSearchHistoryBeanDao().update(searchHistoryBean);
                    } else {
                        // New row with type 2, the trimmed key and the current time in
                        // milliseconds.
                        SearchHistoryBean newSearchHistoryBean = new SearchHistoryBean(2, searchKey, System.currentTimeMillis());
                        DbHelper.getDaoSession().getSearchHistoryBeanDao().insert(newSearchHistoryBean);
                    }

                    // When a SearchWebActivity is already in the activity stack, the key goes to
                    // it as an RxBus event tagged search_key, and no second instance is started.
                    if (ActivityStack.getInstance().hasActivity(SearchWebActivity.class)) {
                        RxBus.get().post("search_key", searchKey);
                    } else {
                        SearchWebActivity.start(getContext(), searchKey);
                    }
                    // The input screen closes in both branches, so the user returns to the search
                    // page.
                    finish();
                    return false;
                }
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                onQueryChanged(newText);
                // False leaves SearchView's own text-change handling in place; the list update
                // happens in onQueryChanged.
                return false;
            }
        });


        // 监听搜索框获取焦点的事件
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
        });
    }
    /**
     * Runs the same store-then-search steps as the submit handler, but uses the key exactly as
     * given, without trimming or a blank check.
     */
    private void submitSearch(String searchKey) {
        List<SearchHistoryBean> searchHistoryBeanList = DbHelper.getDaoSession().getSearchHistoryBeanDao().queryBuilder()
                .where(SearchHistoryBeanDao.Properties.Type.eq(2),SearchHistoryBeanDao.Properties.Content.eq(searchKey))
                .limit(1).build().list();
        // 存储搜索记录
        if (searchHistoryBeanList != null && searchHistoryBeanList.size() > 0) {
            // 如果存在相同的记录
            SearchHistoryBean searchHistoryBean = searchHistoryBeanList.get(0);
            searchHistoryBean.setDate(System.currentTimeMillis());
            DbHelper.getDaoSession().getSearchHistoryBeanDao().update(searchHistoryBean);
        } else {
            SearchHistoryBean newSearchHistoryBean = new SearchHistoryBean(2, searchKey, System.currentTimeMillis());
            DbHelper.getDaoSession().getSearchHistoryBeanDao().insert(newSearchHistoryBean);
        }

        if (ActivityStack.getInstance().hasActivity(SearchWebActivity.class)) {
            RxBus.get().post("search_key", searchKey);
        } else {
            SearchWebActivity.start(getContext(), searchKey);
        }
        finish();
    }

    /**
     * Deletes every row in the search history table, whatever its type, then shows an empty list
     * without querying again.
     */
    private boolean clearHistory(MessageDialog dialog, View v) {
        DbHelper.getDaoSession().getSearchHistoryBeanDao().deleteAll();
        adapter.setHistoryList(new ArrayList<>());
        return false;
    }

    private void onEngineSelected(DialogInterface dialog, int which) {
        // which is the index of the tapped radio item; it is only remembered here and saved on
        // confirm.
        selectedEngineIndex = which;
    }

    private void onEngineConfirmed(DialogInterface dialog, int which) {
        // Saves the index under the key that onOptionsItemSelected reads when it preselects the
        // dialog; Cancel skips this, so the preference stays unchanged.
        if (selectedEngineIndex != -1) {
            // 保存选中的搜索引擎
            preferences.edit().putInt("search_web_defult_engine_index", selectedEngineIndex).apply();
        }
    }

    private void onQueryChanged(String searchKey) {
        // An empty field reloads the latest 50 type-2 entries synchronously. Any other text is
        // matched through WebSearchHelper on the io scheduler, and the results arrive on the main
        // thread.
        if (TextUtils.isEmpty(searchKey)) {
            List<SearchHistoryBean> searchHistoryList = DbHelper.getDaoSession().getSearchHistoryBeanDao().queryBuilder()
                    .where(SearchHistoryBeanDao.Properties.Type.eq(2), SearchHistoryBeanDao.Properties.Content.like("%%"))
                    .orderDesc(SearchHistoryBeanDao.Properties.Date)
                    .limit(50)
                    .build().list();
            adapter.setHistoryList(searchHistoryList);
        } else {
            WebSearchHelper.getInstance().querySearchHistory(searchKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ListSubscriber<List<SearchHistoryBean>>() {
                        @Override
                        public void onNext(List<SearchHistoryBean> list) {
                            // Replaces the whole list with the matches for the current text.
                            adapter.setHistoryList(list);
                        }
                    });
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is routed to android.R.id.home in onOptionsItemSelected, which finishes
            // this screen.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.action_search);
        }
    }

    @Override
    protected IPresenter initInjector() {
        // No presenter is used here; the screen talks to the database and helpers directly.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_input_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mu_action_search_engine:
                // Dialog positions follow the order of this list, and the saved preference stores
                // a position in it.
                String[] engineNamesArray = SearchEngines.getEngineNames(getContext()).toArray(new String[0]);
                // Position 3 is preselected when no engine has been saved yet.
                selectedEngineIndex = preferences.getInt("search_web_defult_engine_index", 3);
                new AlertDialog.Builder(this)
                        .setTitle("选择搜索引擎")
                        .setSingleChoiceItems(engineNamesArray, selectedEngineIndex, (di, which) -> onEngineSelected(di, which))
                        .setPositiveButton("确定", (di, which) -> onEngineConfirmed(di, which))
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.mu_action_clear_history:
                // History is only cleared when the OK button is pressed; dismissing the dialog
                // leaves it untouched.
                MessageDialog.show("删除搜索历史", "确定要删除全部搜索历史记录吗？", "确定", "取消")
                        .setOkButton((baseDialog, v1) -> clearHistory(baseDialog, v1));
                break;
        }
        // The base class also sees every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }
}
