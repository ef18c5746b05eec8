package isi.technology.buffalotransportation.SKOfflineMaps.database;

import com.zentatec.ngx.sdktools.download.SKToolsDownloadItem;

/**
 * An offline map package of the catalogue. It downloads in three files: the SKM map data, the
 * ZIP of the map's extra data, and the TXG texture file.
 */
public class MapDownloadResource extends DownloadResource {

    private String name;
    private String type;
    private long skmFileSize;
    private long zipFileSize;
    private long txgFileSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the catalogue type, e.g. "country", "state" or "city"
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSkmFileSize() {
        return skmFileSize;
    }

    public void setSkmFileSize(long skmFileSize) {
        this.skmFileSize = skmFileSize;
    }

    public long getZipFileSize() {
        return zipFileSize;
    }

    public void setZipFileSize(long zipFileSize) {
        this.zipFileSize = zipFileSize;
    }

    /**
     * Example with the catalogue sample: 21500000 + 78400000 = 99900000 bytes; the TXG file is not
     * counted.
     */
    public long getSkmAndZipFilesSize() {
        return skmFileSize + zipFileSize;
    }

    public long getTXGFileSize() {
        return txgFileSize;
    }

    public void setTXGFileSize(long txgFileSize) {
        this.txgFileSize = txgFileSize;
    }

    @Override
    public SKToolsDownloadItem toDownloadItem() {
        // The sizes go into the array in the same SKM, ZIP, TXG order as the fields. The state and
        // the downloaded byte count are passed as the base class holds them right now, so they are
        // current only if the caller updated them first.
        return new SKToolsDownloadItem(getCode(), new long[]{skmFileSize, zipFileSize, txgFileSize},
                getDownloadState(), getNoDownloadedBytes());
    }
}
