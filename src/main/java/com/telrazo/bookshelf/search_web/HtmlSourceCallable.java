package com.telrazo.bookshelf.search_web;

import java.util.concurrent.Callable;

/**
 * Hands on the HTML captured from the page as the first value of the capture chain.
 */
public class HtmlSourceCallable implements Callable<String> {
    private final String html;

    public HtmlSourceCallable(String html) {
        this.html = html;
    }

    @Override
    public String call() {
        return html;
    }
}
