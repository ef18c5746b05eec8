package isi.technology.buffalotransportation.SKOfflineMaps.database;

import com.zentatec.ngx.sdktools.download.SKToolsDownloadItem;

/**
 * A downloadable resource of the offline-map catalogue and its download state: 0 not queued,
 * 1 queued, 2 downloading, 3 paused, 4 downloaded, 5 installing, 6 installed.
 */
public abstract class DownloadResource {

    private String code;
    /**
     * A byte holding one of the states 0 to 6 listed above; MapsDAO stores it as an integer and
     * narrows it back to a byte.
     */
    private byte downloadState;
    private long noDownloadedBytes;
    private String downloadPath;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public byte getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(byte downloadState) {
        this.downloadState = downloadState;
    }

    public long getNoDownloadedBytes() {
        return noDownloadedBytes;
    }

    public void setNoDownloadedBytes(long noDownloadedBytes) {
        this.noDownloadedBytes = noDownloadedBytes;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * @return the item that the download manager downloads for this resource, with its state and
     * downloaded bytes
     */
    public abstract SKToolsDownloadItem toDownloadItem();
}
