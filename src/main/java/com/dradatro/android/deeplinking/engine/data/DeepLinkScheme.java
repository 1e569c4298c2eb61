/*
 * Two deep-link schemes: HTTPS has ordinal 0 and PACKAGE has ordinal 1.
 */
package com.dradatro.android.deeplinking.engine.data;

/** URI schemes of deep links: https web links, and PACKAGE, the app's own package name as scheme. */
public enum DeepLinkScheme {
    HTTPS,
    PACKAGE
}
