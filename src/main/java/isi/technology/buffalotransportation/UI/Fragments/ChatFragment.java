/*
 * Sets up the chat drawer once its view exists. A RouteFragment.ViewPagerAdapter on the child
 * fragment manager holds the two chat lists, the TabLayout mirrors the pager, and a click on the
 * close button is forwarded to the host activity. The host is taken in onAttach and dropped in
 * onDetach, so the close callback reaches an activity only while it is attached and implements
 * IChatFragment.
 */
package isi.technology.buffalotransportation.UI.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.UI.Fragments.Interface.IChatFragment;

/**
 * Content of the chat drawer: two tabs, the chats with dispatch (UserChatFragment) and with
 * clients (ClientChatFragment), and a button that asks the host to close the drawer. A chat opened
 * from either tab is added over this fragment in the same container, so Back returns here.
 */
public class ChatFragment extends BaseFragment {

    private static final String TAG = "ISI_ChatFragment";

    private TabLayout tab_layout_chat;
    private ViewPager viewpager_chat;
    private Button btn_close_chat;
    /**
     * The host activity while it is attached, otherwise null; every click checks it.
     */
    private IChatFragment iChatFragment;

    public ChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The pager, tabs and button used below come from setUIContent and must be bound before
        // the code after this call runs.
        super.onViewCreated(view, savedInstanceState);
        Log.w(TAG, "onViewCreated");

        // The tab titles come from the pager adapter, so the pager is set up first.
        RouteFragment.ViewPagerAdapter adapter = new RouteFragment.ViewPagerAdapter(getChildFragmentManager());
        // Tab order follows insertion order: index 0 is dispatch and index 1 is clients. The child
        // fragment manager makes the pages belong to this fragment, so they go away with it.
        adapter.addFragment(new UserChatFragment(), getString(R.string.chat_tab_dispatch));
        adapter.addFragment(new ClientChatFragment(), getString(R.string.chat_tab_clients));
        viewpager_chat.setAdapter(adapter);
        tab_layout_chat.setupWithViewPager(viewpager_chat);

        RxView.clicks(btn_close_chat)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (iChatFragment != null) {
                            iChatFragment.onCloseChat();
                        }
                    }
                });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement IChatFragment leaves the close button without effect.
        if (context instanceof IChatFragment) {
            iChatFragment = (IChatFragment) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click arriving after detach does not call a host that is gone.
        iChatFragment = null;
    }

    @Override
    public void setUIContent(View view) {
        tab_layout_chat = view.findViewById(R.id.tab_layout_chat);
        viewpager_chat = view.findViewById(R.id.viewpager_chat);
        btn_close_chat = view.findViewById(R.id.btn_close_chat);
    }
}
