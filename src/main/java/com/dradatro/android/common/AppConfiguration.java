/*
 * The only required answer is whether the app runs as the pro edition.
 */
package com.dradatro.android.common;

/**
 * The configuration an app supplies to the shared base application.
 */
public interface AppConfiguration {

    boolean isPro();
}
