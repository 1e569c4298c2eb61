/*
 * featureToggles is a plain static field and stays null until something assigns it.
 */
package app.ads;

/**
 * Holds the app's feature toggles; created on first use.
 */
public final class FeatureConfigHolder {

    public static FeatureToggles featureToggles;

    private FeatureConfigHolder() {
    }
}
