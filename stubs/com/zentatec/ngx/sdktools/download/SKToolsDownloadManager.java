/*
 * Stand-in for the map SDK tools' SKToolsDownloadManager (the SDK is not in this tree). Nothing is
 * fetched from the network: a background thread works through the queue, counting each item's
 * steps up from its own sizes in a few chunks with a short pause between them and reporting each
 * chunk as progress; then it reports the item downloaded, installs it through SKPackageManager
 * and reports the install. Pausing stops the thread and empties the queue (the caller hands the
 * items over again to resume); cancelling takes an item out of the queue.
 */
package com.zentatec.ngx.sdktools.download;

import com.zentatec.ngx.packages.SKPackageManager;

import java.util.ArrayList;
import java.util.List;

public class SKToolsDownloadManager {

    private static final int CHUNKS_PER_STEP = 4;

    private static final long CHUNK_MILLIS = 100L;

    private static SKToolsDownloadManager instance;

    private volatile SKToolsDownloadListener listener;

    private final List<SKToolsDownloadItem> queue = new ArrayList<>();

    private Thread downloadThread;

    private boolean pauseRequested;

    private SKToolsDownloadManager() {
    }

    /**
     * @param listener hears of every download from now on
     */
    public static synchronized SKToolsDownloadManager getInstance(SKToolsDownloadListener listener) {
        if (instance == null) {
            instance = new SKToolsDownloadManager();
        }
        instance.listener = listener;
        return instance;
    }

    /**
     * @param mapResourcesPath the SDK's map resources path (SKPackageManager installs into the
     *                         maps folder under it, which SKMaps' settings name)
     */
    public synchronized void startDownload(List<SKToolsDownloadItem> downloadItems, String mapResourcesPath) {
        queue.addAll(downloadItems);
        if (downloadThread == null) {
            pauseRequested = false;
            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadQueue();
                }
            }, "map download");
            downloadThread.start();
        }
    }

    public synchronized boolean isDownloadProcessRunning() {
        return downloadThread != null;
    }

    public synchronized void pauseDownloadThread() {
        pauseRequested = true;
    }

    /**
     * @return whether the item was in the queue; if so, the listener hears of the cancellation
     */
    public boolean cancelDownload(String itemCode) {
        boolean removed = false;
        synchronized (this) {
            for (int i = 0; i < queue.size() && !removed; i++) {
                if (queue.get(i).getItemCode().equals(itemCode)) {
                    queue.remove(i);
                    removed = true;
                }
            }
        }
        if (removed) {
            listener.onDownloadCancelled(itemCode);
        }
        return removed;
    }

    private void downloadQueue() {
        while (true) {
            SKToolsDownloadItem item;
            synchronized (this) {
                if (queue.isEmpty()) {
                    downloadThread = null;
                    return;
                }
                item = queue.get(0);
            }
            if (!download(item)) {
                continue;
            }
            synchronized (this) {
                queue.remove(item);
            }
            item.setDownloadState(SKToolsDownloadItem.INSTALLING);
            listener.onInstallStarted(item);
            if (SKPackageManager.getInstance().installOfflinePackage(item.getItemCode())) {
                item.setDownloadState(SKToolsDownloadItem.INSTALLED);
                listener.onInstallFinished(item);
            } else {
                listener.onNotEnoughMemoryOnCurrentStorage(item);
            }
        }
    }

    /**
     * @return true when the item is downloaded; false when it was cancelled or paused (a pause
     * empties the queue)
     */
    private boolean download(SKToolsDownloadItem item) {
        long[] stepSizes = item.getStepSizes();
        long stepEnd = 0;
        for (int step = 0; step < stepSizes.length; step++) {
            stepEnd += stepSizes[step];
            if (step < item.getCurrentStepIndex()) {
                continue;
            }
            item.setCurrentStepIndex((byte) step);
            long chunk = Math.max(stepSizes[step] / CHUNKS_PER_STEP, 1);
            while (item.getNoDownloadedBytes() < stepEnd) {
                try {
                    Thread.sleep(CHUNK_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                boolean paused;
                synchronized (this) {
                    if (!queue.contains(item)) {
                        return false;
                    }
                    paused = pauseRequested;
                    if (paused) {
                        pauseRequested = false;
                        queue.clear();
                        item.setDownloadState(SKToolsDownloadItem.PAUSED);
                    } else {
                        item.setDownloadState(SKToolsDownloadItem.DOWNLOADING);
                        item.setNoDownloadedBytes(Math.min(item.getNoDownloadedBytes() + chunk, stepEnd));
                    }
                }
                if (paused) {
                    listener.onDownloadPaused(item);
                    return false;
                }
                listener.onDownloadProgress(item);
            }
        }
        item.setDownloadState(SKToolsDownloadItem.DOWNLOADED);
        listener.onDownloadProgress(item);
        return true;
    }
}
