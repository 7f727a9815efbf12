/*
 * Robolectric tests for the search-input screen. Each test seeds the search history table through
 * the shared DAO session, calls open(), and then drives the SearchView, the history list, the
 * toolbar menu or a dialog. It then checks the started intent, the stored rows, a preference or
 * whether the activity is finishing. list() forces a layout so that row() can read child views,
 * and idle() drains the main looper after any step that posts work. tearDown reuses
 * SearchWebActivityTest.closeAll, because one test here opens a browser through that class.
 */
package com.telrazo.bookshelf.search_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import an.weesCalPro.R;

import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.bean.SearchHistoryBean;
import com.telrazo.bookshelf.dao.SearchHistoryBeanDao;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTextInputActivityTest {
    /**
     * Reassigned by every open(); the submit test opens the screen twice, so later asserts read
     * the second instance.
     */
    private SearchTextInputActivity activity;

    @After
    public void tearDown() {
        // One test opens a browser, and a surviving browser would receive later keywords as a post
        // instead of a new started intent, which breaks the startedSearch() checks in other tests.
        SearchWebActivityTest.closeAll();
    }

    private static SearchHistoryBeanDao history() {
        return DbHelper.getDaoSession().getSearchHistoryBeanDao();
    }

    private void open() {
        // setup() runs the activity through create, start, resume and visible; idle() then runs
        // whatever those steps posted to the main thread.
        activity = Robolectric.buildActivity(SearchTextInputActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.rfRv_search_books);
        // A RecyclerView only creates child rows once it is measured and laid out; the 1000x4000
        // box gives the first rows room, so getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private String row(int position) {
        // getChildAt counts laid-out children, so the position matches the adapter position only
        // while the list is unscrolled.
        return ((TextView) list().getChildAt(position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Waits for the history query, which runs on an io thread. */
    private void awaitRows(int count) throws InterruptedException {
        // Polls up to 200 times at 10 ms each, about two seconds, idling the main looper each
        // round so the io result can reach the adapter; it stops as soon as the count matches.
        for (int i = 0; i < 200 && list().getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, list().getAdapter().getItemCount());
    }

    private Intent startedSearch() {
        // Consumes the recorded intent; it returns null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithTheFiftyNewestHistoryKeywordsNewestFirst() {
        // Dates 1000..1051 make key51 the newest; 52 rows exceed the cap of 50 the test expects.
        for (int i = 0; i < 52; i++) {
            history().insert(new SearchHistoryBean(2, "key" + i, 1000 + i));
        }
        // Built with 1 instead of 2 and dated latest, this row must not appear, or it would take
        // row 0.
        history().insert(new SearchHistoryBean(1, "other", 5000));
        open();

        assertEquals(50, list().getAdapter().getItemCount());
        assertEquals("key51", row(0));
        assertEquals("key50", row(1));
        ImageView icon = list().getChildAt(0).findViewById(R.id.image_view_icon);
        assertEquals(R.drawable.ic_history, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void typingFiltersTheHistoryAndClearingRestoresIt() throws Exception {
        history().insert(new SearchHistoryBean(2, "abc", 1));
        history().insert(new SearchHistoryBean(2, "xab", 2));
        history().insert(new SearchHistoryBean(2, "xyz", 3));
        open();
        SearchView searchView = activity.findViewById(R.id.searchView);

        // "ab" matches abc and xab; xab (date 2) comes before abc (date 1). Passing false only
        // changes the text, so nothing is submitted.
        searchView.setQuery("ab", false);
        awaitRows(2);
        assertEquals("xab", row(0));
        searchView.setQuery("", false);
        awaitRows(3);
    }

    @Test
    public void submittingRecordsTheTrimmedKeywordOpensTheBrowserAndCloses() {
        open();
        SearchView searchView = activity.findViewById(R.id.searchView);
        // An empty submission must neither start a search nor finish the screen.
        searchView.setQuery("", true);
        assertFalse(activity.isFinishing());
        assertNull(startedSearch());

        // The keyword is trimmed before it is used as the intent extra and as the stored history
        // content.
        searchView.setQuery(" abc ", true);
        assertEquals("abc", startedSearch().getStringExtra("searchKey"));
        assertTrue(activity.isFinishing());
        SearchHistoryBean row = history().loadAll().get(0);
        assertEquals("abc", row.getContent());
        // The stored row is back-dated to 1, so resubmitting "abc" must refresh that row's date
        // rather than insert a second row; one row with a date above 1 proves this.
        row.setDate(1);
        history().update(row);

        open();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("abc", true);
        history().detachAll(); // read the table, not the session's cached row
        List<SearchHistoryBean> rows = history().loadAll();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getDate() > 1);
    }

    @Test
    public void submittingWithABrowserOpenPostsTheKeywordToIt() {
        // With a browser already open, the keyword is posted to it, so no new activity starts;
        // idle() lets the browser load the query URL.
        SearchWebActivity browser = SearchWebActivityTest.open(null, false);
        open();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("abc", true);
        idle();

        assertNull(startedSearch());
        assertEquals("https://www.so.com/s?q=abc", shadowOf(SearchWebActivityTest.webView(browser)).getLastLoadedUrl());
    }

    @Test
    public void tappingAHistoryRowSearchesItsText() {
        history().insert(new SearchHistoryBean(2, "三体", 1));
        open();
        // Clicking the only row searches its text, and because that keyword is already stored, the
        // count stays at 1.
        list().getChildAt(0).performClick();

        assertEquals("三体", startedSearch().getStringExtra("searchKey"));
        assertTrue(activity.isFinishing());
        assertEquals(1, history().count());
    }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void theSearchEngineMenuSavesTheChosenEngineOnlyOnConfirm() {
        open();
        menu(R.id.mu_action_search_engine);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView engines = dialog.getListView();
        // With no saved preference, item 3 is checked, which matches the default of 3 read back at
        // the end.
        assertEquals(3, engines.getCheckedItemPosition());
        shadowOf(engines).performItemClick(1);
        // Cancelling after picking item 1 must leave the preference key unwritten.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("search_web_defult_engine_index"));

        menu(R.id.mu_action_search_engine);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        // Only the positive button stores the picked index.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("search_web_defult_engine_index", 3));
    }

    /**
     * A depth-first search in child order for the first TextView whose text equals the given
     * string; contentEquals compares a CharSequence directly. It returns null when nothing
     * matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void clearHistoryConfirmedDeletesEveryRowAndEmptiesTheList() {
        history().insert(new SearchHistoryBean(2, "abc", 1));
        open();
        menu(R.id.mu_action_clear_history);
        // The confirm button of the clear-history prompt is found by its label anywhere in the
        // activity's decor view.
        findText(activity.getWindow().getDecorView(), "确定").performClick();
        idle();

        assertEquals(0, history().count());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void theUpArrowCloses() {
        open();
        // The up arrow arrives as the android.R.id.home menu item.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
