/*
 * Implemented by callers that wait on a download; onError receives the code, the exception and a
 * message together.
 */
package app.ads;

/**
 * Result of a download: success, or an error code (-1 network unreachable, -2 download or server
 * failure, -4 storage) with its cause.
 */
public interface DownloadListener {

    void onSuccess(int failedPackages, Object failedPackageNames);

    void onError(int errorCode, Exception exception, String message);
}
