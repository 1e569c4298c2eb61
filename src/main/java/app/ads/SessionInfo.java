/*
 * Serves only as a namespace for WorkoutType; the private constructor blocks instances.
 */
package app.ads;

/**
 * Kinds of stored sessions.
 */
public final class SessionInfo {

    public enum WorkoutType { TRAINING_PLAN }

    private SessionInfo() {
    }
}
