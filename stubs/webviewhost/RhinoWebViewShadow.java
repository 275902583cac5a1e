/*
 * Stand-in for the WebView's host side, the browser engine that a device has and Robolectric
 * lacks. Under Robolectric a WebView takes no frame when laid out (so onSizeChanged never runs),
 * hands out no handler and runs no script. This shadow, registered in robolectric.properties for
 * the tests and the start, lets the WebView take its frame and give its handler as on a device,
 * and runs a page given to loadDataWithBaseURL as a browser would, with Mozilla Rhino: the
 * <script src> files from the assets under the base URL, the inline scripts, then the body's
 * onLoad. Each addJavascriptInterface object is there under its name, showing only its
 * @JavascriptInterface methods, as since Android 4.2.
 */
package webviewhost;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class RhinoWebViewShadow extends ShadowWebView {

    private static final Pattern SCRIPT =
            Pattern.compile("<script([^>]*)>(.*?)</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern BODY = Pattern.compile("<body([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final String ASSET_URL = "file:///android_asset/";

    @RealObject
    private WebView realWebView;

    private final Map<String, Object> interfaces = new LinkedHashMap<String, Object>();

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);

        @Direct
        Handler getHandler();
    }

    /** As on a device, the view takes its frame, so that onSizeChanged runs. */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewReflector.class, realWebView).setFrame(left, top, right, bottom);
    }

    /** The view's own handler, as on a device once the view is attached. */
    @Implementation
    public Handler getHandler() {
        return reflector(ViewReflector.class, realWebView).getHandler();
    }

    @Override
    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    /** The page runs after the load call returns, as a browser loads it. */
    @Override
    @Implementation
    protected void loadDataWithBaseURL(final String baseUrl, final String data, String mimeType,
            String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runPage(baseUrl, data);
            }
        });
    }

    private void runPage(String baseUrl, String html) {
        Context cx = Context.enter();
        try {
            Scriptable scope = cx.initStandardObjects();
            for (Map.Entry<String, Object> e : interfaces.entrySet()) {
                ScriptableObject.putProperty(scope, e.getKey(), bridge(e.getValue()));
            }
            Matcher script = SCRIPT.matcher(html);
            while (script.find()) {
                String src = attribute(script.group(1), "src");
                if (src != null) {
                    cx.evaluateString(scope, readAsset(baseUrl, src), src, 1, null);
                } else {
                    cx.evaluateString(scope, script.group(2), "inline", 1, null);
                }
            }
            Matcher body = BODY.matcher(html);
            String onLoad = body.find() ? attribute(body.group(1), "onload") : null;
            if (onLoad != null) {
                cx.evaluateString(scope, onLoad, "onload", 1, null);
            }
        } finally {
            Context.exit();
        }
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile(name + "\\s*=\\s*(['\"])(.*?)\\1", Pattern.CASE_INSENSITIVE)
                .matcher(attributes);
        return m.find() ? m.group(2) : null;
    }

    private String readAsset(String baseUrl, String src) {
        if (baseUrl == null || !baseUrl.startsWith(ASSET_URL)) {
            throw new IllegalArgumentException("no page file outside the assets: " + baseUrl + src);
        }
        try (InputStream in = realWebView.getContext().getAssets()
                .open(baseUrl.substring(ASSET_URL.length()) + src)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("page script not found: " + src, e);
        }
    }

    /** The page's view of a Java object: its @JavascriptInterface methods, nothing else. */
    private static Scriptable bridge(final Object target) {
        NativeObject o = new NativeObject();
        for (final Method m : target.getClass().getMethods()) {
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            m.setAccessible(true);
            ScriptableObject.putProperty(o, m.getName(), new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Class<?>[] types = m.getParameterTypes();
                    Object[] javaArgs = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        boolean given = i < args.length && !(args[i] instanceof Undefined) && args[i] != null;
                        javaArgs[i] = given ? Context.jsToJava(args[i], types[i]) : null;
                    }
                    try {
                        return Context.javaToJS(m.invoke(target, javaArgs), scope);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return o;
    }
}
