/*
 * Base class whose subclasses declare annotated public methods. handle scans them by reflection
 * and picks the first whose scheme, host and optional path equal the URI's. It fills each
 * DeepLinkQueryParam argument from the query string and invokes the method. An HTTPS annotation
 * matches "https", any other scheme value the app's package name, and invocation failures are
 * rethrown unchecked.
 */
package shared;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Maps a deep-link URI to the public method of the subclass whose DeepLinkSchemeType, DeepLinkHost
 * and DeepLinkPath match it, and calls that method with the URI's DeepLinkQueryParam values.
 */
public class DeepLinkHandler {

    private final Context applicationContext;
    /** Steps given at construction; subclasses put them before their own steps. */
    protected final List<NavigationStep<?>> navigationSteps;

    public DeepLinkHandler(Context applicationContext, NavigationStep<?>... navigationSteps) {
        this.applicationContext = applicationContext;
        this.navigationSteps = navigationSteps == null ? Collections.<NavigationStep<?>>emptyList() : Arrays.asList(navigationSteps);
    }

    /** Calls the method that matches the URI; a URI that no method matches does nothing. */
    public void handle(Uri uri) {
        // For a URI with host "settings" and path "/voice" this is "settings/voice", which matches
        // host "settings" with path "voice".
        String link = uri.getHost() + uri.getPath();
        // getMethods includes inherited public methods in an unspecified order. If two methods
        // match the same link, which one runs is arbitrary.
        for (Method method : getClass().getMethods()) {
            DeepLinkSchemeType scheme = method.getAnnotation(DeepLinkSchemeType.class);
            DeepLinkHost host = method.getAnnotation(DeepLinkHost.class);
            DeepLinkPath path = method.getAnnotation(DeepLinkPath.class);
            if (scheme == null || host == null || !scheme(scheme.value()).equals(uri.getScheme())
                    || !link.equals(host.value() + (path == null ? "" : "/" + path.value()))) {
                continue;
            }
            Annotation[][] parameters = method.getParameterAnnotations();
            Object[] arguments = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                for (Annotation annotation : parameters[i]) {
                    if (annotation instanceof DeepLinkQueryParam) {
                        // Parameters without the annotation, and query parameters missing from the
                        // URI, are passed as null.
                        arguments[i] = uri.getQueryParameter(((DeepLinkQueryParam) annotation).value());
                    }
                }
            }
            try {
                method.invoke(this, arguments);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("deep link " + uri + " failed", e);
            }
            // Only the first matching method runs.
            return;
        }
    }

    private String scheme(DeepLinkScheme scheme) {
        return scheme == DeepLinkScheme.HTTPS ? "https" : applicationContext.getPackageName();
    }
}
