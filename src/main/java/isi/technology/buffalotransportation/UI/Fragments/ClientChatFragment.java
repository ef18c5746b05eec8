/*
 * Shows a paged list of client chat threads and keeps it current. requestChatRooms sends the
 * shared limit and offset to ChatLogic, whose onThreads callback either replaces or extends the
 * adapter's list. A scroll listener asks for the next page when the last row is fully visible, and
 * the loading flag allows one such request at a time. onStart and EventBus events (any ChatRoom or
 * Message, an Order in a few statuses) reset offset to "0" and reload from the top. Tapping a
 * thread opens MessagesFragment for that thread's id.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.Adapter.ClientChatsAdapter;
import isi.technology.buffalotransportation.Adapter.Interface.IChatsAdapter;
import isi.technology.buffalotransportation.DataLogic.ChatLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.IChatLogic;
import isi.technology.buffalotransportation.DataLogic.Interface.ILogic;
import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.ChatRoomResponse;
import isi.technology.buffalotransportation.Model.Message.ClientThread;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.MessageResponse;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClientChatFragment extends BaseFragment implements
        ILogic, IChatLogic {

    private final static String TAG = "ISI_ClientChatFragment";

    private RecyclerView recycler_chat_rooms;
    private LinearLayoutManager mLayoutManager;
    private ClientChatsAdapter clientChatsAdapter;
    private ChatLogic chatLogic;
    /**
     * Page size, kept as a String because the query map is String-valued; onThreads parses it to
     * spot the last page.
     */
    private String limit = "10";
    /**
     * Start of the next page: "0" means the next result replaces the list, and null means the end
     * was reached, so scrolling asks for nothing more.
     */
    private String offset = "0";
    /**
     * True while a scroll-triggered page is in flight; cleared by onThreads and onMessageError.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUIContent(view);

        // EventBus rejects registering the same subscriber twice, so registration happens only
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // ChatLogic reports both generic progress (ILogic) and chat results (IChatLogic) back to
        // this fragment.
        chatLogic = new ChatLogic(getContext());
        chatLogic.setOnLogicListener(this);
        chatLogic.setOnChatLogicListener(this);

        clientChatsAdapter = new ClientChatsAdapter(getActivity(), R.layout.chat_room_item, new ArrayList<>());
        clientChatsAdapter.setOnChatsItemClickListener(new IChatsAdapter() {
            @Override
            public void onItemClick(ClientThread clientThread) {
                // Passes only the thread id, under BUNDLE_CLIENT_ID; the cast assumes the host is
                // MainActivity, and a detached fragment with a null activity opens nothing.
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_CLIENT_ID", clientThread.getId());
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null)
                    mainActivity.openFragment(new MessagesFragment(), bundle, R.id.chat_fragment_content, true);
            }

            // Chat room clicks are ignored on this screen.
            @Override
            public void onItemClick(ChatRoom chatRoom) {

            }
        });

        recycler_chat_rooms.setAdapter(clientChatsAdapter);

        recycler_chat_rooms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With an empty list both sides of the check below are -1, so it passes; after an
                // empty first page, though, offset is already null and nothing is requested.
                super.onScrolled(recyclerView, dx, dy);
                // Fires every scroll event while the last item is fully visible; the loading flag
                // keeps this to one request until the page arrives and moves offset forward.
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                    //bottom of list!
                    if (offset != null && !loading) {
                        Log.w("ChatRoom", "Load more...");
                        loading = true;
                        requestChatRooms();
                    }
                }
            }
        });

    }

    @Subscribe
    public void onEvent(ChatRoom chatRoom) {
        // EventBus delivers on the posting thread by default, so observeOn moves the reset and
        // reload onto the Android main thread.
        Observable.just(chatRoom).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatRoom>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChatRoom chatRoom) {
                        offset = "0";
                        requestChatRooms();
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
    public void onEvent(Message message) {
        // Hops to a new thread and then to the main thread, so the reload still runs on the main
        // thread; any Message, whatever its room, triggers a reload from the top.
        Observable.just(message).observeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        offset = "0";
                        requestChatRooms();
                    }
                });
    }

    /**
     * listen for order status updates
     *
     * @param order updated order
     */
    @Subscribe
    public void onEvent(Order order) {
        // Reloads only for statuses 10, 9, 8 and 0; with no thread hop, the reload runs on
        // whichever thread posted the order.
        if (order.getStatus() == 10 || order.getStatus() == 9
                || order.getStatus() == 8 || order.getStatus() == 0) {
            offset = "0";
            requestChatRooms();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start, including a return to this fragment after it was stopped, reloads the first
        // page.
        offset = "0";
        requestChatRooms();
    }


    private void requestChatRooms() {
        // Builds a fresh query from the current fields on each call, so it carries whatever offset
        // was set just before; ChatLogic answers through onThreads or onMessageError.
        Map<String, String> query = new HashMap<>();
        query.put("limit", limit);
        query.put("offset", offset);
        chatLogic.requestGetClientChatRooms(query);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so events stop reaching this fragment once
        // it has no view.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStartProgress() {

    }

    @Override
    public void onStopProgress() {

    }

    @Override
    public void setUIContent(View view) {
        // mLayoutManager is shared with the scroll listener, which reads its visible positions and
        // item count.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_chat_rooms = view.findViewById(R.id.recycler_chat_rooms);
        recycler_chat_rooms.setHasFixedSize(true);
        recycler_chat_rooms.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onThreads(List<ClientThread> threads) {
        // A page from offset 0 replaces the list; later pages are appended and move offset
        // forward, or set it to null once a short page shows the end.
        if ("0".equals(offset)) {
            clientChatsAdapter.setData(threads);
        } else {
            clientChatsAdapter.AddData(threads);
        }
        // Example: with limit 10, a first page of 10 sets offset to "10"; a next page of 4 is
        // appended, and since 4 < 10 offset becomes null.
        offset = threads.size() < Integer.parseInt(limit) ? null : String.valueOf(clientChatsAdapter.getItemCount());
        loading = false;
    }

    /**
     * The other IChatLogic result callbacks are left empty; this screen acts on the thread list
     * and on errors.
     */
    @Override
    public void onMessages(List<Message> messages) {

    }

    @Override
    public void onThreads(ChatRoomResponse chatRoomResponse) {

    }

    @Override
    public void onThread(ChatRoom chatRoom) {

    }

    @Override
    public void onMessages(MessageResponse messageResponse) {

    }

    @Override
    public void onSendMessage(Message messages) {

    }

    @Override
    public void onMessageError(String err) {
        // Clearing loading lets the next scroll to the bottom ask for the same page again; the
        // Snackbar is skipped when the view is gone.
        loading = false;
        if (getView() != null)
            Snackbar.make(getView(), err, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNoInternetConnection() {
        // Not retried at once, which would repeat for as long as the connection stays down; the
        // list reloads on the next start or chat event.
    }

    /**
     * Writes nothing into outState, so offset and the list come back from the reload in onStart.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }
}
