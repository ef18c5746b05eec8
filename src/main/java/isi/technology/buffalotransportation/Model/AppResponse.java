/*
 * Gson-mapped holder for one string that is read from and written to the JSON key app_version.
 */
package isi.technology.buffalotransportation.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppResponse {

    @Expose
    @SerializedName("app_version")
    protected String app_version;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
