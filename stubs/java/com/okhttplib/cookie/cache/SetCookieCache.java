// Stand-in for okhttplib's cookie.cache.SetCookieCache (PersistentCookieJar): the cookies in memory, one per name/domain/path.
package com.okhttplib.cookie.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name();
    }

    /** Adds or replaces each cookie. */
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) cookies.put(key(c), c);
    }

    /** The cookies still valid; expired ones are dropped and returned in removed. */
    public synchronized List<Cookie> valid(List<Cookie> removed) {
        List<Cookie> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (java.util.Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (c.expiresAt() < now) {
                it.remove();
                removed.add(c);
            } else {
                list.add(c);
            }
        }
        return list;
    }
}
