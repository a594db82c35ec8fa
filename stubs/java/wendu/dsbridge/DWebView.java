// Stand-in for DSBridge (wendu.dsbridge.DWebView), not served by any registry here: a WebView whose
// setJavascriptInterface(Object) lets page script call the object's @JavascriptInterface methods that take
// one JSONObject, through the script object "_dsbridge": _dsbridge.call("methodName", "{...json...}")
// returns the method's result as a string. Written from the app's callers (norrerix.zhihui, NewYTHomeFragment).
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DWebView extends WebView {

    static final String BRIDGE_NAME = "_dsbridge";

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void setJavascriptInterface(Object object) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(object), BRIDGE_NAME);
    }

    /** The object that page script sees; it hands each call on to the app's interface object. */
    public static final class Bridge {
        private final Object target;

        Bridge(Object target) {
            this.target = target;
        }

        /** Calls target.method(new JSONObject(args)); null if there is no such method. */
        @JavascriptInterface
        public String call(String method, String args) {
            try {
                Method m = target.getClass().getMethod(method, JSONObject.class);
                if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                    return null;
                }
                JSONObject arg = args == null || args.length() == 0 ? new JSONObject() : new JSONObject(args);
                Object result = m.invoke(target, arg);
                return result == null ? null : result.toString();
            } catch (NoSuchMethodException | JSONException | IllegalAccessException e) {
                return null;
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
