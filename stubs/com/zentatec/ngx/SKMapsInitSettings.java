/*
 * Stand-in for the map SDK's SKMapsInitSettings (the SDK is not in this tree): keeps the settings
 * the app gives; the offline maps live in the "Maps/" folder of the map resources path.
 */
package com.zentatec.ngx;

public class SKMapsInitSettings {

    private String mapResourcesPath;

    private String preinstalledMapsPath;

    private String mapDetailLevel;

    private int connectivityMode;

    public String getMapResourcesPath() {
        return mapResourcesPath;
    }

    public void setMapResourcesPath(String mapResourcesPath) {
        this.mapResourcesPath = mapResourcesPath;
    }

    public String getPreinstalledMapsPath() {
        return preinstalledMapsPath;
    }

    public void setPreinstalledMapsPath(String preinstalledMapsPath) {
        this.preinstalledMapsPath = preinstalledMapsPath;
    }

    public String getMapDetailLevel() {
        return mapDetailLevel;
    }

    public void setMapDetailLevel(String mapDetailLevel) {
        this.mapDetailLevel = mapDetailLevel;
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
