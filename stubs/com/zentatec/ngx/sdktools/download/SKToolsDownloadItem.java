/*
 * Stand-in for the map SDK tools' SKToolsDownloadItem (the SDK is not in this tree): one package
 * to download, as a row of steps (files) of known sizes, with its state, its downloaded bytes and
 * the step being downloaded.
 */
package com.zentatec.ngx.sdktools.download;

public class SKToolsDownloadItem {

    static final byte DOWNLOADING = 2;

    static final byte PAUSED = 3;

    static final byte DOWNLOADED = 4;

    static final byte INSTALLING = 5;

    static final byte INSTALLED = 6;

    private final String itemCode;

    private final long[] stepSizes;

    private byte downloadState;

    private long noDownloadedBytes;

    private byte currentStepIndex;

    /**
     * @param stepSizes the size in bytes of each step, in download order
     */
    public SKToolsDownloadItem(String itemCode, long[] stepSizes, byte downloadState, long noDownloadedBytes) {
        this.itemCode = itemCode;
        this.stepSizes = stepSizes;
        this.downloadState = downloadState;
        this.noDownloadedBytes = noDownloadedBytes;
    }

    public String getItemCode() {
        return itemCode;
    }

    long[] getStepSizes() {
        return stepSizes;
    }

    public byte getDownloadState() {
        return downloadState;
    }

    void setDownloadState(byte downloadState) {
        this.downloadState = downloadState;
    }

    public long getNoDownloadedBytes() {
        return noDownloadedBytes;
    }

    void setNoDownloadedBytes(long noDownloadedBytes) {
        this.noDownloadedBytes = noDownloadedBytes;
    }

    public byte getCurrentStepIndex() {
        return currentStepIndex;
    }

    public void setCurrentStepIndex(byte currentStepIndex) {
        this.currentStepIndex = currentStepIndex;
    }
}
