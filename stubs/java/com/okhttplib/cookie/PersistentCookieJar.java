// Stand-in for okhttplib's cookie.PersistentCookieJar: okhttp3 CookieJar over a memory cache and a SharedPreferences store.
package com.okhttplib.cookie;

import com.okhttplib.cookie.cache.SetCookieCache;
import com.okhttplib.cookie.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> lasting = new ArrayList<>(), session = new ArrayList<>();
        for (Cookie c : cookies) (c.persistent() ? lasting : session).add(c);
        // Stored entries for cookies that now arrive as session cookies are deleted here, whereas
        // the okhttplib jar only saves the persistent ones and deletes nothing when it saves.
        persistor.removeAll(session);
        persistor.saveAll(lasting);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> matching = new ArrayList<>();
        for (Cookie c : cache.valid(expired)) if (c.matches(url)) matching.add(c);
        persistor.removeAll(expired);
        return matching;
    }
}
