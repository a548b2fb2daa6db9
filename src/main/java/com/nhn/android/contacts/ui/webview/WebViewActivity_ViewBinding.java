/*
 * Connects WebViewActivity to its layout: looks up the WebView and the back and forward views into
 * the activity's fields, and attaches click listeners that call the activity's back, forward,
 * refresh and close handlers. The clicked views are also kept here so that unbind can detach their
 * listeners. unbind clears the activity's fields and this object's references and works once,
 * throwing on a second call.
 */
package com.nhn.android.contacts.ui.webview;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View viewBack;

  private View viewClose;

  private View viewForward;

  private View viewRefresh;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here, so the layout must contain all four ids.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.webview_back, "field 'back' and method 'onBackClick'");
    target.back = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.webview_forward, "field 'forward' and method 'onForwardClick'");
    target.forward = view;
    viewForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardClick();
      }
    });
    // Refresh and close only get listeners; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.webview_refresh, "method 'onRefreshClick'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.webview_close, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind fails at the guard above.
    this.target = null;

    target.webView = null;
    target.back = null;
    target.forward = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewForward.setOnClickListener(null);
    viewForward = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
