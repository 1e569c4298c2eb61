/*
 * Runtime-retained method annotation. DeepLinkHandler appends "/" and this value to the host
 * before comparing the result with the URI.
 */
package shared;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The path after the host a deep-link method answers to; none means the host alone. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeepLinkPath {
    String value();
}
