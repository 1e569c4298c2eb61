package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.dradatro.server.stub.StubServer;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ServerConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user does (README: the start command): the Application, then the launcher
 * activity, and prints what the screen shows. Not part of the test run (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.startAll(0);
        ServerConfig.baseUrl.set(server.url());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + ", configuration "
                + ProjectConfiguration.getInstance().getClass().getName() + ", pro " + ProjectConfiguration.getInstance().isPro()
                + ", stand-in server " + server.url());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            for (int second = 0; second <= 6; second++) {
                Thread.sleep(1000);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                System.out.println("Screen " + activity.getClass().getSimpleName() + " after " + second + " s: " + texts(activity.getWindow().getDecorView()));
            }
        }
        server.stop();
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
