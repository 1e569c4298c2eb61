package com.dradatro.android.pushup.events.ui;

import app.ads.BaseEvent;

/**
 * Posted when the user exits the app from the settings; open screens close on it.
 */
public class ExitApplicationEvent extends BaseEvent {
}
