/*
 * Chooses its page by overriding getUrl with a fixed lookup key instead of reading a URL argument.
 */
package app.splash;

import app.webpay.WebViewUtils;

/**
 * The first tab: the bundled 租号 page.
 */
public class HomeFragment extends WebFragment {

    @Override
    public String getUrl() {
        return WebViewUtils.resolveUrl(requireContext(), "租号");
    }
}
