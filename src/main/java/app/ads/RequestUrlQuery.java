/*
 * Parameterised query for request rows whose url matches the given LIKE pattern.
 */
package app.ads;

public final class RequestUrlQuery implements SqlQuery {

  private final String url;

  public RequestUrlQuery(String url) {
    this.url = url;
  }

  @Override
  public final String getSql() {
    // A % or _ in the bound url acts as a wildcard.
    return "SELECT * FROM request WHERE url LIKE ?;";
  }

  @Override
  public final String[] getArgs() {
    return new String[]{url};
  }

}
