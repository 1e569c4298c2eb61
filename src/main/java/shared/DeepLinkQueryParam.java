/*
 * Runtime-retained parameter annotation. DeepLinkHandler passes the query value as a String, or
 * null when the URI lacks that parameter.
 */
package shared;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The query parameter of the deep link that is passed as this argument. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface DeepLinkQueryParam {
    String value();
}
