/*
 * Shows a promo-code field and checks the entered code against the promo-code server. A click on
 * redeem reads the trimmed input and runs redeem on a new thread, because redeem does blocking
 * network I/O. The outcome is then posted back to the main looper, where views may be touched. A
 * result of 0 marks the code redeemed through PromoCodeHelper and dismisses the dialog. Any other
 * value is a string resource shown in the message view.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.pullup.pro.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Asks for a promo code and has the promo-code server check it. An accepted code is stored as
 * redeemed and closes the dialog; a refused one shows why and the dialog stays.
 */
public final class PromoCodeDialog extends Dialog {

    /**
     * Bound to the main looper, so results posted from the worker thread run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PromoCodeDialog(Activity activity) {
        super(activity);
        setTitle(R.string.promo_code);
        setContentView(R.layout.dialog_promo_code);
        findViewById(R.id.promo_code_redeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String code = ((EditText) findViewById(R.id.promo_code_input)).getText().toString().trim();
                // Each click starts its own thread, so several clicks send several requests.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final int message = redeem(code);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (message == 0) {
                                    PromoCodeHelper.getInstance(getContext()).setPromoCodeRedeemed();
                                    dismiss();
                                } else {
                                    ((TextView) findViewById(R.id.promo_code_message)).setText(message);
                                }
                            }
                        });
                    }
                }, "promo-code").start();
            }
        });
    }

    /** 0 when the server accepts the code, else the message to show. */
    private static int redeem(String code) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.baseUrl.get() + "/promocode").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // Sends the code as form data; for example, the code "AB 1" goes out as code=AB+1.
                out.write(("code=" + URLEncoder.encode(code, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, such as 400 or 500, counts as refused. Only an IOException, such
            // as no connection, gives the network error.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : R.string.promo_code_refused;
        } catch (IOException e) {
            return R.string.network_error;
        }
    }
}
