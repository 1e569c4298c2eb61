/*
 * STAND-IN for the social sign-in SDKs' result handling (Facebook's callback manager). The
 * stand-in sign-ins here open no screen of their own, so no activity result is ever theirs: each
 * one is only logged.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.common.util.log.Logger;

final class SocialLoginHandler {

    /**
     * Created eagerly when the class loads; getInstance ignores its Context and always returns
     * this one object.
     */
    private static final SocialLoginHandler instance = new SocialLoginHandler();

    static SocialLoginHandler getInstance(Context context) {
        return instance;
    }

    /**
     * Handles no request code: every result passed in is only written to the debug log, and the
     * activity and data are left untouched.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.tag("SocialLoginHandler").d("result " + requestCode + "/" + resultCode + " is not a social sign-in's");
    }

    private SocialLoginHandler() {
    }
}
