/*
 * Stand-in for the dispatch server's commons calls (part of DispatchServer): the tablet settings
 * and the app's version in the store.
 */
package dispatch;

public class Commons {

    Commons(DispatchServer server) {
        server.on("GET", "commons/tablet_settings/", true, r -> server.data.get("tablet_settings"));
        server.on("GET", "commons/tablet_url/", false, r -> server.data.get("tablet_url"));
    }
}
