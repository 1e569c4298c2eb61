/*
 * Implementations supply the item count and one item per position, read-only.
 */
package common;

/**
 * A fixed list of items a screen offers to choose from.
 */
public interface DataSource<T> {

    int getCount();

    T getItem(int position);
}
