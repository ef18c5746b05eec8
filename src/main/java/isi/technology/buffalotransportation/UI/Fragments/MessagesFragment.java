/*
 * Shows one chat thread: it loads message history page by page through ChatLogic, sends text that
 * is typed or dictated by speech recognition, and reports typing state over the websocket. It also
 * reacts to EventBus events for new messages, deleted threads, typing notices and presence
 * changes. onViewCreated finds the views first, then either reads the room from the arguments and
 * loads messages, or requests the thread by user and client id and waits for onThread to do so.
 * The messages list is shared with the adapter through setData, while offset and loading decide
 * when the next older page is fetched.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.API.WebSocketManager;
import isi.technology.buffalotransportation.Adapter.MessageAdapter;
import isi.technology.buffalotransportation.DataLogic.ChatLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IChatLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.ILogic;
import isi.technology.buffalotransportation.ISITimer;
import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.ChatRoomResponse;
import isi.technology.buffalotransportation.Model.Message.ClientThread;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.MessageRead;
import isi.technology.buffalotransportation.Model.Message.MessageResponse;
import isi.technology.buffalotransportation.Model.Message.Participant;
import isi.technology.buffalotransportation.Model.Message.TypingOrStopTypingRequest;
import isi.technology.buffalotransportation.Model.Message.TypingOrStopTypingResponse;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;
import isi.technology.buffalotransportation.Utils.ISIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as both the logic and chat listener of its own ChatLogic, so every server result comes back
 * through the callback overrides below.
 */
public class MessagesFragment extends BaseFragment implements ILogic, IChatLogic {

    private static final String TAG = "ISI_MessagesFragment";
    private EditText edt_message;
    private Button btn_send;
    private ImageView img_back , img_online;

    private RecyclerView recycler_messages;
    private MessageAdapter messageAdapter;
    private LinearLayoutManager mLayoutManager;

    private ChatRoom chatRoom;
    private TextView tv_sender_name, tv_typing, tv_type;

    /**
     * Counts ticks since the last keystroke; each text change resets it to 0, and onTick sends
     * end_typing once it reaches its typing delay.
     */
    private ISITimer typingTimer;
    /**
     * A null value means no typing session is running: onTextChanged creates it, and iTimer
     * cancels it and sets it back to null.
     */
    private Timer mTimer;
    private ChatLogic chatLogic;

    private List<Message> messages;
    /**
     * Page size and position for history requests; offset becomes null once the server reports no
     * next page, and that stops further loads on scroll.
     */
    private String limit = "10", offset = "0";
    /**
     * Set while a page request is outstanding so scrolling does not send duplicates; onMessages
     * and onMessageError clear it.
     */
    private boolean loading;
    private ImageView btn_mic;
    /**
     * Used only when no room came in the arguments; it stays 0 if the arguments hold no client id.
     */
    private int client_id  = 0;
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Tracks which input mode is showing; the mic button flips it between the speech label and the
     * text field.
     */
    private boolean isMicInput = false;


    public MessagesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // setUIContent must run before setDataParticipant and the adapter setup, because both use
        // the views it looks up.
        super.onViewCreated(view, savedInstanceState);
        // Set UI content
        setUIContent(view);
        // Check EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check keeps a recreated view from registering twice, which EventBus rejects with
            // an exception.
            EventBus.getDefault().register(this);
        }

        // Both listeners are set before any request, so no result can arrive without a receiver.
        chatLogic = new ChatLogic(getContext());
        chatLogic.setOnChatLogicListener(this);
        chatLogic.setOnLogicListener(this);

        try {
            // If the arguments are null or hold no room, the NullPointerException from here or
            // from setDataParticipant is caught and chatRoom stays null, which selects the thread
            // lookup below.
            chatRoom = getArguments().getParcelable("CHAT_ROOM");
            setDataParticipant(chatRoom);
        } catch (Exception e){
            e.printStackTrace();
        }
        if (chatRoom == null){
            try {
                client_id = getArguments().getInt("BUNDLE_CLIENT_ID", 0);
            }catch (NullPointerException e)
            {
                e.printStackTrace();
            }

        }
        // This one list instance is the one handed to the adapter and later mutated, so every
        // setData call passes the same list.
        messages = new ArrayList<>();
        messageAdapter = new MessageAdapter(getActivity(), R.layout.messages_item, messages);
        recycler_messages.setAdapter(messageAdapter);
        recycler_messages.scrollToPosition(messages.size() - 1);

        recycler_messages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads an older page only when the top item is fully visible (or none is, giving
                // -1), the adapter reports position 0, it holds more than one item, a next offset
                // exists and no request is running.
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0){
                    if (messageAdapter.getCurrent_position() == 0) {
                        if (messageAdapter.getItemCount() > 1) {
                            if (offset != null && !loading) {
                                Log.w(TAG, "load more...");
                                loading = true;
                                requestMessages(chatRoom);
                            }
                        }
                    }
                }

                // When the last row is fully visible, the adapter's pending ids are sent as one
                // read request, and the adapter then marks its messages read.
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.getItemCount() - 1){
                    Log.w(TAG, "I read\n" + messageAdapter.getMessage_ids().size());
                    if (messageAdapter.getMessage_ids().size() != 0){
                        MessageRead messageRead = new MessageRead();
                        messageRead.setIds(messageAdapter.getMessage_ids());
                        chatLogic.requestReadMessages(messageRead);
                    }
                    messageAdapter.setReadMessage();
                }
            }
        });

        RxView.clicks(tv_type).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                promptSpeechInput();
            }
        });

        edt_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first non-empty edit starts a session: a timer with a one-second period and
                // a delay of 2, plus one "typing" notice. Later edits only reset the count, so
                // with a delay of 2 end_typing follows about two seconds after the last keystroke.
                if (!(s.toString().isEmpty()) && chatRoom != null) {
                    if (mTimer == null) {     // At this point
                        // user is inputting text

                        mTimer = new Timer();
                        typingTimer = new ISITimer();
                        typingTimer.setDelay_typing(2);
                        typingTimer.setOnTickListener(iTimer);
                        mTimer.schedule(typingTimer, 0, 1000);

                        TypingOrStopTypingRequest typingRequest = new TypingOrStopTypingRequest();
                        typingRequest.setType("typing");
                        typingRequest.setThread_id(chatRoom.getId());
                        // Without a socket no notice is sent, but the timer still starts and later
                        // tries end_typing the same way.
                        if (WebSocketManager.getWebSocket() != null) {
                            Log.w(TAG, "start_typing");
                            WebSocketManager.getWebSocket().sendText(new Gson().toJson(typingRequest));
                        }
                    } else {
                        typingTimer.setTick(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RxView.clicks(btn_mic).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Switching to speech hides the text field and shows the tappable label that
                // launches the recognizer; switching back reverses this.
                if (!isMicInput) {
                    btn_mic.setImageDrawable(getResources().getDrawable(R.drawable.ic_microphone));
                    tv_type.setVisibility(View.VISIBLE);
                    edt_message.setVisibility(View.GONE);
                    isMicInput = true;
                } else {
                    btn_mic.setImageDrawable(getResources().getDrawable(R.drawable.ic_microphone_grey));
                    tv_type.setVisibility(View.GONE);
                    edt_message.setVisibility(View.VISIBLE);
                    isMicInput = false;
                }

            }
        });

        RxView.clicks(btn_send).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // Sending needs a room, so while requestThread is still pending the button does
                // nothing. The field is cleared at once, but the message joins the list only when
                // onSendMessage returns it.
                if (chatRoom != null && !TextUtils.isEmpty(edt_message.getText().toString())) {

                    Log.w(TAG, "my_message: " + edt_message.getText().toString());
                    Message message = new Message();
                    message.setThread(chatRoom.getId());
                    message.setMessage_text(edt_message.getText().toString());

                    chatLogic.requestSendMessages(message);
                    edt_message.setText("");
                }
            }
        });


        RxView.clicks(img_back).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        // Exactly one path starts loading: with a room, the first page at offset "0"; without one,
        // a thread lookup for the stored user and client_id, which continues in onThread.
        if (chatRoom != null) {
            requestMessages(chatRoom);
        } else {
            chatLogic.requestThread(SharedPreferencesManager.getInstance().getUserProfile().getId(), client_id);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so events stop before the views they
        // update are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    @Override
    public void setUIContent(View view) {
        // The layout manager created here is also used by the scroll listener and the event
        // handlers to find visible positions.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_messages = view.findViewById(R.id.recycler_messages);
        recycler_messages.setHasFixedSize(true);
        recycler_messages.setLayoutManager(mLayoutManager);

        img_back = view.findViewById(R.id.img_back);
        img_online = view.findViewById(R.id.img_online);
        btn_mic = view.findViewById(R.id.btn_mic);
        btn_send = view.findViewById(R.id.btn_send);
        edt_message = view.findViewById(R.id.edt_message);
        tv_sender_name = view.findViewById(R.id.tv_sender_name);
        tv_typing = view.findViewById(R.id.tv_typing);
        tv_type = view.findViewById(R.id.tv_type);
    }

    /**
     * Given to each new ISITimer as its tick listener; it compares the count to the delay before
     * calling Tick(), so a count just reset to 0 never ends the session early.
     */
    ISITimer.ITimer iTimer = new ISITimer.ITimer() {

        @Override
        public void onTick() {
            // once the typing delay has elapsed without new input, report end of typing
            if (typingTimer.getTick() == typingTimer.getDelay_typing()) {
                // The end_typing notice is sent first, and then the timer is cancelled and set to
                // null so the next keystroke opens a fresh session with a new "typing" notice.
                TypingOrStopTypingRequest typingRequest = new TypingOrStopTypingRequest();
                typingRequest.setType("end_typing");
                typingRequest.setThread_id(chatRoom.getId());
                if (WebSocketManager.getWebSocket() != null) {
                    Log.w(TAG, "end_typing");
                    WebSocketManager.getWebSocket().sendText(new Gson().toJson(typingRequest));
                }
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                    try {
                        finalize();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
            typingTimer.Tick();
        }
    };

    /**
     * Showing speech input dialog
     * */
    private void promptSpeechInput() {
        // Requests free-form dictation with a prompt; the result returns to onActivityResult under
        // REQ_CODE_SPEECH_INPUT, and a device without a recognizer activity gets a toast instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
           ISIUtils.showToast(getActivity() , getString(R.string.speech_not_supported) , Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Takes the first candidate from the results. Putting it into the field fires
                // onTextChanged, so dictation can also start a typing session before the text is
                // sent and cleared, just as the send button does.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    edt_message.setText(result.get(0));
                    if (!TextUtils.isEmpty(edt_message.getText())) {

                        Log.w(TAG, "speak_message_result" + edt_message.getText().toString());
                        Message message = new Message();
                        message.setThread(chatRoom.getId());
                        message.setMessage_text(edt_message.getText().toString());

                        chatLogic.requestSendMessages(message);
                        edt_message.setText("");
                    }
                }
                break;
            }

        }
    }

    private void setDataParticipant(ChatRoom chatRoom) {
        // The header shows the sender's first and last name separated by a space, and the online
        // marker follows the sender's stored presence flag.
        tv_sender_name.setText(chatRoom.getDiscoverSender().getFirst_name());
        tv_sender_name.append(" ");
        tv_sender_name.append(chatRoom.getDiscoverSender().getLast_name());
        setOnlineSender(chatRoom.getDiscoverSender().is_online());
    }

    private void requestMessages(ChatRoom chatRoom) {
        // The first call sends limit "10", offset "0" and the thread id; later calls carry the
        // offset parsed from the previous response's next link.
        Map<String, String> map = new HashMap<>();
        map.put("limit", limit);
        map.put("offset", offset);
        map.put("thread", chatRoom.getId());
        chatLogic.requestMessages(map);
    }

    /**
     * Incoming messages are kept only if they belong to this thread; the list is updated and the
     * adapter is refreshed on the main thread.
     */
    @Subscribe
    public void onEvent(final Message message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Message, Boolean>() {
                    @Override
                    public Boolean apply(Message message) throws Exception {
                        // Messages from other threads map to false and leave the list untouched.
                        if (message.getThread().equals(chatRoom.getId())) {
                            messages.add(message);
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean){
                            if (messageAdapter != null) {
                                messageAdapter.setData(messages);
                                // Scrolls to the new message only when the bottom visible row is
                                // fully shown; if that row is cut off, the reading position is
                                // kept.
                                if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.findLastVisibleItemPosition()) {
                                    recycler_messages.scrollToPosition(messages.size() - 1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A room event whose id matches the open thread is treated as its deletion. The id check runs
     * on a new thread, while the toast and back navigation run on the main thread.
     */
    @Subscribe
    public void onEvent(final ChatRoom chatRoomMsg) {
        Observable.just(chatRoomMsg)
                .observeOn(Schedulers.newThread())
                .map(new Function<ChatRoom, Boolean>() {
                    @Override
                    public Boolean apply(ChatRoom room) throws Exception {
                        // A null chatRoom, as before onThread arrives, makes every room event map
                        // to false.
                        if (chatRoom != null && room.getId().equals(chatRoom.getId())) {
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean){
                            ISIUtils.showToast(getActivity(), getResources().getText(R.string.chat_delete), Toast.LENGTH_SHORT);
                            MainActivity mainActivity = (MainActivity) getActivity();
                            if (mainActivity != null){
                                mainActivity.onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Subscribe
    public void onEvent(final TypingOrStopTypingResponse typingOrStopTypingResponse) {
        // Only notices for this thread are handled at all; "typing" and "client_typing" show the
        // sender's name with "is typing...", and any other type, such as end_typing, clears the
        // label.
        if (typingOrStopTypingResponse.getSender().getThread().equals(chatRoom.getId())) {
            Observable.just(typingOrStopTypingResponse)
                    .observeOn(Schedulers.newThread())
                    .map(new Function<TypingOrStopTypingResponse, Boolean>() {
                        @Override
                        public Boolean apply(TypingOrStopTypingResponse typingOrStopTypingResponse) throws Exception {
                            if (typingOrStopTypingResponse.getType().equals("typing")) {
                                return true;
                            }

                            if (typingOrStopTypingResponse.getType().equals("client_typing")) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                tv_typing.setText(chatRoom.getDiscoverSender().getFirst_name() + " " + chatRoom.getDiscoverSender().getLast_name() + " is typing...");
                            } else {
                                tv_typing.setText("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }



    @Subscribe
    public void onEvent(final Participant participant) {
        // Presence updates are matched to the room's sender by username, and only a match changes
        // the online marker.
        Observable.just(participant)
                .observeOn(Schedulers.newThread())
                .map(new Function<Participant, Boolean>() {
                    @Override
                    public Boolean apply(Participant sender) throws Exception {
                        if (participant.getUsername().equals(chatRoom.getDiscoverSender().getUsername())) {
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            setOnlineSender(participant.is_online());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * INVISIBLE rather than GONE keeps the marker's space in the header, so the name does not
     * shift when presence changes.
     */
    private void setOnlineSender(boolean isOnline){
        if (isOnline){
            img_online.setVisibility(View.VISIBLE);
        }else {
            img_online.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStartProgress() {

    }

    @Override
    public void onStopProgress() {

    }

    @Override
    public void onSendMessage(Message message) {
        // Adds the message returned after a send and jumps to it, so the sender always sees their
        // latest message.
        messages.add(message);
        messageAdapter.setData(messages);
        recycler_messages.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onThreads(List<ClientThread> threads) {

    }

    @Override
    public void onMessages(List<Message> messages) {

    }

    /**
     * loading is cleared first so that scrolling can request again after any page.
     */
    @Override
    public void onMessages(MessageResponse messageResponse) {
        loading = false;
        if (!messageResponse.getMessages().isEmpty()) {
            // A page without a previous link is the first one and goes to the end of the list with
            // a scroll to the bottom; later pages are older messages placed at the top.
            if (messageResponse.getPrevious() == null) {
                messages.addAll(messageResponse.getMessages());
                messageAdapter.setData(messages);
                recycler_messages.scrollToPosition(messages.size() - 1);
            } else {
                if (offset != null) {
                    // Inserting from the last element to the first at index 0 keeps the page's
                    // order: a page [a, b, c] goes in as c, then b, then a, giving a, b, c
                    // followed by the messages already shown.
                    for (int i = messageResponse.getMessages().size() - 1; i >= 0; i--) {
                        messages.add(0, messageResponse.getMessages().get(i));
                    }
                    messageAdapter.setData(messages);
                }
            }

            if (messageResponse.getNext() != null) {
                // The next offset is read from the next link's query, so a link ending in
                // "offset=10" gives "10"; a missing next link or an empty page sets offset to null
                // and ends paging.
                offset = Uri.parse(messageResponse.getNext()).getQueryParameter("offset");
            } else {
                offset = null;
            }
        } else {
            offset = null;
        }
    }

    @Override
    public void onThreads(ChatRoomResponse chatRoomResponse) {

    }

    @Override
    public void onThread(ChatRoom chatRoom) {
        // Storing the room here enables sending, typing notices and event filtering, which all
        // depend on chatRoom being set.
        this.chatRoom = chatRoom;
        setDataParticipant(chatRoom);
        requestMessages(chatRoom);
    }


    @Override
    public void onMessageError(String message) {
        // Clearing loading lets the next scroll to the top retry the page; the snackbar is skipped
        // when the view is already gone.
        loading = false;
        if (getView() != null) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Not retried at once, which would repeat for as long as the connection stays down; the page
     * loads again when the thread is opened again.
     */
    @Override
    public void onNoInternetConnection() {
    }
}
