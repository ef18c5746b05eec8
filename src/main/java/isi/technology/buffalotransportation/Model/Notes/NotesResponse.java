/*
 * Gson model of one notes page; Gson ignores the other keys of the reply.
 */
package isi.technology.buffalotransportation.Model.Notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of commons/note/ (asked with limit and offset); only its notes are read.
 */
public class NotesResponse {

    /**
     * Read from the results key; it starts empty, so a page without that key gives an empty list.
     */
    @Expose
    @SerializedName("results")
    private List<Note> notes = new ArrayList<>();

    public List<Note> getNotes() {
        return notes;
    }
}
