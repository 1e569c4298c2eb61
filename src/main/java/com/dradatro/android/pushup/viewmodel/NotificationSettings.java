/*
 * Groups four notification preferences, each an a_2 given its value type, one of the key constants
 * below and a default value.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.ah;
import com.dradatro.android.common.util.b.a_2;

import java.util.Calendar;

public class NotificationSettings
{

    public static final String KEY_NOTIFICATION = "Notification";
    public static final String KEY_NOTIFICATION_ENABLED = "NotificationEnabled";
    public static final String KEY_NOTIFICATION_TIME = "NotificationTime";
    public static final String KEY_NOTIFICATION_VIBRATION = "NotificationVibration";
    public static final String KEY_NOTIFICATION_CALENDAR_ENTRY = "NotificationCalendarEntry";
    public a_2<Boolean> notificationEnabled = new a_2<>(Boolean.class, KEY_NOTIFICATION_ENABLED, false);
    /**
     * The default is Calendar.getInstance() at construction, so it holds the current date and time
     * in the default zone; only this field also gets an ah instance.
     */
    public a_2<Calendar> notificationTime = new a_2<>(Calendar.class, KEY_NOTIFICATION_TIME, Calendar.getInstance(), new ah());
    /**
     * Vibration defaults to on, unlike the other two Boolean settings.
     */
    public a_2<Boolean> notificationVibration = new a_2<>(Boolean.class, KEY_NOTIFICATION_VIBRATION, true);
    public a_2<Boolean> notificationCalendarEntry = new a_2<>(Boolean.class, KEY_NOTIFICATION_CALENDAR_ENTRY, false);


}
