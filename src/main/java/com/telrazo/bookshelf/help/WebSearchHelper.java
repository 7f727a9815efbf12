package com.telrazo.bookshelf.help;

import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.bean.SearchHistoryBean;
import com.telrazo.bookshelf.dao.SearchHistoryBeanDao;

import java.util.List;

import io.reactivex.Observable;

/**
 * Queries of the web search history.
 */
public class WebSearchHelper {
    private static final WebSearchHelper INSTANCE = new WebSearchHelper();

    public static WebSearchHelper getInstance() {
        return INSTANCE;
    }

    /** The type-2 history whose content contains key, newest first; the query runs on subscribe. */
    public Observable<List<SearchHistoryBean>> querySearchHistory(String key) {
        return Observable.fromCallable(() -> DbHelper.getDaoSession().getSearchHistoryBeanDao().queryBuilder()
                .where(SearchHistoryBeanDao.Properties.Type.eq(2), SearchHistoryBeanDao.Properties.Content.like("%" + key + "%"))
                .orderDesc(SearchHistoryBeanDao.Properties.Date)
                .list());
    }
}
