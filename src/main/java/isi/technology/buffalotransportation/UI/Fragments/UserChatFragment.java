/*
 * Shows a paged list of chat rooms and opens a room's messages when one is tapped. onStart and
 * ChatRoom or Message events set the offset back to "0" and ask ChatLogic for the first page.
 * Scrolling to the end asks for the next page. Results come back through
 * onThreads(ChatRoomResponse), which replaces or appends rows and stores the next offset, or null
 * once no next page exists, which stops further requests. EventBus is registered in onViewCreated
 * and unregistered in onDestroyView, and Participant and websocket events patch the adapter in
 * place.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.Adapter.ChatsAdapter;
import isi.technology.buffalotransportation.Adapter.Interface.IChatsAdapter;
import isi.technology.buffalotransportation.DataLogic.ChatLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IChatLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.ILogic;
import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.ChatRoomResponse;
import isi.technology.buffalotransportation.Model.Message.ClientThread;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.MessageResponse;
import isi.technology.buffalotransportation.Model.Message.MessageWebSocketResponse;
import isi.technology.buffalotransportation.Model.Message.Participant;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserChatFragment extends BaseFragment implements ILogic, IChatLogic {

    private static final String TAG = "ISI_UserChatFragment";

    /**
     * Created in setUIContent; the scroll listener reads item positions from it.
     */
    private LinearLayoutManager mLayoutManager;
    private ChatsAdapter listChatsAdapter;

    private ChatLogic chatLogic;

    /**
     * Page size and paging position are sent as strings; a null offset means no further page, and
     * "0" restarts from the top.
     */
    private String limit = "10";
    private String offset = "0";
    /**
     * Set only by the scroll listener and cleared by a response or an error, so one
     * scroll-triggered request is in flight at a time.
     */
    private boolean loading;

    private RecyclerView recycler_chat_rooms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_chat, container, false);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because it assigns recycler_chat_rooms and the layout manager that the
        // code below uses.
        setUIContent(view);
        // The guard prevents a second registration when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // ChatLogic reports list results through onThreads(ChatRoomResponse) and failures through
        // onMessageError on this fragment.
        chatLogic = new ChatLogic(getContext());
        chatLogic.setOnLogicListener(this);
        chatLogic.setOnChatLogicListener(this);

        // Starts empty; the first response fills it through setData.
        listChatsAdapter = new ChatsAdapter(getActivity(), R.layout.chat_room_item,
                new ArrayList<ChatRoom>());
        listChatsAdapter.setOnChatsItemClickListener(new IChatsAdapter() {
            @Override
            public void onItemClick(ChatRoom chatRoom) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("CHAT_ROOM", chatRoom);

                // getActivity is null once the fragment is detached, so the tap is ignored then;
                // the cast assumes the host is MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.openFragment(new MessagesFragment(), bundle,
                            R.id.chat_fragment_content, true);
                }

            }

            @Override
            public void onItemClick(ClientThread clientThread) {

            }
        });
        recycler_chat_rooms.setAdapter(listChatsAdapter);
        // Loads the next page once the last item is fully visible
        recycler_chat_rooms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last row is fully visible, more pages exist and no scroll request
                // is pending; with 10 rows loaded, position 9 equals 10 - 1. On an empty list, a
                // position of -1 also matches 0 - 1.
                if(mLayoutManager.findLastCompletelyVisibleItemPosition() ==
                        mLayoutManager.getItemCount() - 1 && offset != null && !loading) {
                    Log.w(TAG, "Load more...");
                    loading = true;
                    requestChatRooms();
                }
            }
        });
    }

    @Override
    public void onThreads(List<ClientThread> threads) {

    }

    /**
     * Events can be posted from any thread, so the reload is moved to the main thread first.
     */
    @Subscribe
    public void onEvent(final ChatRoom chatRoom) {

        Observable.just(chatRoom)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatRoom>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ChatRoom chatRoom) {
                        // Restarting at "0" makes the next response rebuild the list from its
                        // first page.
                        offset = "0";
                        requestChatRooms();
                    }
                });
    }

    /**
     * The final observeOn decides the thread, so the reload runs on the main thread.
     */
    @Subscribe
    public void onEvent(Message message) {

        Observable.just(message)
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        offset = "0";
                        requestChatRooms();
                    }
                });
    }

    @Subscribe
    public void onEvent(Participant participant) {
        // Runs on the posting thread with no hop to the main thread, unlike the two events above.
        listChatsAdapter.setParticipantOnline(participant);
    }

    @Subscribe
    public void onEvent(MessageWebSocketResponse response) {
        listChatsAdapter.setLastMessage(response.getMessage());
    }

    /**
     * Reloads the first page on every start, replacing the current list.
     */
    @Override
    public void onStart() {
        super.onStart();
        offset = "0";
        requestChatRooms();
    }

    /**
     * Once the last page has set offset to null, no request is sent.
     */
    private void requestChatRooms() {
        if (offset != null) {
            Map<String, String> options = new HashMap<>();
            options.put("limit", limit);
            options.put("offset", offset);
            chatLogic.requestGetChatRooms(options);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onViewCreated so events stop reaching the adapter once the
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void setUIContent(View view) {
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_chat_rooms = view.findViewById(R.id.recycler_chat_rooms);
        // Fixed size lets RecyclerView skip relayout of itself when only item contents change.
        recycler_chat_rooms.setHasFixedSize(true);
        recycler_chat_rooms.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onStartProgress() {

    }

    @Override
    public void onStopProgress() {

    }

    @Override
    public void onThreads(ChatRoomResponse response) {
        // Cleared before the size check, so an empty page still allows a later scroll request,
        // while leaving the list and the offset unchanged.
        loading = false;
        if (response.getChatRooms().size() != 0) {
            // A response with no previous link is treated as the first page and replaces the rows;
            // any other page is appended.
            if(response.getPrevious() == null) {
                listChatsAdapter.setData(response.getChatRooms());
            } else {
                listChatsAdapter.AddData(response.getChatRooms());
            }
            if (response.getNext() != null) {
                // A next link ending in "?limit=10&offset=20" sets offset to "20"; a link without
                // an offset parameter yields null and ends paging.
                Uri uri = Uri.parse(response.getNext());
                offset = uri.getQueryParameter("offset");
            } else {
                offset = null;
            }
        }
    }

    @Override
    public void onMessages(MessageResponse response) {

    }

    @Override
    public void onThread(ChatRoom chatRoom) {

    }

    @Override
    public void onSendMessage(Message message) {

    }

    @Override
    public void onMessages(List<Message> messages) {

    }

    @Override
    public void onMessageError(String message) {
        // Clearing the flag lets a later scroll retry; the Snackbar is skipped when the view no
        // longer exists.
        loading = false;
        if(getView() != null) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Not retried at once, which would repeat for as long as the connection stays down; the list
     * reloads on the next start or chat event.
     */
    @Override
    public void onNoInternetConnection() {
    }
}
