/*
 * Shared holder for a current session; its single static instance starts with a null session.
 */
package app.ads;

import com.dradatro.android.pushup.data.Session;

public final class SessionHolder {
  Session currentSession;

  private static final SessionHolder instance = new SessionHolder(null);

  public SessionHolder(Session session) {
    this.currentSession = session;
  }

  public static SessionHolder getInstance() {
    return instance;
  }
}
