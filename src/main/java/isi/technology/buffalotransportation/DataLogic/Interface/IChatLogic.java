/*
 * Callback contract for chat results: single threads, thread lists, message lists, a sent message,
 * an error text and a missing connection. Threads and messages each come in two overloads, one
 * taking a wrapping response object and one taking a bare list, so implementers must handle both
 * shapes.
 */
package isi.technology.buffalotransportation.DataLogic.Interface;

import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.ChatRoomResponse;
import isi.technology.buffalotransportation.Model.Message.ClientThread;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.MessageResponse;

import java.util.List;

public interface IChatLogic {

    void onThread(ChatRoom resp);

    void onThreads(ChatRoomResponse resp);

    void onThreads(List<ClientThread> resp);

    void onMessages(MessageResponse resp);

    void onMessages(List<Message> resp);

    void onSendMessage(Message resp);

    void onMessageError(String resp);

    /**
     * Takes no argument, unlike onMessageError, so this case carries no text for the implementer.
     */
    void onNoInternetConnection();
}
