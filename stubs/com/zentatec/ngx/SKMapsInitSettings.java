/*
 * Stand-in for the map SDK's SKMapsInitSettings (the SDK is not in this tree): keeps the map
 * resources path and the connectivity mode the app gives (there are no preinstalled maps and no
 * detail levels to choose from); the offline maps live in the "Maps/" folder of the map resources
 * path.
 */
package com.zentatec.ngx;

public class SKMapsInitSettings {

    private String mapResourcesPath;

    private int connectivityMode;

    public String getMapResourcesPath() {
        return mapResourcesPath;
    }

    public void setMapResourcesPath(String mapResourcesPath) {
        this.mapResourcesPath = mapResourcesPath;
    }

    public void setPreinstalledMapsPath(String preinstalledMapsPath) {
    }

    public void setMapDetailLevel(String mapDetailLevel) {
    }

    public int getConnectivityMode() {
        return connectivityMode;
    }

    public void setConnectivityMode(int connectivityMode) {
        this.connectivityMode = connectivityMode;
    }

    /**
     * @return the folder of the offline maps, ending in a slash
     */
    public String getMapsPath() {
        return mapResourcesPath + "Maps/";
    }
}
