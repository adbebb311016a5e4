/*
 * Acts as a WebViewClient that builds a JavaScript bridge when a page finishes loading. On the
 * first finish it enables JavaScript and registers itself under the name android. Once the page
 * reports full progress, it injects a JavaScript wrapper for each public @JavascriptInterface
 * method, and each wrapper forwards its string arguments to the matching Java method. With
 * dumpHtml set, it also defines androidShowAllHtml. That function tags every element with an a_e_i
 * attribute and sends a JSON tree of the page to getHtmlData. highlightElement later uses those
 * tags to find an element again.
 */
package app.shop;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JsBridgeClient extends WebViewClient {

    public boolean jsInjected;
    /**
     * Set to the last WebView seen in onPageFinished, so highlightElement does nothing until a
     * page has finished.
     */
    public WebView mWebView;
    public boolean dumpHtml;

    public JsBridgeClient() {
    }

    public JsBridgeClient(boolean dumpHtml) {
        this.dumpHtml = dumpHtml;
    }


    /**
     * aEIndex should be a tag assigned by the dump script, such as a_e_5. The element is found by
     * tag name plus that attribute and given a red left border.
     */
    public void highlightElement(String tagName, String aEIndex) {
        if (mWebView != null) {
            /**
             * 调用JavaScript代码
             */
            Log.d("JsCallAndroid", "document.querySelector('" + tagName + "[a_e_i=" + aEIndex + "]').style.border" + "='1px solid red';");
            mWebView.loadUrl("javascript:document.querySelector('" + tagName + "[a_e_i=" + aEIndex + "]').style.borderLeft" + "='1px solid red';");
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onPageFinished(WebView view, String url) {
        mWebView = view;
        // Registers the interface only once per client, even though this callback runs for every
        // finished page.
        if (!jsInjected) {
            view.getSettings().setJavaScriptEnabled(true);
            view.addJavascriptInterface(this, "android");
            jsInjected = true;
        }

        // Earlier finish events that arrive before full progress skip injection.
        if (view.getProgress() == 100) {
            StringBuilder javascript = new StringBuilder("javascript:");
            StringBuilder javaScriptMethods = new StringBuilder();
            // getDeclaredMethods returns only methods declared on the runtime class itself.
            // Inherited methods, including getHtmlData when this class is subclassed, are exposed
            // only if the subclass redeclares them.
            Method[] methods = this.getClass().getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                if (!Modifier.isPublic(method.getModifiers())) continue;
                // 仅仅声明JavascriptInterface的方法，才注入JavaScript
                JavascriptInterface javascriptInterface = method.getAnnotation(JavascriptInterface.class);
                if (javascriptInterface == null) continue;
                Class<?>[] paramTypes = method.getParameterTypes();
                int start = javaScriptMethods.length();
                javaScriptMethods.append("function ").append(method.getName()).append("(");
                for (int j = 0; j < paramTypes.length; j++) {
                    Class clazz = paramTypes[j];
                    // Any annotated method with a non-String parameter fails the whole
                    // page-finished callback with a RuntimeException.
                    if (!clazz.equals(String.class))
                        throw new RuntimeException(this.getClass().getName() + "." + method.getName() + "方法中参数中必须全是String类型");
                    // Parameters are named p1, p2 and so on. For example, foo(String, String)
                    // becomes function foo(p1,p2){android.foo(p1,p2);}.
                    if (j > 0) javaScriptMethods.append(",p").append(j + 1);
                    else javaScriptMethods.append("p").append(j + 1);
                }
                javaScriptMethods.append("){");
                // Takes this function's own parentheses, which start after its offset in the buffer.
                String params = javaScriptMethods.substring(javaScriptMethods.indexOf("(", start) + 1, javaScriptMethods.indexOf(")", start));
                javaScriptMethods.append("android.").append(method.getName()).append("(").append(params).append(");").append("}");
            }
            javascript.append(javaScriptMethods.toString());
            view.loadUrl(javascript.toString());
            if (dumpHtml) {
                // The walk tags and counts every child, including head, script and meta, before
                // skipping those three. Their indices are therefore used even though they are left
                // out of the JSON. Each JSON node carries a_e_i, the lower-case tag name, its
                // children and its innerText.
                view.loadUrl("javascript:" + "var android_e_index=0;" + "function androidShowAllHtml(){" + "var ht = document.getElementsByTagName('html')[0];" + "var json =  JSON.stringify(androidFore(ht));" + "getHtmlData(json);" + "}" + "function androidFore(e){" + "var list = new Array();" + "for(var i = 0;i<e.children.length;i++){" + "var child = e.children[i];" + "var attr = 'a_e_'+android_e_index;" + "child.setAttribute('a_e_i',attr);" + "android_e_index++;" + "var obj = {a_e_i:attr};" + "obj.name = child.tagName.toLowerCase();" + "if(obj.name == 'head' || obj.name == 'script' || obj.name == 'meta'){" + "continue;" + "}" + "list.push(obj);" +
                        "if(child.children.length>0){" + "obj.children = androidFore(child);" + "}" + "obj.text = child.innerText;" + "}" + "return list;" + "}");
            }
        }
    }

    /**
     * The dump script calls the generated getHtmlData wrapper with the JSON. This body ignores it,
     * so a subclass must override and annotate the method to receive the data.
     */
    @JavascriptInterface
    public void getHtmlData(String html) {
    }
}
