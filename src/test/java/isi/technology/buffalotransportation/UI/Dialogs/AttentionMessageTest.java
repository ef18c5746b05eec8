/*
 * Follows three attention messages for driver jsmith. The first is unread at sign-in and must be
 * signed; a document and an image are then pushed by the server. Each dialog is found by its
 * message text. After each button the test waits until the server's read_by list for that message
 * contains 7. The last part checks which view shows each kind of content.
 */
package isi.technology.buffalotransportation.UI.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonPrimitive;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;

import org.junit.Test;

/**
 * J24: GET commons/list_attention_message/ at the start shows the driver's unread message; one
 * that needs confirmation has only its sign button, which marks it read on the server and asks
 * for the signature (kind 7). The dispatcher's attention_message push opens AttentionMessageDialog:
 * a document through the viewer link in its web view, an image through Glide; View posts
 * commons/read_attention_message/ and the server keeps the message as read by the driver.
 */
public class AttentionMessageTest extends DriverApp {

    @Test
    public void messagesAreSignedOrViewedAndRead() throws Exception {
        signIn("HXA1234", "jsmith", "bus-stop-7");
        waitFor(() -> dialog("Main St. is closed between Court and Church until Friday.") != null);
        Dialog confirm = dialog("Main St. is closed between Court and Church until Friday.");
        // A message that needs confirmation hides View, so the sign button is the only way to
        // close it.
        assertEquals(View.GONE, confirm.findViewById(R.id.btn_view).getVisibility());
        confirm.findViewById(R.id.btn_sing).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("Please sign to confirm you have read this message",
                text(shownDialog(SignatureDialog.class).findViewById(R.id.tv_signature)));
        waitFor(() -> server.find("attention_messages", "id", 1).getAsJsonArray("read_by").contains(new JsonPrimitive(7)));

        // Both pushed messages are created with false as the last argument, and both show View
        // without the sign button.
        int document = server.commons.attentionMessage("jsmith", "New route rules", "https://files.example/rules.pdf", false)
                .get("id").getAsInt();
        waitFor(() -> dialog("New route rules") != null);
        Dialog dialog = dialog("New route rules");
        // The document's URL is percent-encoded into the viewer's url parameter, so the web view
        // loads the viewer page, not the file itself.
        assertEquals("https://docs.google.com/viewer?url=https%3A%2F%2Ffiles.example%2Frules.pdf",
                shadowOf((WebView) dialog.findViewById(R.id.web_doc)).getLastLoadedUrl());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_sing).getVisibility());
        dialog.findViewById(R.id.btn_view).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> server.find("attention_messages", "id", document).getAsJsonArray("read_by").contains(new JsonPrimitive(7)));

        // The image is served by the test server, so its URL is built from getBaseUrl.
        server.commons.attentionMessage("jsmith", "Wash the van", server.getBaseUrl() + "/media/wash.png", false);
        waitFor(() -> dialog("Wash the van") != null);
        dialog = dialog("Wash the van");
        assertEquals(View.GONE, dialog.findViewById(R.id.web_doc).getVisibility());
        // Glide keeps its request on the target view under this tag, so a non-null tag shows the
        // image went to Glide, with the web view hidden.
        assertNotNull(dialog.findViewById(R.id.img_doc).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }
}
