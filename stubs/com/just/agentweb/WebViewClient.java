/*
 * Stand-in for AgentWeb's WebViewClient (com.just.agentweb), which no registry serves: the
 * platform's android.webkit.WebViewClient under AgentWeb's name.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
