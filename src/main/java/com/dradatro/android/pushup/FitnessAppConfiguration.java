package com.dradatro.android.pushup;

import com.dradatro.android.pushup.commonconfig.FacConfiguration;

/**
 * Configuration of a fitness app with voice feedback.
 */
public abstract class FitnessAppConfiguration extends FacConfiguration {

    /** Name of the voice command that speaks the training type, e.g. after a count. */
    public abstract String getVfbTrainingTypeCommand();
}
