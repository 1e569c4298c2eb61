/*
 * Tests for choosing a voice feedback language on the settings screen, reusing
 * SettingsActivityTest's helpers through a static import. Before each test external storage is
 * mounted and a new stub server is started and used as the server URL; it is stopped afterwards.
 * pick() taps the language entry and then the row whose list value equals the language id.
 * install() marks a language as present in the content provider, so the app treats it as installed
 * without downloading. selected() reads the chosen id, where -1 means none.
 */
package app.ads;

import static app.ads.SettingsActivityTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.ListPreference;

import at.dradatro.server.stub.StubServer;

import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;
import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceFeedbackLanguageTest {

    private StubServer stub;
    private SettingsActivity activity;
    private ListPreference list;

    @Before
    public void startVoiceServer() throws Exception {
        // Downloaded packages are written to external storage, so it has to be mounted for
        // selection to succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        stub = StubServer.startAll(0);
        ServerConfig.baseUrl.set(stub.url());
    }

    @After
    public void stopVoiceServer() {
        stub.stop();
    }

    private void open() {
        activity = launch();
        list = (ListPreference) find(activity, "vfb_selected_language");
    }

    /** Picks the language in the list's dialog. */
    private void pick(int id) {
        click(activity, "vfb_selected_language");
        // Values of the list are language ids written as strings, so the id is converted before
        // looking up its row in the dialog.
        int index = list.findIndexOfValue(String.valueOf(id));
        ((android.app.AlertDialog) latestDialog()).getListView().performItemClick(null, index, index);
        idle();
    }

    private static void install(int id, String version) {
        VoiceFeedbackLanguageInfo info = VoiceFeedbackSettings.get().getLanguageInfo(id);
        // Availability and a version are set on the language's info and written through the
        // content provider manager, so the screen reads this id as installed at that version.
        info.isAvailable.set(true);
        info.version.set(version);
        VoiceFeedbackContentProviderManager.getInstance(RuntimeEnvironment.getApplication()).updateVoiceFeedbackLanguage(info);
    }

    private static int selected() {
        return VoiceFeedbackSettings.get().selectedLanguageId.get();
    }

    @Test
    public void installedCurrentLanguageIsSelectedAtOnceUnwritableStorageSelectsNothing() {
        // With version "2" of language 3 installed, picking it selects it at once, without a
        // download dialog.
        install(3, "2");
        open();
        assertEquals("English (female)", list.getEntries()[0].toString());
        assertEquals("Deutsch (male)", list.getEntries()[3].toString());

        // Read-only storage makes picking language 4 show the not-writable toast, close the dialog
        // and leave nothing selected.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        pick(4);
        assertEquals(activity.getString(R.string.sd_not_writable), ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
        assertEquals(-1, selected());

        pick(3);
        assertEquals(3, selected());
        assertEquals("3", list.getValue());
        assertEquals("Deutsch (female)", list.getSummary().toString());
        assertEquals("settings_voicefeedback", tracked.get(tracked.size() - 1));
    }

    @Test
    public void yesDownloadsFromTheVoiceServerStoresAndSelects() throws Exception {
        open();
        // Language 4 is not installed, so picking it asks whether to download the package.
        pick(4);
        Dialog confirm = latestDialog();
        assertEquals(activity.getString(R.string.settings_download_language_package), message(confirm));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // The download runs in the background; selection switches to 4 only after it has finished.
        waitFor(() -> selected() == 4);
        assertEquals("4", list.getValue());
        assertEquals("Deutsch (male)", list.getSummary().toString());
        // The package was unpacked below the external files directory, in audio/de1.
        assertTrue(new File(activity.getExternalFilesDir(null), "audio/de1/rest.mp3").isFile());

        VoiceFeedbackLanguageInfo stored = new VoiceFeedbackLanguageInfo(4, "de", VoiceFeedbackLanguageInfo.GENDER_MALE, "2", "german_male");
        // Loading the stored record into a new info with version "2" shows that the saved package
        // counts as available and current.
        VoiceFeedbackContentProviderManager.getInstance(activity).loadVoiceFeedbackLanguages(Collections.singletonList(stored));
        assertTrue(stored.isLanguageAvailableAndActual());

        // The voice feedback service now speaks from the unpacked files.
        List<String> played = Collections.synchronizedList(new ArrayList<>());
        // Each prepared media source is recorded by its data source; MediaInfo gives a 200 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        ServiceController<VoiceFeedbackService> service = Robolectric.buildService(VoiceFeedbackService.class).create();
        // The rest event makes the created service speak; playback starts asynchronously, so the
        // test waits for the first recorded source.
        EventBus.getDefault().post(new RestNowSpeakEvent());
        waitFor(() -> !played.isEmpty());
        service.destroy();
        // The first sound played is the unpacked rest file, not a bundled asset.
        assertEquals(new File(activity.getExternalFilesDir(null), "audio/de1/rest.mp3").getAbsolutePath(), played.get(0));
    }

    @Test
    public void failingServerAndUnreachableServerShowTheirDialogs() throws Exception {
        open();
        // An unknown path makes the server answer with an error, which shows the voice download
        // error dialog.
        ServerConfig.baseUrl.set(stub.url() + "/missing");
        pick(5);
        Dialog confirm = latestDialog();
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // Done once a new dialog has replaced the confirmation.
        waitFor(() -> latestDialog() != confirm);
        assertEquals(activity.getString(R.string.error_voice_download), message(latestDialog()));

        ServerConfig.baseUrl.set(stub.url());
        // With the server stopped, the same download fails to connect and shows the network error
        // dialog instead.
        stub.stop();
        pick(5);
        Dialog confirmAgain = latestDialog();
        press(confirmAgain, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> latestDialog() != confirmAgain);
        assertEquals(activity.getString(R.string.network_error), message(latestDialog()));
        // Neither failed download selects the language.
        assertEquals(-1, selected());
    }

    @Test
    public void noKeepsTheInstalledOlderPackage() {
        // Version "1" of language 5 counts as older, so picking it offers an update instead of a
        // download.
        install(5, "1");
        open();
        pick(5);
        Dialog confirm = latestDialog();
        assertEquals(activity.getString(R.string.settings_update_language_package), message(confirm));
        // Declining the update still selects the installed package, and its summary marks the
        // update as available.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, selected());
        assertEquals("5", list.getValue());
        assertEquals("français (male) (update available)", list.getSummary().toString());
    }
}
