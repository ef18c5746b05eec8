/*
 * Callback contract for message requests: a read notification, response overloads for a whole
 * response, one message or a list, and failures with an HTTP code.
 */
package isi.technology.buffalotransportation.Adapter.Interface;

import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.MessageResponse;

import java.util.List;

public interface IMessage {
    void onReadMessages();
    void onResponse(MessageResponse response);
    void onResponse(Message response);
    void onResponse(List<Message> messageList);
    void onFail(int httpCode, String message);
}
