/*
 * Runtime-retained method annotation read by DeepLinkHandler.handle. A method without it never
 * matches.
 */
package shared;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The host (with any leading path parts) a deep-link method answers to. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeepLinkHost {
    String value();
}
