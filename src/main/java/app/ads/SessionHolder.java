package app.ads;

public final class SessionHolder {
  /**
   * Non-final and package-visible, so the held session can be replaced while the holder is shared.
   */
  Session session;

  public SessionHolder(Session session) {
    this.session = session;
  }
}
