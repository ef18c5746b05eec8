/*
 * Stand-in for the map SDK tools' SKToolsDownloadListener (the SDK is not in this tree).
 */
package com.zentatec.ngx.sdktools.download;

public interface SKToolsDownloadListener {

    void onDownloadProgress(SKToolsDownloadItem downloadItem);

    void onDownloadCancelled(String itemCode);

    void onAllDownloadsCancelled();

    void onDownloadPaused(SKToolsDownloadItem downloadItem);

    void onInternetConnectionFailed(SKToolsDownloadItem downloadItem, boolean storageError);

    void onNotEnoughMemoryOnCurrentStorage(SKToolsDownloadItem downloadItem);

    void onInstallStarted(SKToolsDownloadItem downloadItem);

    void onInstallFinished(SKToolsDownloadItem downloadItem);
}
