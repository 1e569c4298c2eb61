/*
 * Application subclass that supplies the push-up app's configuration, returning a new
 * PushUpAppConfiguration each time the base application asks for one.
 */
package com.dradatro.android.pushup.pro;

import android.content.Context;

import com.dradatro.android.common.AppConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.pushup.PushUpAppConfiguration;

public class DradatroPushUpApplication extends DradatroBaseApplication {

    @Override
    public AppConfiguration createAppConfiguration(Context context) {
        return new PushUpAppConfiguration();
    }

}
