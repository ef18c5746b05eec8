/*
 * Stand-in for the dispatch server's commons calls (part of DispatchServer): the tablet settings
 * and the app's version in the store.
 */
package dispatch;

public class Commons {

    private final DispatchServer server;

    Commons(DispatchServer server) {
        this.server = server;
        server.on("GET", "commons/tablet_settings/", true, r -> server.data.get("tablet_settings"));
        server.on("GET", "commons/tablet_url/", false, r -> server.data.get("tablet_url"));
    }

    /** A new version of the app is out in the store: commons/tablet_url/ answers it from now on. */
    public void release(String appVersion) {
        synchronized (server) {
            server.data.getAsJsonObject("tablet_url").addProperty("app_version", appVersion);
        }
    }
}
