/*
 * Holds one record from a server reply, which Gson maps from snake_case JSON keys such as
 * content_type, object_id and is_loaded. Gson can use the empty constructor and set the fields
 * directly, while the nine-argument constructor lets other code build an instance in one call.
 * Only getters and setters follow, with no checks or conversion.
 */
package isi.technology.buffalotransportation.Model.Signature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignatureResponse {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("content_type")
    private int content_type;

    @Expose
    @SerializedName("object_id")
    private int object_id;

    /**
     * Kept as the raw string from the JSON; nothing here parses it as a date, so callers must do
     * that themselves.
     */
    @Expose
    @SerializedName("created")
    private String created;

    /**
     * kind holds an integer code and kind_value a string sent beside it; nothing here checks that
     * the two agree.
     */
    @Expose
    @SerializedName("kind")
    private int kind;

    @Expose
    @SerializedName("kind_value")
    private String kind_value;

    @Expose
    @SerializedName("owner")
    private int owner;

    @Expose
    @SerializedName("size")
    private int size;

    @Expose
    @SerializedName("is_loaded")
    private boolean is_loaded;

    public SignatureResponse(){

    }

    /**
     * Arguments follow the field order; since most of them are ints, passing two in the wrong
     * order still compiles without warning.
     */
    public SignatureResponse(int id, int content_type, int object_id, String created, int kind, String kind_value, int owner, int size, boolean is_loaded) {
        this.id = id;
        this.content_type = content_type;
        this.object_id = object_id;
        this.created = created;
        this.kind = kind;
        this.kind_value = kind_value;
        this.owner = owner;
        this.size = size;
        this.is_loaded = is_loaded;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getKind_value() {
        return kind_value;
    }

    public void setKind_value(String kind_value) {
        this.kind_value = kind_value;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Named is_loaded() rather than isIs_loaded(), unlike the boolean getters in Route and
     * Odometer.
     */
    public boolean is_loaded() {
        return is_loaded;
    }

    public void setIs_loaded(boolean is_loaded) {
        this.is_loaded = is_loaded;
    }
}
