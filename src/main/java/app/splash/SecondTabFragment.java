/*
 * Its URL is looked up by the second entry of the tabs array resource. Renaming that title
 * therefore changes which entry resolveUrl finds.
 */
package app.splash;

import app.webpay.WebViewUtils;

import com.yixwanmindaishou.ccg.R;

/**
 * The second tab: the page that the config names under the tab's title.
 */
public class SecondTabFragment extends WebFragment {

    @Override
    public String getUrl() {
        return WebViewUtils.resolveUrl(requireContext(), getResources().getStringArray(R.array.tabs)[1]);
    }
}
