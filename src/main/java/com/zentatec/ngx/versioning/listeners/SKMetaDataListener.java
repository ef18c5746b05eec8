package com.zentatec.ngx.versioning.listeners;

import com.zentatec.ngx.util.SKLogging;

/**
 * Receives the result code of a metadata download. EMPTY is a fallback that only logs the call.
 */
public interface SKMetaDataListener {

    /**
     * Called when a metadata download finished.
     *
     * @param errorCode the result code of the download.
     */
    public void onMetaDataDownloadFinished(int errorCode);

    /**
     * Logs instead of acting, so a metadata download can report its result even when no listener
     * was registered.
     */
    public class EMPTY implements SKMetaDataListener {

        private static final String logTag = SKMetaDataListener.class.getSimpleName();


        @Override
        public void onMetaDataDownloadFinished(int errorCode) {
            SKLogging.writeLog(logTag, "onMetaDataDownloadFinished called. No SKMetaDataListener was set!", (byte) 1);
        }
    }
}
