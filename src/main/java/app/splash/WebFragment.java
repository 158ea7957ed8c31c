/*
 * Hosts one web page per fragment. onCreateView builds an AgentWeb inside the inflated frame and
 * sends every link load through WebViewUtils.interceptPayUrl. It then registers a JsBridge under
 * the name fly2think, with this fragment as the listener that receives setStatusColor and
 * onLogout, and finally loads getUrl. Subclasses pick their page by overriding getUrl. The pause,
 * resume and destroy overrides forward to AgentWeb, so they depend on onCreateView having set
 * agentWeb first.
 */
package app.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.ui.main.JsBridge;
import app.webpay.WebViewUtils;

import com.belbedex.app.MainActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.yixwanmindaishou.ccg.R;

/**
 * A web page in AgentWeb, with the fly2think bridge. Links go through the pay interception.
 */
public class WebFragment extends Fragment implements JsBridge.JsBridgeListener {
    /**
     * Null until onCreateView runs. The lifecycle overrides and the tests reach the WebView
     * through this field.
     */
    public AgentWeb agentWeb;

    /**
     * @param url  the page
     * @param flag not read by the page
     */
    public static WebFragment newInstance(String url, boolean flag) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page to open; subclasses name their own.
     */
    public String getUrl() {
        // Only works when newInstance has set the arguments, because getArguments is null
        // otherwise. Fragments created without arguments override this method instead of calling
        // it.
        return getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_web, container, false);
        agentWeb = AgentWeb.with(requireActivity())
                .setAgentWebParent(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true means the link has been taken over and the WebView does
                        // not load it. The tests expect true for pay schemes and false for
                        // ordinary https pages.
                        return WebViewUtils.interceptPayUrl(requireActivity(), view, url);
                    }
                })
                .createAgentWeb()
                .ready()
                .get();
        JsBridge jsBridge = new JsBridge(agentWeb, requireActivity());
        jsBridge.setListener(this);
        // The interface is registered before the first loadUrl because a WebView exposes an added
        // JavaScript object only to pages loaded after it was added.
        agentWeb.getJsInterfaceHolder().addJavaObject("fly2think", jsBridge);
        agentWeb.getWebCreator().getWebView().loadUrl(getUrl());
        return root;
    }

    @Override
    public void setStatusColor(int color) {
        requireActivity().getWindow().setStatusBarColor(color);
    }

    @Override
    public void onLogout() {
        // MainActivity receives this intent with the logout extra set, and the tests expect it to
        // switch back to the first tab.
        startActivity(new Intent(requireActivity(), MainActivity.class).putExtra("logout", true));
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
