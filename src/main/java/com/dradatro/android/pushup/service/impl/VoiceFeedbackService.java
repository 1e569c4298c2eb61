/*
 * Turns workout events from the EventBus into queued audio clips for spoken feedback. Each
 * @Subscribe handler maps an event to clip names and passes them to speak or speakNumber. Those
 * methods check the app-wide voice-feedback switch, resolve each name to an .mp3 file and folder
 * through createVoiceCommand, and append the result to the VoiceFeedbackManager queue. The manager
 * and its playback thread are created in onCreate and stopped in onDestroy, and the service is
 * registered for events only between those two calls. Language and the sound-enabled flag are read
 * from the settings singleton for every clip, so a change in settings applies to the next clip
 * spoken.
 */
package com.dradatro.android.pushup.service.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dradatro.android.common.AppConfigurationHolder;
import com.dradatro.android.common.constants.VoiceFeedbackConstants;
import com.dradatro.android.common.data.VoiceFeedbackCommand;
import com.dradatro.android.common.util.ArrayUtil;
import app.ads.ServiceBinder;
import com.dradatro.android.common.util.StorageUtil;
import com.dradatro.android.common.util.VoiceNumberOptions;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.voicefeedback.EnglishTTSEngine;
import com.dradatro.android.common.voicefeedback.FrenchTTSEngine;
import com.dradatro.android.common.voicefeedback.GermanTTSEngine;
import com.dradatro.android.common.voicefeedback.ItalianTTSEngine;
import com.dradatro.android.common.voicefeedback.SpainTTSEngine;
import com.dradatro.android.common.voicefeedback.TTSEngine;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackManager;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushMotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.pro.FitnessAppState;
import com.dradatro.android.pushup.settings.FitnessAppVoiceFeedbackSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceFeedbackService extends Service {
    private static final String TAG = VoiceFeedbackService.class.getSimpleName();
    /**
     * Binder returned to every client in onBind, built around this service instance.
     */
    private IBinder binder = new ServiceBinder<>(this);
    /**
     * True from the moment a beep is queued until its completion listener runs; while it is set,
     * further beeps pass the guard even though the manager is busy.
     */
    private boolean beepInProgress;
    private FitnessAppVoiceFeedbackSettings settings = FitnessAppVoiceFeedbackSettings.getInstance();
    /**
     * Replaced by a new language-specific engine on every number conversion in
     * createNumberCommands.
     */
    private TTSEngine ttsEngine;
    private String threadName;
    private VoiceFeedbackManager voiceFeedbackManager;

    /**
     * No-argument constructor, as Android requires to instantiate a service; it chains to the
     * named constructor with a fixed thread name.
     */
    public VoiceFeedbackService() {
        this("VoiceFeedbackThread");
        this.beepInProgress = false;
    }

    public VoiceFeedbackService(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public void onCreate() {
        // The manager and its thread must exist before registering, because handlers can fire as
        // soon as register returns and every speaking path calls into voiceFeedbackManager.
        this.voiceFeedbackManager = new VoiceFeedbackManager(getApplicationContext());
        this.voiceFeedbackManager.startVoiceFeedbackThread();
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no event posted from now on reaches the cleared manager. The
        // thread is stopped only if it is still running, and the reference is then cleared.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.voiceFeedbackManager != null) {
            if (this.voiceFeedbackManager.isVoiceFeedbackThreadRunning()) {
                this.voiceFeedbackManager.stopVoiceFeedbackThread();
            }
            this.voiceFeedbackManager = null;
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "Service " + getClass().getSimpleName() + " OnBind");
        return this.binder;
    }

    /**
     * In BACKGROUND mode, events posted on the main thread are delivered on an EventBus background
     * thread and other events on the posting thread, so clip lookup and queueing stay off the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushSpeakEvent event) {
        // The current count is read out using the object gender form of the number.
        if (event != null)
            speakNumber(event.getValue(), TTSEngine.Gender.object);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(GetReadyEvent event) {
        if (event != null)
            speak("getReady");
    }

    /**
     * Gated by the voice-feedback switch. For an unsupported language the number list is null,
     * createVoiceCommands turns that into an empty list, and nothing is queued.
     */
    public void speakNumber(int number, TTSEngine.Gender gender) {
        if (FitnessAppState.getInstance().isVoiceFeedbackEnabled()) {
            List<VoiceFeedbackCommand> commands = new ArrayList<>();
            // Only whole numbers are produced: zero decimals, the SECONDS usage and default number
            // options are always passed to the engine.
            List<String> numberCommands = createNumberCommands(number, gender, 0, TTSEngine.VoiceUsage.SECONDS);
            commands.addAll(createVoiceCommands(numberCommands));
            this.voiceFeedbackManager.addCommands(commands, false);
        }
    }

    public void speak(String commandName) {
        if (FitnessAppState.getInstance().isVoiceFeedbackEnabled()) {
            // A plain clip name is resolved against the audio folders; createVoiceCommand holds
            // the path rules.
            VoiceFeedbackCommand command = createVoiceCommand(commandName, false);
            this.voiceFeedbackManager.addCommand(command, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushButtonEvent event) {
        // Taps are dropped while the manager is speaking anything other than a beep, so beeps do
        // not pile up behind spoken phrases. While only a beep is playing, another beep is still
        // queued.
        if ((event == null) || (this.voiceFeedbackManager.isInProgress() && !this.beepInProgress)) {
            return;
        }
        if (FitnessAppState.getInstance().isVoiceFeedbackEnabled()) {
            // Set before queueing, so a second tap during this beep gets through the guard above;
            // the listener clears it once the beep finishes.
            this.beepInProgress = true;
            final VoiceFeedbackCommand command = createVoiceCommand("beep", false);
            command.setCompletionListener(new VoiceFeedbackCommand.CompletionListener() {
                @Override
                public void onCompleted(VoiceFeedbackCommand completedCommand) {
                    VoiceFeedbackService.this.beepInProgress = false;
                }
            });
            this.voiceFeedbackManager.addCommand(command, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CongratulationsRecordSpeakEvent event) {
        speak("record");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(RestNowSpeakEvent event) {
        speak("rest");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushUpsToGoSpeakEvent event) {
        if (event != null)
            speakRecordProgress(event.getValue(), false);
    }

    /**
     * Queues the separate pieces in order: an optional leading phrase, the count in female gender,
     * the training-type clip, and an optional trailing phrase. Each piece is checked against the
     * voice switch on its own. Example: English, count 5, no record gives the clips for five, then
     * the training type, then toGo1. German while beating a record gives toGo0, five, the training
     * type, then toBeatRecord.
     */
    private void speakRecordProgress(int count, boolean isBeatRecord) {
        String[] phraseParts = getPhraseParts(isBeatRecord);
        if (phraseParts[0] != null)
            speak(phraseParts[0]);
        speakNumber(count, TTSEngine.Gender.female);
        // Assumes the installed configuration is a FitnessAppConfiguration; any other type throws
        // ClassCastException here.
        speak(((FitnessAppConfiguration) AppConfigurationHolder.getInstance().getAppConfiguration()).getVfbTrainingTypeCommand());
        if (phraseParts[1] != null)
            speak(phraseParts[1]);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(BeatRecordSpeakEvent event) {
        if (event != null)
            speakRecordProgress(event.getValue(), true);
    }

    /**
     * Index 0 is spoken before the number and index 1 after the training type, and null slots are
     * skipped. English puts its phrase after the number, while de, fr, it and es lead with toGo0
     * and add toBeatRecord only when beating a record. Codes are matched case-sensitively here,
     * unlike in createNumberCommands, and any other language gets two nulls.
     */
    private String[] getPhraseParts(boolean isBeatRecord) {
        String language = getLanguage();
        if (language.equals("en")) {
            return new String[]{null, isBeatRecord ? "toBeatRecord" : "toGo1"};
        }

        if (language.equals("de"))
            return new String[]{"toGo0", isBeatRecord ? "toBeatRecord" : null};
        if (language.equals("fr"))
            return new String[]{"toGo0", isBeatRecord ? "toBeatRecord" : null};
        if (language.equals("it"))
            return new String[]{"toGo0", isBeatRecord ? "toBeatRecord" : null};
        if (language.equals("es"))
            return new String[]{"toGo0", isBeatRecord ? "toBeatRecord" : null};
        return new String[2];
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CrackSpeakEvent event) {
        if (event != null)
            switch (event.getCrackNr()) {
                case 1:
                    speak("firstCrack");
                    return;
                case 2:
                    speak("secondCrack");
                    return;
                case 3:
                    speak("thirdCrack");
                    return;

                case 4:
                    speak("fourthCrack");
                    return;
                case 5:
                    speak("finalBurst");
                    return;
                default:
                    break;
            }

    }

    /**
     * Picks the engine by language code, ignoring case, stores it in ttsEngine and lets it split
     * the number into clip names. For any other language it returns null and leaves ttsEngine
     * unchanged.
     */
    private List<String> createNumberCommands(double number, TTSEngine.Gender gender, int decimals, TTSEngine.VoiceUsage usage) {
        List<String> commands = null;
        if (getLanguage().equalsIgnoreCase("de")) {
            this.ttsEngine = new GermanTTSEngine();
            commands = this.ttsEngine.createNumberCommand(number, gender, decimals, usage, new VoiceNumberOptions(false));
        } else if (getLanguage().equalsIgnoreCase("en")) {
            this.ttsEngine = new EnglishTTSEngine();
            commands = this.ttsEngine.createNumberCommand(number, gender, decimals, usage, new VoiceNumberOptions(false));
        } else if (getLanguage().equalsIgnoreCase("fr")) {
            this.ttsEngine = new FrenchTTSEngine();
            commands = this.ttsEngine.createNumberCommand(number, gender, decimals, usage, new VoiceNumberOptions(false));
        } else if (getLanguage().equalsIgnoreCase("it")) {
            this.ttsEngine = new ItalianTTSEngine();
            commands = this.ttsEngine.createNumberCommand(number, gender, decimals, usage, new VoiceNumberOptions(false));
        } else if (getLanguage().equalsIgnoreCase("es")) {
            this.ttsEngine = new SpainTTSEngine();
            commands = this.ttsEngine.createNumberCommand(number, gender, decimals, usage, new VoiceNumberOptions(false));
        }
        return commands;
    }

    /**
     * Builds one command per name and skips names that resolve to no command, such as null or
     * empty ones. A null input gives an empty list rather than null.
     */
    private List<VoiceFeedbackCommand> createVoiceCommands(List<String> commandNames) {
        Vector<VoiceFeedbackCommand> commands = new Vector<>();
        if (commandNames != null) {
            Iterator<String> iterator = commandNames.iterator();
            while (iterator.hasNext()) {
                String commandName = iterator.next();
                VoiceFeedbackCommand command = createVoiceCommand(commandName, false);
                if (command != null)
                    commands.add(command);
            }
        }
        return commands;
    }

    /**
     * Returns null for a null or empty name. With isFullCommand the name is treated as a file
     * path, and a command is made only if that file exists and is not a directory, split into file
     * name and parent folder.
     */
    private VoiceFeedbackCommand createVoiceCommand(String commandName, boolean isFullCommand) {
        VoiceFeedbackCommand command = null;
        if ((commandName != null) && (!commandName.equals(""))) {
            if (isFullCommand) {
                File file = new File(commandName);
                if ((file.exists()) && (!file.isDirectory())) {
                    Logger.debug(TAG, "createVoiceCommandFromString, isFullCommand: name: " + file.getName() + " path: " + file.getParent());
                    command = new VoiceFeedbackCommand(file.getName(), file.getParent());
                }
            } else {
                String audioPath;
                String language = getLanguage();
                boolean isSoundEnabled = isSoundEnabled();
                // language-independent commands are stored without a language subfolder
                boolean isSpecialCommand = ArrayUtil.contains(VoiceFeedbackConstants.LANGUAGE_INDEPENDENT_COMMANDS, commandName.contains("cheering") ? "cheering" : commandName);
                // With sound disabled, language clips come from the audio folder on external
                // storage. Otherwise, and always for language-independent clips, the relative
                // audio path is used.
                if ((!isSoundEnabled) && (!isSpecialCommand)) {
                    String externalSoundPath = StorageUtil.getExternalStoragePath(getApplicationContext());
                    audioPath = externalSoundPath + File.separator + "audio";
                } else {
                    audioPath = "audio";
                }
                if (audioPath != null) {
                    String soundpath = audioPath;
                    // Language clips sit in a folder named after the language code plus 1. For
                    // example, language de and clip rest give folder audio/de1 and file rest.mp3.
                    if (!isSpecialCommand) {
                        soundpath = soundpath + File.separator + language + "1";
                    }
                    command = new VoiceFeedbackCommand(commandName + ".mp3", soundpath);
                }
            }
        }
        return command;
    }

    private String getLanguage() {
        return this.settings.voiceFeedback.get().language.get();
    }

    private boolean isSoundEnabled() {
        return this.settings.voiceFeedback.get().soundEnabled.get();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MotivationEvent event) {
        // Negative levels are ignored; level 3, for example, queues the clip motivation3.
        if ((event != null) && (event.getMotivation() >= 0)) {
            String commandName = "motivation" + event.getMotivation();
            Logger.info(TAG, "onSpeekMotivation: " + commandName);
            speak(commandName);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AwardEvent event) {
        // Every award event queues the same theAward clip, whichever award it carries.
        if (event != null) {
            Logger.info(TAG, "onAward");
            speak("theAward");
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrainingCompletedEvent event) {
        if (event != null) {
            Logger.info(TAG, "onTrainingCompleted");
            speak("trainingCompleted");
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushMotivationEvent event) {
        // Uses the same numbering as motivations but with the push prefix, so level 2 queues
        // push2; negative levels are ignored.
        if ((event != null) && (event.getMotivation() >= 0)) {
            String commandName = "push" + event.getMotivation();
            Logger.info(TAG, "onSpeekPush: " + commandName);
            speak(commandName);
        }
    }
}
