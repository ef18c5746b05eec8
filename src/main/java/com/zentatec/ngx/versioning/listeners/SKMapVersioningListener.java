package com.zentatec.ngx.versioning.listeners;

import com.zentatec.ngx.util.SKLogging;

/**
 * Receives the results of a map version check and version set. EMPTY is a fallback that only logs
 * each call.
 */
public interface SKMapVersioningListener {

    /**
     * Called when the map version was set.
     *
     * @param versionSet
     *            The version that was set.
     */
    public void onMapVersionSet(int versionSet);

    /**
     * Called when a new version is detected.
     *
     * @param currentVersion
     *            the new version code.
     */
    public void onNewVersionDetected(int currentVersion);

    /**
     * Called if a new version isn't detected.
     */
    public void onNoNewVersionDetected();

    /**
     * Called if the version file download timed out.
     */
    public void onVersionFileDownloadTimeout();

    /**
     * No-op implementation that writes a log line for each callback, so a caller can always invoke
     * a listener without a null check.
     */
    public class EMPTY implements SKMapVersioningListener {

        /**
         * Tags log lines with the interface name rather than EMPTY, so these entries group with
         * the listener they stand in for.
         */
        private static final String logTag = SKMapVersioningListener.class.getSimpleName();


        @Override
        public void onMapVersionSet(int versionSet) {
            // The byte argument is passed unchanged to SKLogging; every method here uses the same
            // value 1.
            SKLogging.writeLog(logTag, "onMapVersionSet called. No SKMapVersionListener was set!", (byte) 1);
        }

        @Override
        public void onNewVersionDetected(int currentVersion) {
            SKLogging.writeLog(logTag, "onNewVersionDetected called. No SKMapVersionListener was set!", (byte) 1);
        }

        @Override
        public void onNoNewVersionDetected() {
            SKLogging.writeLog(logTag, "onNoNewVersionDetected called. No SKMapVersionListener was set!", (byte) 1);
        }

        @Override
        public void onVersionFileDownloadTimeout() {
            SKLogging.writeLog(logTag, "onVersionFileDownloadTimeout called. No SKMapVersionListener was set!", (byte) 1);
        }
    }
}
