/*
 * Runs a login job off the UI thread and reports its start and end to a list of listeners. execute
 * wraps call() in an AsyncTask that is started from the main looper on the given executor. Any
 * exception from call() is turned into a result by the subclass's returnToResultType, so listeners
 * get onFinished instead of an exception. Each listener hears an event either on the UI thread
 * (onPreExecute/onPostExecute) or on the worker thread (doInBackground), depending on what its
 * postUIEvent() returns. The two nested subclasses fix the result type and its failure value.
 */
package com.nhn.android.welogin.service;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nhn.android.welogin.WELoginConstant;
import com.nhn.android.welogin.WELoginListener;
import com.nhn.android.welogin.model.LoginResult;
import com.nhn.android.welogin.model.SSOResult;
import com.nhn.android.welogin.model.SSOResultType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * LoginTaskлҘј UI thread + background threadм—җм„ң мҲҳн–үн•ҙмЈјлҠ” worker.
 */
public abstract class LoginTask<T> implements Callable<T> {

	protected static final String TAG = LoginTask.class.getSimpleName();

	/**
	 * Shared by all instances, so execute can start the AsyncTask from the main thread whatever
	 * thread calls it.
	 */
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
	
	/**
	 * Login event listener list.
	 */
	private List<WELoginListener<T>> loginListeners = Collections.emptyList();
	
	/**
	 * {@link AsyncTask} к°Җ мӮ¬мҡ©н•ҳлҠ” {@link ExecutorService}
	 */
	private ExecutorService executorService;

	public LoginTask(List<WELoginListener<T>> loginListeners, ExecutorService executorService) {
		this.loginListeners = loginListeners;
		this.executorService = executorService;
	}
	
	/**
	 * LoginTask лҘј мҲҳн–үмӢңнӮЁлӢӨ
	 */
	public AsyncTask<Void, Void, T> execute() {
		
		final AsyncTask<Void, Void, T> asyncTask = new AsyncTask<Void, Void, T>() {

			@Override
			protected void onPreExecute() {
				postLoginStartedEvent(true);
			};
			
			@Override
			protected T doInBackground(Void... params) {
				// Non-UI listeners get onStarted here, on the worker thread, just before call()
				// runs.
				postLoginStartedEvent(false);
				
				T loginResult = null;
				try {
					loginResult = call();
				} catch (Exception e) {
					Log.e(TAG, "login execute error", e);
					// A failure becomes a normal result, such as SSOResult FAILED or LoginResult
					// APP_INTERANL_ERROR, so the end events below still fire.
					loginResult = returnToResultType(e);
				}
				postLoginEndEvent(loginResult, false);
				
				return loginResult;
			}

			@Override
			protected void onPostExecute(T result) {
				postLoginEndEvent(result, true);
			}
			
		};
		
		MAIN_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				asyncTask.executeOnExecutor(executorService, (Void[]) null);
			}
		});
		
		// The task is only started by the posted Runnable, so the returned object may not have
		// begun running yet when execute returns.
		return asyncTask;
	}

	/**
	 * Login start event мІҳлҰ¬.
	 */
	private void postLoginStartedEvent(boolean isPreExecute) {
		for (WELoginListener<T> loginListener : loginListeners) {
			if (loginListener != null) {
				// Equivalent to postUIEvent() == isPreExecute, so UI listeners fire from
				// onPreExecute and the others from doInBackground, and each pass reaches only one
				// of the two groups.
				if ((loginListener.postUIEvent() && isPreExecute) || (!loginListener.postUIEvent() && !isPreExecute)) {
					loginListener.onStarted();
				}
			}
		}
	}

	/**
	 * Login end event мІҳлҰ¬.
	 */
	private void postLoginEndEvent(T result, boolean isPostExecute) {
		for (WELoginListener<T> loginListener : loginListeners) {
			if (loginListener != null) {
				if ((loginListener.postUIEvent() && isPostExecute) || (!loginListener.postUIEvent() && !isPostExecute)) {
					loginListener.onFinished(result);
				}
			}
		}
	}
	
	/**
	 * Exception л°ңмғқ мӢң login result type мңјлЎң ліҖнҷҳ.
	 */
	protected abstract T returnToResultType(Throwable t);
	
	
	/**
	 * {@link LoginTask} лҘј мғҒмҶҚн•ң {@link SSOLoginTask} мқҳ мғқм„ұмқ„ к°•м ң.
	 */
	public static abstract class SSOLoginTask extends LoginTask<SSOResult> {

		public SSOLoginTask(List<WELoginListener<SSOResult>> loginListeners, ExecutorService executorService) {
			super(loginListeners, executorService);
		}

		@Override
		protected SSOResult returnToResultType(Throwable t) {
			// Carries the throwable inside the failed result, with null in the middle slot.
			return new SSOResult(SSOResultType.FAILED, null, t);
		}
	}
	
	/**
	 * {@link LoginTask} лҘј мғҒмҶҚн•ң {@link AuthenticationLoginTask} мқҳ мғқм„ұмқ„ к°•м ң.
	 */
	public static abstract class AuthenticationLoginTask extends LoginTask<LoginResult> {

		public AuthenticationLoginTask(List<WELoginListener<LoginResult>> loginListeners, ExecutorService executorService) {
			super(loginListeners, executorService);
		}

		@Override
		protected LoginResult returnToResultType(Throwable t) {
			// Every exception maps to the same internal-error type, and the throwable itself is
			// dropped.
			return new LoginResult(WELoginConstant.WELoginResultType.APP_INTERANL_ERROR);
		}
	}
}
