/*
 * Checks that Robolectric boots DradatroPushUpApplication from the manifest and that the app
 * registers itself as RtApplication's instance. It also checks that a single
 * PushUpAppConfiguration object answers to AppConfigurationHolder, ProjectConfiguration and
 * FacConfiguration, that it is not the pro variant, and that its push-up strings and training
 * command resolve.
 */
package com.dradatro.android.pushup.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ads.LoginConfigProvider;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.AppConfigurationHolder;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.PushUpAppConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void applicationStartsWithOneConfigurationUnderEveryName() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DradatroPushUpApplication);
        assertSame(app, RtApplication.getInstance());
        assertTrue(app instanceof LoginConfigProvider);

        Object config = AppConfigurationHolder.getInstance().getAppConfiguration();
        assertTrue(config instanceof PushUpAppConfiguration);
        // assertSame demands the very same object behind each accessor, not merely an equal one.
        assertSame(config, ProjectConfiguration.getInstance());
        assertSame(config, FacConfiguration.getInstance());
        assertFalse(ProjectConfiguration.getInstance().isPro());

        FacConfiguration fac = (FacConfiguration) config;
        // A quantity of 10 picks the plural form; the text is upper-cased before the comparison,
        // so the resource's letter case does not matter.
        assertEquals("PUSH-UPS", app.getResources().getQuantityString(fac.getPluralsSportTypeStringId(), 10).toUpperCase());
        assertEquals("pushups", ((FitnessAppConfiguration) config).getVfbTrainingTypeCommand());
        assertEquals("Push Ups", fac.getAppname(app));
    }
}
