package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;

import org.junit.Test;

/**
 * J24 for a message that needs confirmation: GET commons/list_attention_message/ at the start
 * shows the driver's unread message with only its sign button; signing marks it read on the
 * server and asks for the signature (kind 7).
 */
public class AttentionMessageConfirmTest extends DriverApp {

    @Test
    public void theDriverSignsTheMessageThatNeedsConfirmation() throws Exception {
        signIn("HXA1234", "jsmith", "bus-stop-7");
        waitFor(() -> shownDialog(AttentionMessageDialog.class) != null);
        AttentionMessageDialog dialog = shownDialog(AttentionMessageDialog.class);
        assertEquals("Main St. is closed between Court and Church until Friday.",
                ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_view).getVisibility());

        dialog.findViewById(R.id.btn_sing).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("Please sign to confirm you have read this message",
                ((TextView) shownDialog(SignatureDialog.class).findViewById(R.id.tv_signature)).getText().toString());
        waitFor(() -> server.find("attention_messages", "id", 1).getAsJsonArray("read_by").contains(new JsonPrimitive(7)));
    }
}
