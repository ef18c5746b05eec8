/*
 * Callback contract for chat-room results: overloads deliver a client thread list, a single room
 * or a room response, and failures carry an HTTP code with a message.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.ChatRoomResponse;
import isi.technology.buffalotransportation.Model.Message.ClientThread;

import java.util.List;

public interface IChatRoom {
    void onClientResponse(List<ClientThread> clientThreadList);
    void onResponse(ChatRoom response);
    void onResponse(ChatRoomResponse response);
    void onFail(int httpCode, String message);

}
