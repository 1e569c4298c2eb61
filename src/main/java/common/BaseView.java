package common;

/**
 * Marks the screen side of a presenter/view pair.
 */
public interface BaseView {
}
