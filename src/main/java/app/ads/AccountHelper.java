/*
 * Looks up the device account of ACCOUNT_TYPE through AccountManager, from one shared instance.
 * getInstance stores only the application context, so no activity is kept alive, and it replaces
 * the instance only when that context differs. The account field is left for callers to set.
 */
package app.ads;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The app's account on the device (AccountManager), if one has been added.
 */
final class AccountHelper {

    static final String ACCOUNT_TYPE = "com.dradatro.android.account";

    private static AccountHelper instance;

    private final Context context;
    /** The account the login works with. */
    Account account;

    private AccountHelper(Context context) {
        this.context = context;
    }

    static synchronized AccountHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AccountHelper(appContext);
        }
        return instance;
    }

    /** The first account of the app's type on the device, or null. */
    Account findAccount() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        // An empty result gives null; when there are several accounts, the first in
        // AccountManager's order is returned.
        return accounts.length > 0 ? accounts[0] : null;
    }
}
