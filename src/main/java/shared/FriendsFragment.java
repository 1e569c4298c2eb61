/*
 * Shows the signed-in user's friends, and on request the suggestions, as plain text rows in a
 * scrolling column. onResume loads JSON from the friends server on an I/O thread and renders it on
 * the main thread; it does this when nothing is loaded yet or when the configuration asks for a
 * sync on every showing, and otherwise it renders the cached response. render rebuilds every row
 * from data and the showSuggestions flag, so showSuggestions may come before or after the load and
 * the next render still includes the suggestions. onDestroyView disposes a load still in flight.
 */
package shared;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.pullup.pro.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import app.ads.GoogleSignInManager;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's friends (and, once asked, the friend suggestions) from the friends server, the user
 * to highlight marked. Fetched when first shown, and again on each showing if syncFriendsWhenShown.
 */
public class FriendsFragment extends Fragment {

    /**
     * Read from the "friendsConfig" argument in onCreateView; onResume and addSection use it, so
     * the arguments must carry it.
     */
    private FriendsConfiguration configuration;
    private LinearLayout list;
    /**
     * Last successfully loaded response. It stays null until the first load succeeds, and a failed
     * reload keeps the previous one.
     */
    private JSONObject data;
    /**
     * Never reset once set, so every later render shows the suggestions.
     */
    private boolean showSuggestions;
    private Disposable loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        configuration = getArguments().getParcelable("friendsConfig");
        // A ScrollView holds a single child, so the rows go into this vertical layout inside it.
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on the first showing; later showings reuse data unless syncFriendsWhenShown is
        // set.
        if (data == null || configuration.syncFriendsWhenShown) {
            // fetch runs on an I/O thread and its result is handled on the main thread, where it
            // replaces data and redraws. An error is only logged, and the rows stay as they were.
            loading = Single.fromCallable(this::fetch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        data = result;
                        render();
                    }, error -> Logger.tag("FriendsFragment").w(error, "friends not loaded"));
        } else {
            render();
        }
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            // Keeps the result callback from rendering into the rows of a view that is gone.
            loading.dispose();
        }
        super.onDestroyView();
    }

    /** Shows the suggestions below the friends. */
    public void showSuggestions() {
        showSuggestions = true;
        // Without data there is nothing to draw yet; the flag alone makes the render after the
        // load include the suggestions.
        if (data != null) {
            render();
        }
    }

    private JSONObject fetch() throws IOException, JSONException {
        URL url = new URL(ServerConfig.baseUrl.get() + "/friends?user_id=" + GoogleSignInManager.getInstance().userId.get());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // A non-200 answer becomes an IOException, which reaches the subscriber's error
            // callback like any other failure of fetch.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("friends server answered " + connection.getResponseCode());
            }
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw NoSuchElementException instead.
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(scanner.next());
            }
        } finally {
            // Runs both after the return and when parsing or reading throws.
            connection.disconnect();
        }
    }

    private void render() {
        // Clearing first keeps repeated renders, one per showing or per showSuggestions call, from
        // stacking duplicate rows.
        list.removeAllViews();
        addSection(R.string.friends_title, data.optJSONArray("friends"));
        if (showSuggestions) {
            addSection(R.string.friends_suggestions, data.optJSONArray("suggestions"));
        }
    }

    private void addSection(int title, JSONArray users) {
        addRow(getString(title));
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            String name = user.optString("name");
            // Only the row whose id equals userIdToHighlight uses the highlighted format, with the
            // name filled in. optString yields an empty string for a missing id or name.
            addRow(user.optString("id").equals(configuration.userIdToHighlight) ? getString(R.string.friends_highlighted, name) : name);
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        list.addView(row);
    }
}
