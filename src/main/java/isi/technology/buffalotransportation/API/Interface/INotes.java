/*
 * Declares five abstract methods over note data: one failure with a code and message, and four
 * successes that take a Notes object, a NotesResponse, a list of Note, or one created Note.
 */
package isi.technology.buffalotransportation.API.Interface;

import isi.technology.buffalotransportation.Model.Notes.Note;
import isi.technology.buffalotransportation.Model.Notes.Notes;
import isi.technology.buffalotransportation.Model.Notes.NotesResponse;

import java.util.List;

public interface INotes {
    void onNoteFail(int serviceCode, String errorMessage);
    void onResponseNote(Notes notes);
    void onResponsePersonalNotes(NotesResponse notesResponse);
    void onResponseNotes(List<Note> noteList);
    void onCreateNote(Note note);
}
