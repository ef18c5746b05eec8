/*
 * Opens the chat drawer and covers the dispatch thread list, an open thread, a new thread raised
 * and deleted by dispatch, and a client thread. It ends with notifications after the main screen
 * is destroyed. The helpers read whatever fragment sits in the drawer's container, so the same
 * calls see the tab lists or the open chat depending on the step. Each step drives the app through
 * the fake server's dialogs pushes and checks the messages and threads records it stores. The
 * steps depend on order: a thread must be opened before its messages are read, and the drawer must
 * be back on its tabs before rows are looked up.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import isi.technology.buffalotransportation.Adapter.ChatsAdapter;
import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * J23: the chat drawer (img_chat, ChatFragment with UserChatFragment and ClientChatFragment),
 * MessagesFragment against dialogs/*, the dispatcher's and clients' pushes, and ChatService's
 * notification when the main screen is gone.
 */
public class ChatTest extends DriverApp {

    /**
     * Set once by the test and read by every helper that looks into the drawer.
     */
    private MainActivity main;

    @Test
    public void driverChatsWithDispatchAndClients() throws Exception {
        // The tablet plays the app's sounds (the chat tone of a new message).
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        main = signIn("HXA1234", "jsmith", "bus-stop-7");
        main.findViewById(R.id.img_chat).performClick();
        RecyclerView rooms = tab(0);
        // Thread 401 is the driver's existing dispatch thread. Its unread marker is visible
        // because message 7003 has not been read.
        View row = threadRow(rooms, 401);
        assertEquals("Dana Reed", text(row.findViewById(R.id.tv_sender_name)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_read_messages).getVisibility());

        // The thread opens on its newest messages; the unread one from dispatch is marked read.
        row.performClick();
        // Opening the thread marks message 7003 read on the server, so the wait is on the server
        // record rather than the screen.
        waitFor(() -> server.find("messages", "id", 7003).get("is_read").getAsBoolean());
        assertEquals("Ann Lee asks you to call when you arrive.", lastText());
        // The online push must show the presence icon in the open chat's header.
        server.dialogs.online("dispatch", true);
        waitFor(() -> chat().findViewById(R.id.img_online).getVisibility() == View.VISIBLE);

        // An empty message is not sent; typing is told to the server, then the answer is stored.
        int before = server.where("messages", "thread", 401).size();
        main.findViewById(R.id.btn_send).performClick();
        ((EditText) main.findViewById(R.id.edt_message)).setText("Calling her now.");
        // Setting the text alone must raise the thread's driver_typing flag on the server before
        // anything is sent.
        waitFor(() -> server.where("threads", "driver_typing", true).contains(server.find("threads", "id", 401)));
        main.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Calling her now.".equals(lastText()));
        List<JsonObject> after = server.where("messages", "thread", 401);
        assertEquals(before + 1, after.size());
        // The new message is the one at the old count's index, that is, appended after the
        // existing ones.
        assertEquals("Calling her now.", after.get(before).get("text").getAsString());
        assertEquals(7, after.get(before).get("sender").getAsInt());
        // Back closes the open chat, so the tab lists are on top again for the next step.
        main.findViewById(R.id.img_back).performClick();

        // Dispatch opens a thread and writes: the banner shows it, the thread counts it unread
        // until Reply opens it; then dispatch deletes the thread and the open chat closes.
        int thread = server.dialogs.newThread("dispatch", "jsmith").get("id").getAsInt();
        waitFor(() -> threadRow(rooms, thread) != null);
        assertEquals(View.INVISIBLE, threadRow(rooms, thread).findViewById(R.id.tv_read_messages).getVisibility());
        JsonObject message = server.dialogs.message(thread, "Please take order 5010 too.");
        // The incoming message shows in the banner on the main screen, while the thread row counts
        // it as unread.
        waitFor(() -> main.findViewById(R.id.new_message_content).getVisibility() == View.VISIBLE);
        assertEquals("Dana Reed", text(main.findViewById(R.id.tv_sender)));
        assertEquals("Please take order 5010 too.", text(main.findViewById(R.id.tv_new_message_value)));
        waitFor(() -> threadRow(rooms, thread).findViewById(R.id.tv_read_messages).getVisibility() == View.VISIBLE);
        assertFalse(message.get("is_read").getAsBoolean());
        // Reply opens the thread from the banner; the message becomes read only then.
        main.findViewById(R.id.btn_reply).performClick();
        waitFor(() -> message.get("is_read").getAsBoolean());
        assertEquals("Please take order 5010 too.", lastText());
        server.dialogs.deleteThread(thread);
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.chat_delete)));
        // Deleting the thread must both close the open chat (its messages list disappears) and
        // remove the row from the list.
        waitFor(() -> main.findViewById(R.id.recycler_messages) == null && threadRow(rooms, thread) == null);

        // The Clients tab lists the clients of the driver's orders; opening one finds (POST
        // dialogs/thread/) the driver's thread with that client, where the client types and writes.
        ((TabLayout) main.findViewById(R.id.tab_layout_chat)).getTabAt(1).view.performClick();
        RecyclerView clients = tab(1);
        row(clients, "Ann Lee").performClick();
        waitFor(() -> "I will wait at the front door.".equals(lastText()));
        assertEquals("Ann Lee", text(chat().findViewById(R.id.tv_sender_name)));
        // Thread 17001 is the one found for this client. Typing and message pushes for it show in
        // the open chat.
        server.dialogs.typing(17001, true);
        waitFor(() -> text(chat().findViewById(R.id.tv_typing)).equals("Ann Lee is typing..."));
        server.dialogs.message(17001, "It is the blue house.");
        waitFor(() -> "It is the blue house.".equals(lastText()));

        // With the main screen gone, ChatService posts the message with the chat sound.
        destroy(main);
        int id = server.dialogs.message(401, "John, please call dispatch.").get("id").getAsInt();
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // Each notification is posted under the message's id, which is how the test finds it.
        waitFor(() -> shadowOf(manager).getNotification(id) != null);
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals("Dana Reed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("John, please call dispatch.", notification.extras.getString(Notification.EXTRA_TEXT));
        // The sound is the app's raw chat tone, addressed by package name and resource id.
        assertEquals(Uri.parse("android.resource://" + main.getPackageName() + "/" + R.raw.chat), notification.sound);
        // A client's message has no sender: its title is the client's name.
        int fromClient = server.dialogs.message(17001, "I am ready.").get("id").getAsInt();
        waitFor(() -> shadowOf(manager).getNotification(fromClient) != null);
        assertEquals("Ann Lee", shadowOf(manager).getNotification(fromClient).extras.getString(Notification.EXTRA_TITLE));
    }

    /** The list of a tab of the chat drawer (0 dispatch, 1 clients), once it shows rows. */
    private RecyclerView tab(int page) throws InterruptedException {
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_content) instanceof ChatFragment);
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_content)
                .getChildFragmentManager().getFragments().get(page).requireView().findViewById(R.id.recycler_chat_rooms);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The row of a thread in the dispatch list, or null. */
    private static View threadRow(RecyclerView rooms, int thread) {
        List<ChatRoom> shown = ((ChatsAdapter) rooms.getAdapter()).getChatRooms();
        for (int i = 0; i < shown.size(); i++)
            if (shown.get(i).getId().equals(String.valueOf(thread)))
                return rooms.findViewHolderForAdapterPosition(i) == null ? null : rooms.findViewHolderForAdapterPosition(i).itemView;
        return null;
    }

    /** The view on top in the chat drawer: the open chat, else the tabs. */
    private View chat() {
        return main.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_content).requireView();
    }

    /** The text of the last message of the open chat, or null. */
    private String lastText() {
        RecyclerView messages = chat().findViewById(R.id.recycler_messages);
        RecyclerView.ViewHolder last = messages == null ? null : messages.findViewHolderForAdapterPosition(messages.getAdapter().getItemCount() - 1);
        return last == null ? null : text(last.itemView.findViewById(R.id.tv_message));
    }
}
