/*
 * Fetches a voice package zip over HTTP and unpacks it into a per-language folder on external
 * storage. downloadLanguage only starts a named thread. download then runs its steps in order:
 * build the URL, connect, require HTTP 200, read the whole body into memory, create the folder,
 * and unpack. Each failing step ends the run with one onError call whose code names the stage, and
 * a full run ends with onSuccess(0, null).
 */
package com.dradatro.android.voicefeedback;

import android.content.Context;

import app.ads.DownloadListener;

import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.common.util.StorageUtil;
import com.dradatro.android.common.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Downloads a voice package (a zip of sound files) from the voice server and unpacks it into the
 * external storage folder audio/<language>1/ that the voice feedback service plays from. Runs on a
 * background thread and reports to the listener there.
 */
public class VoiceFeedbackDownloadManager {

    /**
     * Codes passed to onError. NETWORK means the connection could not be made. DOWNLOAD means a
     * bad status, a failed transfer or a broken zip. STORAGE means a folder or file could not be
     * written.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_DOWNLOAD = -2;
    public static final int ERROR_STORAGE = -4;

    private static final String TAG = "VoiceFeedbackDownload";

    private final Context context;
    private final DownloadListener listener;

    public VoiceFeedbackDownloadManager(Context context, DownloadListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Fetches package systemName in the given version for the app; serverUrl null means the voice
     * server of ServerConfig.baseUrl.
     */
    public void downloadLanguage(final String langName, final String version, final int gender, final String appName,
                                 final String serverUrl, final String systemName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The server default is resolved on the worker thread, so a null serverUrl picks
                // up whatever ServerConfig.baseUrl holds when the thread runs.
                download(langName, version, gender, appName, serverUrl == null ? ServerConfig.baseUrl.get() : serverUrl, systemName);
            }
        }, TAG).start();
    }

    private void download(String langName, String version, int gender, String appName, String serverUrl, String systemName) {
        HttpURLConnection connection;
        try {
            // Path parts and the app name are URL-encoded. E.g. systemName "english_female",
            // version "2", gender 1 and app "x" give serverUrl +
            // "/voice/english_female/2.zip?gender=1&app=x".
            URL url = new URL(serverUrl + "/voice/" + URLEncoder.encode(systemName, "UTF-8") + "/" + URLEncoder.encode(version, "UTF-8")
                    + ".zip?gender=" + gender + "&app=" + URLEncoder.encode(appName, "UTF-8"));
            Logger.debug(TAG, "downloading " + url);
            connection = (HttpURLConnection) url.openConnection();
            // A connect timeout throws inside this block and is reported as ERROR_NETWORK. A read
            // timeout comes later and is reported as ERROR_DOWNLOAD.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.connect();
        } catch (IOException e) {
            listener.onError(ERROR_NETWORK, e, "voice server not reachable");
            return;
        }
        byte[] zip;
        try {
            // Any status but 200, including other 2xx codes, is reported as ERROR_DOWNLOAD with no
            // exception attached.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                listener.onError(ERROR_DOWNLOAD, null, "voice server answered " + status);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                zip = readAll(in);
            }
        } catch (IOException e) {
            listener.onError(ERROR_DOWNLOAD, e, "download failed");
            return;
        } finally {
            // Runs on every exit from this block, including the early returns, so the connection
            // is released before any storage work starts.
            connection.disconnect();
        }

        String externalPath = StorageUtil.getExternalStoragePath(context);
        File folder = new File(externalPath, "audio" + File.separator + langName + "1");
        // An existing folder is reused without being emptied. Files with the same name are
        // overwritten, and others from an earlier package stay.
        if (externalPath == null || (!folder.isDirectory() && !folder.mkdirs())) {
            listener.onError(ERROR_STORAGE, null, "cannot create " + folder);
            return;
        }
        try {
            unpack(zip, folder);
        } catch (ZipException e) {
            listener.onError(ERROR_DOWNLOAD, e, "broken voice package");
            return;
        } catch (IOException e) {
            listener.onError(ERROR_STORAGE, e, "cannot write " + folder);
            return;
        }
        listener.onSuccess(0, null);
    }

    /** Writes the zip's files into folder; an entry that would leave the folder breaks the package. */
    private static void unpack(byte[] zip, File folder) throws IOException {
        // The trailing separator makes the prefix test exact: with root /x/en1/, a file in the
        // sibling /x/en10/ does not pass by accident.
        String root = folder.getCanonicalPath() + File.separator;
        int files = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(folder, entry.getName());
                // Canonical paths resolve "..", so an entry named "../a.mp3" ends outside root and
                // the package fails as broken. Files written before that entry stay.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new ZipException("entry outside the package folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Entries may arrive without their directory entries, so parent folders are
                // created as they are needed.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // copy reads only the current entry, because ZipInputStream reports end of
                    // stream at the end of each entry. Closing out leaves in open for the next
                    // entry.
                    copy(in, out);
                }
                files++;
            }
        }
        // An archive with no entries, or with only directory entries, leaves the loop with files
        // at 0 and is rejected as broken.
        if (files == 0) {
            throw new ZipException("voice package holds no files");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // The loop stops when read returns -1. The buffer is never empty, so read blocks instead
        // of returning 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
