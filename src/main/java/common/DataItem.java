/*
 * Immutable pair: id is the value stored when the item is chosen and title is the text displayed.
 * Both are set once.
 */
package common;

/**
 * One choice of a DataSource: the value kept in the data and the text shown for it.
 */
public final class DataItem {

    private final String id;
    private final String title;

    public DataItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
