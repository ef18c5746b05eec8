/*
 * Built once through its constructor, then stored and read back by Gson under the SerializedName
 * keys; the fields have no setters.
 */
package isi.technology.buffalotransportation.Model.Signature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A signature upload kept as JSON in the offline queue: the image path and the form values to
 * send with it later.
 */
public class SignatureRequest {

    @Expose
    @SerializedName("file")
    private String file;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("content_type")
    private String content_type;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("many_routes")
    private boolean many_routes;

    /**
     * With no no-arg constructor, Gson rebuilds queued objects without calling this one, so a
     * default added here or as a field initializer would be skipped on read.
     */
    public SignatureRequest(String file, String id, String content_type, String type, boolean many_routes) {
        this.file = file;
        this.id = id;
        this.content_type = content_type;
        this.type = type;
        this.many_routes = many_routes;
    }

    public String getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getType() {
        return type;
    }
}
