package com.nhn.android.contacts.ui.home.calllog.model;

import android.util.LruCache;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * LRU cache whose values can all be marked expired at once (expireAll). An expired value is still
 * returned by getCachedValue, so the caller can show it while it looks the value up again.
 */
public class ExpirableCache<K, V> {

    public interface CachedValue<V> {
        V getValue();

        boolean isExpired();
    }

    private static class GenerationalCachedValue<V> implements CachedValue<V> {
        private final V value;
        private final int generation;
        /**
         * The cache's own counter, shared by every entry, so expireAll reaches all of them at
         * once.
         */
        private final AtomicInteger cacheGeneration;

        GenerationalCachedValue(V value, AtomicInteger cacheGeneration) {
            this.value = value;
            this.cacheGeneration = cacheGeneration;
            // The counter as it was at put time. For example, put at 0 and then expireAll makes
            // the counter 1, so the entry is expired. Putting the value again records 1, and it is
            // fresh.
            this.generation = cacheGeneration.get();
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public boolean isExpired() {
            return generation != cacheGeneration.get();
        }
    }

    private final LruCache<K, CachedValue<V>> cache;
    private final AtomicInteger generation = new AtomicInteger(0);

    private ExpirableCache(LruCache<K, CachedValue<V>> cache) {
        this.cache = cache;
    }

    public static <K, V> ExpirableCache<K, V> create(int maxSize) {
        // With LruCache's default sizing, maxSize counts entries.
        return new ExpirableCache<K, V>(new LruCache<K, CachedValue<V>>(maxSize));
    }

    /** Returns the value, expired or not, or null when the key is not cached. */
    public CachedValue<V> getCachedValue(K key) {
        return cache.get(key);
    }

    public void put(K key, V value) {
        cache.put(key, new GenerationalCachedValue<V>(value, generation));
    }

    public void expireAll() {
        // No entry is touched. Values put after this call are fresh.
        generation.incrementAndGet();
    }
}
