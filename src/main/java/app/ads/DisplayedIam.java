/*
 * Value pair of a campaign id and a timestamp; equality, hashing and the text form all use both
 * fields.
 */
package app.ads;

public final class DisplayedIam {

  public String campaignId;
  public long timestamp;

  public DisplayedIam(String campaignId, long timestamp) {
    this.campaignId = campaignId;
    this.timestamp = timestamp;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    DisplayedIam that = (DisplayedIam) o;

    if (timestamp != that.timestamp) {
      return false;
    }
    // A null campaignId equals only another null campaignId, so two records with null ids and the
    // same timestamp are equal.
    if (campaignId != null) {
      return campaignId.equals(that.campaignId);
    } else {
      return that.campaignId == null;
    }
  }

  @Override
  public final int hashCode() {
    int result = campaignId != null ? campaignId.hashCode() : 0;
    // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves.
    result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
    return result;
  }

  @Override
  public final String toString() {
    return "DisplayedIam{" +
      "campaignId='" + campaignId + '\'' +
      ", timestamp=" + timestamp +
      '}';
  }
}
