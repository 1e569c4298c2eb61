/*
 * Pairs SQL text with the arguments bound to its placeholders.
 */
package app.ads;

/**
 * An SQL statement with its bound arguments.
 */
public interface SqlQuery {

    String getSql();

    String[] getArgs();
}
