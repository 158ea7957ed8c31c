/*
 * Static helpers for the web-based screens. They show a dialog offering a switch out of browse
 * mode, and route payment URLs through the Alipay SDK's interceptor or out to an external app.
 * They also show a single reusable toast, inflate views, and compute text baselines for custom
 * drawing. Others look up page URLs in a JSON config kept in SharedPreferences, inject JavaScript
 * that hides page elements by CSS class, and read text files from assets. The methods don't call
 * one another; the only shared state is the toast field.
 */
package app.webpay;

import app.ui.main.callback.PayInterceptCallback;
import app.ui.main.callback.SwitchModeClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class WebViewUtils {
    /**
     * Holds the latest toast so a new message can cancel the one still on screen instead of
     * queueing behind it.
     */
    public static Toast toast;
    public static void showSwitchModeDialog(Activity activity) {
        AlertDialog.Builder builder=new AlertDialog.Builder(activity)
                .setTitle("当前为浏览模式")
                .setMessage("是否切换至正式模式使用")
                .setPositiveButton("确定", new SwitchModeClickListener(activity))
                .setNegativeButton("取消",null);

        Dialog dialog= builder.create();
        // Taps outside the dialog don't dismiss it, so the user has to pick 确定 or 取消.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    public static boolean interceptPayUrl(Activity activity,WebView webView,String url){
        boolean isPayInterceptor=false;
        try {
            PayTask payTask=new PayTask(activity);
            isPayInterceptor=payTask.payInterceptorWithUrl(url,true,new PayInterceptCallback(webView));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(isPayInterceptor){
            return true;
        }
        if(!url.toLowerCase().startsWith("alipays://")&&!url.toLowerCase().startsWith("weixin://")){
            return false;
        }
        try{
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    public static void showToast(Context context,String text){
        // The previous toast is cancelled and replaced on every call, so only the newest text is
        // visible.
        if(toast!=null){
            toast.cancel();
            toast=null;
        }
        if(toast==null){
            toast=Toast.makeText(context,text,Toast.LENGTH_SHORT);
        }else{
            toast.setText(text);
        }
        toast.show();
    }
    public static final View inflateLayout(ViewGroup viewGroup, int layoutId) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
    }
    /**
     * Returns the baseline that centres the text vertically on y, and sets the paint's text size
     * as a side effect. Example: with top -40, bottom 10 and y 100, the result is (10 + 40) / 2 +
     * 100 - 10 = 115, so the glyph box spans 75 to 125 around 100.
     */
    public static float getCenteredBaseline(float y,TextPaint paint,int textSize){
        //把文字放在绘制框的中间
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics=paint.getFontMetrics();
        return(fontMetrics.bottom-fontMetrics.top)/2+y-fontMetrics.bottom;
    }
    /**
     * "租号" maps to a bundled asset page. Every other key is read from the JSON object saved under
     * "url" in the "config" preferences. A missing preference, a missing key or text that isn't
     * valid JSON all yield "", so the result is never null.
     */
    public static String resolveUrl(Context context,String key){
        if("租号".equals(key)){
            return "file:///android_asset/www/wym.html";
        }
        SharedPreferences pref=context.getSharedPreferences("config",Context.MODE_PRIVATE);
        String data=pref.getString("url","");
        if(TextUtils.isEmpty(data)){
            return "";
        }
        try {
            JSONObject json=new JSONObject(data);
            if(json.has(key)){
                return json.getString(key);
            }
        }catch (Exception e){
        }
        return "";
    }
    /**
     * Runs in whatever page is currently loaded. className is inserted as-is into a double-quoted
     * JavaScript string. visibility hidden keeps the space the elements took in the layout.
     */
    public static void hideElementsByClass(WebView webView,String className){
        //通过javaScript隐藏元素
        webView.loadUrl(" javascript: (function() { " +
                "var x = document.getElementsByClassName(\""+className+"\"); " +
                "for (let i = 0; i < x.length; i++) {   " +
                "x[i].style.visibility = 'hidden'; " +
                "} " +
                "})()");
    }
    /**
     * Only the parent of the first matching element is affected, and display none removes it from
     * the layout. Nothing happens when no element matches.
     */
    public static void hideParentByClass(WebView webView,String className){
        //通过javaScript隐藏元素的父元素
        webView.loadUrl(" javascript: (function() { " +
                "var childElements = document.getElementsByClassName(\""+className+"\"); " +
                "if (childElements[0]) { " +
                " var parentElement = childElements[0].parentNode; " +
                " parentElement.style.display = 'none'; " +
                "} " +
                "})()");
    }
    /**
     * Works on the first element with the class. An index below 0 or past its last child leaves
     * the page unchanged.
     */
    public static void hideChildByIndex(WebView webView,String className,int index){
        //通过javaScript隐藏第几个子元素
        String script=" javascript: (function() { var parentElements = document.getElementsByClassName(\""+className+"\"); if (parentElements[0]) {   var children = parentElements[0].children;   var n = "+index+";   if (n >= 0 && n < children.length) {   children[n].style.display = 'none';   } } })()";
        webView.loadUrl(script);
    }
    /**
     * Lines are appended with their line breaks dropped, so the result is one string. An empty
     * file gives "" and any read failure gives null.
     */
    public static String readAssetText(Context context,String fileName){
        try{
            InputStream inputStream=context.getAssets().open(fileName);
            BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder=new StringBuilder();
            String line;
            while((line=bufferedReader.readLine())!=null){
                stringBuilder.append(line);
            }
            bufferedReader.close();
            return stringBuilder.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
