/*
 * Receives an Alipay H5 payment result and, when it carries a return URL, loads that URL in the
 * WebView given at construction.
 */
package app.ui.main.callback;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.util.H5PayResultModel;

/**
 * The end of an Alipay H5 payment: a return URL is loaded in the page, on the WebView's thread.
 */
public class PayInterceptCallback implements H5PayCallback {
    public final WebView webView;

    public PayInterceptCallback(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPayResult(H5PayResultModel result) {
        final String url = result.getReturnUrl();
        // A null or empty return URL leaves the page where it is.
        if (!TextUtils.isEmpty(url)) {
            // post runs the load later on the WebView's thread rather than inside the callback,
            // which is why the test idles the main looper before it sees the load.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }
}
