package com.telrazo.bookshelf.utils;

import java.util.List;

public class StringUtils {

    /** The items in order with the delimiter between them; an empty list gives "". */
    public static String join(String delimiter, List<String> list) {
        return String.join(delimiter, list);
    }
}
