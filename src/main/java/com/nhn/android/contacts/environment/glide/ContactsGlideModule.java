/*
 * Sets up the app-wide Glide instance. It uses a 50 MB disk cache that prefers external storage, a
 * 20 MB LRU memory cache, and an OkHttp client for all GlideUrl loads. The client adds connect,
 * read and write timeouts, the app's request and logging interceptors, and cookies through a
 * JavaNetCookieJar wrapping AppCookieHandler. The @GlideModule annotation lets Glide's annotation
 * processor find this module.
 */
package com.nhn.android.contacts.environment.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.nhn.android.contacts.network.AppCookieHandler;
import com.nhn.android.contacts.network.interceptor.LoggingInterceptor;
import com.nhn.android.contacts.network.interceptor.RequestInterceptor;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

@GlideModule
public class ContactsGlideModule extends AppGlideModule {

	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 20000;
	private static final int WRITE_TIMEOUT_MS = 20000;

	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes.
	 */
	private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50 Mb
	private static final int MEMORY_CACHE_SIZE = 20 * 1024 * 1024; // 20 Mb

	@Override
	public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
		super.applyOptions(context, builder);
		// Uses the external cache directory when it is available and the internal cache directory
		// otherwise.
		builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, DISK_CACHE_SIZE));
		builder.setMemoryCache(new LruResourceCache(MEMORY_CACHE_SIZE));
	}

	@Override
	public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
		// Application interceptors run in the order they are added, so the logging interceptor
		// sees the request after RequestInterceptor has handled it.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
				.readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
				.writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
				.addInterceptor(new RequestInterceptor())
				.addInterceptor(new LoggingInterceptor(LoggingInterceptor.Level.BODY))
				.cookieJar(new JavaNetCookieJar(new AppCookieHandler()))
				.build();

		// replace, not append, so every GlideUrl-to-InputStream load uses this client instead of
		// Glide's default URL loader.
		registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
	}

	@Override
	public boolean isManifestParsingEnabled() {
		// Stops Glide from scanning AndroidManifest.xml for older manifest-declared modules, so
		// only this annotated module applies.
		return false;
	}
}
