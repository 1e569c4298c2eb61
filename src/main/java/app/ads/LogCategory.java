/*
 * One constant only, so every categorized message shares the single area CONCURRENCY.
 */
package app.ads;

/**
 * Areas that AdLog messages belong to.
 */
enum LogCategory {
    CONCURRENCY
}
