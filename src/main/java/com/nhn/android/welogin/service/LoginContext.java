/*
 * Process-wide holder for the SDK configuration and the application context. initialize must run
 * exactly once before reconfigure or getConfiguration, which throw InitializeException otherwise,
 * and a second initialize also throws. Configuration swaps and reads share one lock, while the
 * context is read without it and stays null until initialization.
 */
package com.nhn.android.welogin.service;

import android.content.Context;

import com.nhn.android.welogin.Configuration;
import com.nhn.android.welogin.InitializeException;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LoginContext {
	
	private static final AtomicBoolean initialized = new AtomicBoolean(false);
	private static Context applicationContext;
	private static Configuration configuration;
	private static Lock reconfigureLock = new ReentrantLock();

	public static void initialize(Configuration configuration, Context applicationContext) {
		// Only the first caller wins the compare-and-set, even across threads.
		if (initialized.compareAndSet(false, true) == false) {
			throw new InitializeException("duplicate initialized...");
		}
		LoginContext.configuration = configuration;
		// Storing the application context rather than the one passed in keeps an activity from
		// being held by this static field.
		LoginContext.applicationContext = applicationContext.getApplicationContext();
	}
	
    public static void reconfigure(Configuration configuration) {
        if (initialized.get() == false) {
            throw new InitializeException("not initialized");
        }
        reconfigureLock.lock();
        LoginContext.configuration = configuration;
        reconfigureLock.unlock();
    }

    public static Configuration getConfiguration() {
        if (initialized.get() == false) {
            throw new InitializeException("not initialized");
        }
        reconfigureLock.lock();
        try {
            return configuration;
        } finally {
            reconfigureLock.unlock();
        }
    }
	
	public static Context getApplicationContext() {
		return applicationContext;
	}
}
