package com.telrazo.bookshelf.model.analyzeRule;

import com.telrazo.bookshelf.bean.BookSourceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers for fetching a book source's pages. A BookSourceBean carries no headers of its
 * own, so every source, and none, gets the default mobile User-Agent.
 */
public class AnalyzeHeaders {
    private static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Mobile Safari/537.36";

    public static Map<String, String> getMap(BookSourceBean bookSource) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", DEFAULT_USER_AGENT);
        return headers;
    }
}
