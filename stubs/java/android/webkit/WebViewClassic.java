/*
 * A stand-in for the platform's hidden android.webkit.WebViewClassic (Android 4.2-4.3 only; not in the SDK
 * this build compiles against), written for this project: only the title bar delegate that the in-app web
 * view implements.
 */
package android.webkit;

import android.view.View;

public class WebViewClassic {
    public interface TitleBarDelegate {
        int getTitleHeight();

        void setTitleBar(View v);

        int getVisibleTitleHeight();

        void onHideCustomView();

        void onSetEmbeddedTitleBar(View title);
    }
}
