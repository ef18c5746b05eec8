/*
 * Click callback for chat list rows, overloaded so a row can hand back either a client thread or a
 * chat room.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.ClientThread;

public interface IChatsAdapter {
    void onItemClick(ClientThread item);
    void onItemClick(ChatRoom item);
}
