/*
 * Connects chat screens to ApiRequest. The public request methods add the saved token and pass
 * their arguments through. The class receives the API callbacks itself and hands results to one
 * IChatLogic listener. The constructor registers this object on three listener slots of its own
 * ApiRequest, so responses arrive here before they reach the listener. Each relaying handler
 * checks the listener for null, so results that arrive before setOnChatLogicListener is called are
 * dropped without notice.
 */
package isi.technology.buffalotransportation.DataLogic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import isi.technology.buffalotransportation.ISIConstants;
import isi.technology.buffalotransportation.API.ApiRequest;
import isi.technology.buffalotransportation.Adapter.Interface.IChatRoom;
import isi.technology.buffalotransportation.Adapter.Interface.IMessage;
import isi.technology.buffalotransportation.DataLogic.Interface.IChatLogic;
import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.ChatRoomResponse;
import isi.technology.buffalotransportation.Model.Message.ClientThread;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.MessageRead;
import isi.technology.buffalotransportation.Model.Message.MessageResponse;
import isi.technology.buffalotransportation.Model.Message.ThreadRequest;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.List;
import java.util.Map;

public class ChatLogic extends BaseLogic implements IChatRoom, IMessage {

    private String TAG = "ISI_ChatLogic";
    /**
     * Only receiver of the relayed results; while it is null, the callbacks do nothing.
     */
    private IChatLogic iChatLogic;

    private ApiRequest apiRequest;

    public ChatLogic(Context context) {
        super(context);
        apiRequest = new ApiRequest(getContext());
        apiRequest.setOnApiRequestTemplateListener(this);
        apiRequest.setOnChatRoomsResponseListener(this);
        apiRequest.setOnMessageResponseListener(this);
    }


    /**
     * The token is read from SharedPreferencesManager at call time rather than kept in a field, so
     * a token changed between calls is used by the next request; the same holds for every request
     * method below.
     */
    public void requestGetChatRooms(Map<String, String> params) {
        apiRequest.setRequestChatRooms(SharedPreferencesManager.getInstance().getToken(), params);
    }

    public void requestGetClientChatRooms(Map<String, String> params) {
        apiRequest.setRequestClientChatRooms(SharedPreferencesManager.getInstance().getToken(), params);
    }


    public void requestMessages(Map<String, String> params) {
        apiRequest.setRequestGetMessages(SharedPreferencesManager.getInstance().getToken(), params);
    }

    public void requestSendMessages(Message message) {
        apiRequest.setRequestSendMessage(SharedPreferencesManager.getInstance().getToken(), message);
    }

    public void requestReadMessages(MessageRead messageRead) {
        apiRequest.setRequestSendReadMessages(SharedPreferencesManager.getInstance().getToken(), messageRead);
    }


    /**
     * Puts the logged-in user in the participants list and the other party in the client
     * participants list, logs the request as JSON at warning level, then sends it.
     */
    public void requestThread(int loggedUser,int to) {
        ThreadRequest threadRequest = new ThreadRequest();
        threadRequest.getParticipants().add(loggedUser);
        threadRequest.getClient_participants().add(to);
        Log.w(TAG, "request: " + new Gson().toJson(threadRequest));
        apiRequest.requestGeThread(SharedPreferencesManager.getInstance().getToken(), threadRequest);

    }


    public void setOnChatLogicListener(IChatLogic iChatLogic) {
        this.iChatLogic = iChatLogic;
    }

    @Override
    public void onResponseFailTemplate(int code, String message) {
        // Base handling runs first. With a listener set, an internet error code produces two
        // callbacks, onNoInternetConnection and then onMessageError, while any other code produces
        // only onMessageError.
        super.onResponseFailTemplate(code, message);
        if (iChatLogic != null) {
            if (code == ISIConstants.ErrorCode.INTERNET_ERROR)
                iChatLogic.onNoInternetConnection();
            iChatLogic.onMessageError(message);
        }
    }


    @Override
    public void onResponse(Message message) {
        if (iChatLogic != null)
            iChatLogic.onSendMessage(message);
    }

    /**
     * Both this plain list and the wrapped MessageResponse below go to onMessages overloads,
     * whichever form ApiRequest delivers.
     */
    @Override
    public void onResponse(List<Message> messages) {
        if (iChatLogic != null)
            iChatLogic.onMessages(messages);
    }

    @Override
    public void onResponse(MessageResponse messages) {
        if (iChatLogic != null)
            iChatLogic.onMessages(messages);
    }

    @Override
    public void onReadMessages() {

    }

    /**
     * The ChatRoomResponse here and the ClientThread list below both go to onThreads, so the
     * listener tells them apart by argument type.
     */
    @Override
    public void onResponse(ChatRoomResponse chatRoomResponse) {
        if (iChatLogic != null)
            iChatLogic.onThreads(chatRoomResponse);
    }

    @Override
    public void onClientResponse(List<ClientThread> clientThreads) {
        if (iChatLogic != null)
            iChatLogic.onThreads(clientThreads);
    }

    @Override
    public void onResponse(ChatRoom chatRoom) {
        if (iChatLogic != null)
            iChatLogic.onThread(chatRoom);
    }

    @Override
    public void onFail(int code, String message) {

    }
}
