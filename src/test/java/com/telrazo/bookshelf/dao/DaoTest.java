/*
 * Stores beans through the real greenDAO session and reads them back to check their keys and
 * fields.
 */
package com.telrazo.bookshelf.dao;

import static org.junit.Assert.assertEquals;

import com.telrazo.bookshelf.DbHelper;
import com.telrazo.bookshelf.bean.BookSourceBean;
import com.telrazo.bookshelf.bean.SearchInputTextBean;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void aKeywordSavedTwiceStaysOneRowWithTheNewerType() {
        // SearchInputTextBean is keyed by its text, so the second insertOrReplace of "abc"
        // overwrites the first row.
        SearchInputTextBeanDao dao = DbHelper.getDaoSession().getSearchInputTextBeanDao();
        dao.insertOrReplace(new SearchInputTextBean("abc", 1));
        dao.insertOrReplace(new SearchInputTextBean("abc", 2));
        // detachAll empties the session's identity cache, so the loads below read from the table
        // and not from cached objects.
        dao.detachAll();

        assertEquals(1, dao.count());
        assertEquals(2, dao.load("abc").getSearchType());
    }

    @Test
    public void aBookSourceReadsBackFieldForFieldAndTheSameSiteReplacesIt() throws Exception {
        BookSourceBeanDao dao = DbHelper.getDaoSession().getBookSourceBeanDao();
        BookSourceBean source = new BookSourceBean();
        // Each String setter gets its own property name as its value, e.g. setBookSourceUrl gets
        // "BookSourceUrl"; that is why the row is loaded by that string as its key.
        for (Method setter : BookSourceBean.class.getMethods()) {
            if (setter.getName().startsWith("set") && setter.getParameterTypes()[0] == String.class) {
                setter.invoke(source, setter.getName().substring(3));
            }
        }
        source.setEnable(true);
        dao.insertOrReplace(source);
        dao.detachAll();

        BookSourceBean read = dao.load("BookSourceUrl");
        for (Method getter : BookSourceBean.class.getMethods()) {
            if (getter.getName().startsWith("get") && getter.getReturnType() == String.class) {
                // Each String getter must return its own property name, so any column that is not
                // stored or read back shows up under the getter's name.
                assertEquals(getter.getName(), getter.getName().substring(3), getter.invoke(read));
            }
        }
        assertEquals(true, read.isEnable());

        source.setRuleBookContent("class.content@html");
        source.setEnable(false);
        // Same key, so this replaces the row: count stays 1 while the changed rule and flag are
        // read back.
        dao.insertOrReplace(source);
        dao.detachAll();
        assertEquals(1, dao.count());
        assertEquals("class.content@html", dao.load("BookSourceUrl").getRuleBookContent());
        assertEquals(false, dao.load("BookSourceUrl").isEnable());
    }
}
