/*
 * Gson model of one dispatch message as the server sends it; every field is filled from JSON and
 * read through getters, and with no setters the object is not changed on the device.
 */
package isi.technology.buffalotransportation.Model.Attention;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A message from dispatch with optional text and a document or image url. One with need_confirm
 * asks for the driver's signature.
 */
public class AttentionMessage {

    /**
     * The value to pass to AttentionRead.addMessage once the driver has seen the message.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("is_read")
    private boolean is_read;

    @Expose
    @SerializedName("need_confirm")
    private boolean need_confirm;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public boolean isNeed_confirm() {
        return need_confirm;
    }
}
