/*
 * Plain holder filled through its setters, with no JSON mapping.
 */
package isi.technology.buffalotransportation.Model.Map;

/**
 * Code and display name of one offline map package, handed from the map list to the download
 * dialog.
 */
public class MapInfo {

    /**
     * Both fields start null and stay so until their setters are called.
     */
    private String map_code;

    private String map_name;

    public String getMap_code() {
        return map_code;
    }

    public void setMap_code(String map_code) {
        this.map_code = map_code;
    }

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }
}
