/*
 * Loads order notes and personal (client) notes from the server and fills a LinearLayout with
 * note_item views. Each request method builds its own ApiRequest with an INotes listener that
 * reacts only to its one response type and ignores the rest. Each response first clears the
 * container, then renders at most count_notes notes through setAllNotes and addNotes. The
 * isInfoNote flag decides whether author and date are shown and must be set before the response
 * arrives.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.API.Interface.INotes;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Notes.Note;
import isi.technology.buffalotransportation.Model.Notes.Notes;
import isi.technology.buffalotransportation.Model.Notes.NotesResponse;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteUILogic {

    private Context context;

    /**
     * Defaults to true, so author name and date are shown unless setInfoNote(false) is called.
     */
    private boolean isInfoNote = true;

    public NoteUILogic(Context context){
        this.context = context;
    }

    public void startLogic(Order order, final LinearLayout notes_content, final int count_notes){

        ApiRequest apiRequest = new ApiRequest(context);
        apiRequest.setOnNotesResponseListener(new INotes() {
            @Override
            public void onResponseNotes(List<Note> notesList) {
                // Clearing first means an empty response leaves the container empty rather than
                // showing stale notes.
                notes_content.removeAllViews();
                if (!notesList.isEmpty()){
                    // The fetched notes are also stored on the order, but only when the list is
                    // not empty.
                    order.setNotes(notesList);
                    setAllNotes(notes_content,notesList,count_notes);
                }
            }

            @Override
            public void onCreateNote(Note note) {

            }

            @Override
            public void onResponseNote(Notes notes) { }
            @Override
            public void onResponsePersonalNotes(NotesResponse notes) {  }
            @Override
            public void onNoteFail(int code_error, String e_message) { }
        });

        // Asks for the active notes of this order, keyed by the order content type from
        // preferences and the order id.
        Map<String,String> query = new HashMap<>();
        query.put("ct",SharedPreferencesManager.getInstance().getOrderCT());
        query.put("object",String.valueOf(order.getId()));
        query.put("last_active","1");
        query.put("is_active","yes");

        apiRequest.setRequestLastNotes(SharedPreferencesManager.getInstance().getToken(),query);
    }

    public void requestPersonalNotes(Order order,final LinearLayout personal_notes_content,final int count_notes){

        ApiRequest apiRequest = new ApiRequest(context);
        apiRequest.setOnNotesResponseListener(new INotes() {
            @Override
            public void onResponsePersonalNotes(NotesResponse notes) {
                personal_notes_content.removeAllViews();
                if (!notes.getNotes().isEmpty()){
                    setAllNotes(personal_notes_content,notes.getNotes(),count_notes);
                }
            }

            @Override
            public void onCreateNote(Note note) {

            }

            @Override
            public void onResponseNote(Notes notes) { }
            @Override
            public void onNoteFail(int code_error, String e_message) { }

            @Override
            public void onResponseNotes(List<Note> notesList) { }
        });


        // Without stored content types no request is sent and the container is left untouched.
        // Otherwise the first three active notes for the order's client are requested, also
        // filtered by order id.
        if (SharedPreferencesManager.getInstance().getContentTypes()!=null) {

            Map<String, String> query = new HashMap<>();
            query.put("limit",String.valueOf(3));
            query.put("offset",String.valueOf(0));
            query.put("ct",String.valueOf(SharedPreferencesManager.getInstance().getContentTypes().getClient()));
            query.put("object",String.valueOf(order.getClient_detail().getId()));
            query.put("is_active","yes");
            query.put("order_id",String.valueOf(order.getId()));
            apiRequest.setRequestPersonalNotes(SharedPreferencesManager.getInstance().getToken(),query);
        }
    }

    /**
     * Variant for callers that build the query themselves; it renders the same way as the
     * order-based version.
     */
    public void requestPersonalNotes(Map<String,String> query, final LinearLayout personal_notes_content, final int count_notes){
        ApiRequest apiRequest = new ApiRequest(context);
        apiRequest.setOnNotesResponseListener(new INotes() {
            @Override
            public void onResponsePersonalNotes(NotesResponse notes) {

                personal_notes_content.removeAllViews();
                if (!notes.getNotes().isEmpty()){
                    setAllNotes(personal_notes_content,notes.getNotes(),count_notes);
                }
            }
            @Override
            public void onCreateNote(Note note) {

            }
            @Override
            public void onResponseNote(Notes notes) { }
            @Override
            public void onNoteFail(int code_error, String e_message) { }

            @Override
            public void onResponseNotes(List<Note> notesList) {
            }
        });

        apiRequest.setRequestPersonalNotes(SharedPreferencesManager.getInstance().getToken(),query);
    }

    /**
     * A count of 0 means show all notes, and any count is capped at the list size. For example,
     * with 5 notes a count of 3 shows 3 and a count of 0 shows 5; with 2 notes a count of 3 shows
     * 2.
     */
    public void setAllNotes(LinearLayout notes_content,List<Note> notesList,int count_notes){

        if (count_notes==0 && notesList.size()>0){
            count_notes = notesList.size();
        }

        if (notesList.size()<count_notes){
            count_notes = notesList.size();
        }

        for (int i = 0; i < count_notes; i++) {
            addNotes(notes_content,notesList.get(i));
        }
    }

    private void addNotes(LinearLayout notes_content,Note note){

        // Each note gets a new view inflated from note_item with no parent, so the view is
        // attached only by the addView below.
        View view = View.inflate(context, R.layout.note_item,null);

        TextView tv_note_name = view.findViewById(R.id.tv_note_name);
        TextView tv_note_date = view.findViewById(R.id.tv_note_date);
        TextView tv_note_message = view.findViewById(R.id.tv_note_message);

        if(isInfoNote()){
            tv_note_name.setVisibility(View.VISIBLE);
            tv_note_date.setVisibility(View.VISIBLE);
        }
        else{
            tv_note_name.setVisibility(View.GONE);
            tv_note_date.setVisibility(View.GONE);
        }

        // Any exception while filling the texts, such as a note without an owner, is printed. The
        // view is still added, with the fields after the failing one left unset.
        try {
            tv_note_name.setText(note.getOwner().getFirst_name()+" "+note.getOwner().getLast_name());
            tv_note_message.setText(note.getNoteText());
            tv_note_date.setText(ISIHelper.getDate(note.getCreated()+" "+ISIHelper.getTime(note.getCreated())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        notes_content.addView(view);

    }

    public boolean isInfoNote() {
        return isInfoNote;
    }

    public void setInfoNote(boolean infoNote) {
        isInfoNote = infoNote;
    }
}
