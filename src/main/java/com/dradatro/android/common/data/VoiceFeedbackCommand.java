/*
 * Immutable pair of a file name and a folder, plus one mutable listener slot that is null until
 * set and is read back through getCompletionListener by whoever plays the command.
 */
package com.dradatro.android.common.data;

/**
 * One sound file to play: its file name and the folder it is in. A relative folder (e.g. "audio")
 * is an asset folder of the app, an absolute one a folder on the device.
 */
public class VoiceFeedbackCommand {

    /** Told when the command has been played (or could not be played). */
    public interface CompletionListener {
        void onCompleted(VoiceFeedbackCommand completedCommand);
    }

    private final String name;
    private final String path;
    private CompletionListener completionListener;

    public VoiceFeedbackCommand(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public CompletionListener getCompletionListener() {
        return completionListener;
    }

    /**
     * Replaces any earlier listener, because only one is held at a time; null clears it.
     */
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }
}
