/*
 * Runtime-retained method annotation, required for a DeepLinkHandler match. HTTPS is compared with
 * "https" and any other value with the app's package name.
 */
package shared;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The URI scheme a deep-link method answers to. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeepLinkSchemeType {
    DeepLinkScheme value();
}
