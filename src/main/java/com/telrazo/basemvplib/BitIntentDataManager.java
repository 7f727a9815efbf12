package com.telrazo.basemvplib;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects to the next screen under a key that travels in the intent, for data too large or
 * not parcelable for an extra.
 */
public class BitIntentDataManager {
    private static final BitIntentDataManager INSTANCE = new BitIntentDataManager();
    private final Map<String, Object> dataMap = new HashMap<>();

    public static BitIntentDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putData(String key, Object data) {
        dataMap.put(key, data);
    }

    public synchronized Object getData(String key) {
        return dataMap.get(key);
    }
}
