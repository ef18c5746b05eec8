/*
 * Carries the three values sent to create a note. Gson maps them to the JSON keys "content_type",
 * "object_id" and "note_text", and no value is checked.
 */
package isi.technology.buffalotransportation.Model.Notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoteCreateData{
    @Expose
    @SerializedName("content_type")
    private int content_type;

    @Expose
    @SerializedName("object_id")
    private int object_id;

    @Expose
    @SerializedName("note_text")
    private String note_text;

    public NoteCreateData() {
    }

    /**
     * Sets all three fields at once, whereas the no-arg form leaves both ints at 0 and the text
     * null.
     */
    public NoteCreateData(int content_type, int object_id, String note_text) {
        this.content_type = content_type;
        this.object_id = object_id;
        this.note_text = note_text;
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

    public String getNote_text() {
        return note_text;
    }

    public void setNote_text(String note_text) {
        this.note_text = note_text;
    }
}
