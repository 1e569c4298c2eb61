/*
 * A plain mutable holder of one session's stored values, with a getter and a setter for each field
 * and no checks on what is set.
 */
package com.dradatro.android.pushup.data;

import app.ads.SessionInfo;

/**
 * One training session as it is stored.
 */
public class Session {

    private long internalSessionId;
    private int stageDayId;
    /**
     * The workout type enum value, which stays null until it is set.
     */
    private SessionInfo.WorkoutType type;
    private long startTime;
    /**
     * This is a boxed Long, so the user id may be null, unlike the primitive fields, which default
     * to 0.
     */
    private Long userId;
    /**
     * The sport type id, for example 1, the push-up id of PushUpAppConfiguration.
     */
    private int sportType;
    /** Repetitions done in the whole session. */
    private int repetitions;

    public long getInternalSessionId() {
        return internalSessionId;
    }

    public void setInternalSessionId(long internalSessionId) {
        this.internalSessionId = internalSessionId;
    }

    public int getStageDayId() {
        return stageDayId;
    }

    public void setStageDayId(int stageDayId) {
        this.stageDayId = stageDayId;
    }

    public SessionInfo.WorkoutType getType() {
        return type;
    }

    public void setType(SessionInfo.WorkoutType type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(int repetitions) {
        this.repetitions = repetitions;
    }
}
