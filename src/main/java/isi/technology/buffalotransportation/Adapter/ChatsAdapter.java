/*
 * Shows chat rooms in a RecyclerView, one row per room, using the layout resource passed to the
 * constructor. Callers change the backing list through the add, clear and replace methods, and
 * each of these redraws every row. setParticipantOnline and setLastMessage work differently: they
 * search the list on a new thread, update the first matching room, and redraw on the main thread
 * only when a match was found. Each row shows the other party's name, role, online dot and avatar.
 * A room is highlighted when its last message came from someone else and is unread, and taps go to
 * the listener set through setOnChatsItemClickListener.
 */
package isi.technology.buffalotransportation.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import isi.technology.buffalotransportation.Adapter.Interface.IChatsAdapter;
import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.Participant;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.List;

public class ChatsAdapter extends RecyclerView.Adapter<ChatsAdapter.ViewHolder> {
    /**
     * Used to look up strings, drawables and colors, and passed to ISIHelper.setImage to load
     * avatars.
     */
    private Activity activity;
    private List<ChatRoom> chatRooms;
    private IChatsAdapter iChatsAdapter;
    /**
     * Layout resource id inflated for every row; the ViewHolder looks up its views by id inside
     * it.
     */
    private Integer layout;

    public ChatsAdapter(@NonNull Activity activity, Integer layout, @NonNull List<ChatRoom> chatRooms) {
        this.activity = activity;
        this.chatRooms = chatRooms;
        this.layout = layout;
    }

    /**
     * Appends a whole room despite the name, then redraws all rows.
     */
    public void addMessage(ChatRoom dataList){
        chatRooms.add(dataList);
        notifyDataSetChanged();
    }
    public void clear(){
        chatRooms.clear();
        notifyDataSetChanged();
    }
    /**
     * Keeps the given list by reference. Later add, clear and AddData calls change that same list
     * object, which the caller also holds.
     */
    public void setData(List<ChatRoom> dataList){
        chatRooms = dataList;
        notifyDataSetChanged();
    }
    public void AddData(List<ChatRoom> dataList){
        chatRooms.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setParticipantOnline(Participant participant) {
        // Matching is done on a fresh thread from Schedulers.newThread. The Boolean result then
        // moves to the main thread, where notifyDataSetChanged runs.
        Observable.just(participant).observeOn(Schedulers.newThread()).map(new Function<Participant, Boolean>() {
            @Override
            public Boolean apply(Participant participant) throws Exception {
                boolean updated = false;
                for (int i = 0; i < chatRooms.size(); i++){
                    // Rooms are matched by the sender's username, and the loop stops at the first
                    // match. If two rooms share a sender, only the earlier one gets the new online
                    // state.
                    if (chatRooms.get(i).getDiscoverSender().getUsername().equals(participant.getUsername())){
                        chatRooms.get(i).getDiscoverSender().setIs_online(participant.is_online());
                        updated = true;
                        break;
                    }
                }
                return updated;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean data) {
                // False means no room had that user, so the list is not redrawn.
                if (data)
                    notifyDataSetChanged();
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

    public void setLastMessage(Message message) {
        Observable.just(message).observeOn(Schedulers.newThread()).map(new Function<Message, Boolean>() {
            @Override
            public Boolean apply(Message lastMessage) throws Exception {
                boolean updated = false;
                for (int i = 0; i < chatRooms.size(); i++){
                    // A room matches when its id equals the message's thread. For example, a
                    // message whose thread is the id of the third room replaces that room's last
                    // message and ends the loop.
                    if (chatRooms.get(i).getId().equals(message.getThread())){
                        chatRooms.get(i).setLastMessage(message);
                        updated = true;
                        break;
                    }
                }
                return updated;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean data) {
                if (data)
                    notifyDataSetChanged();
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
    public List<ChatRoom> getChatRooms() {
        return chatRooms;
    }
    /**
     * Unlike setData this does not notify, so the caller must trigger a refresh itself.
     */
    public void setChatRooms(List<ChatRoom> chatRooms) {
        this.chatRooms = chatRooms;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // When a room has no sender, the name, role, dot and avatar are not set, so those views
        // keep what they showed for the row's previous room.
        if (chatRooms.get(position).getDiscoverSender() != null){
            viewHolder.tv_sender_name.setText(chatRooms.get(position).getDiscoverSender().getName());
            // Profile type 0 shows the staff type from the sender's profile; any other value shows
            // the dispatcher string.
            if (chatRooms.get(position).getDiscoverSender().getProfile_type() == 0)
                viewHolder.tv_sender_type.setText(chatRooms.get(position).getDiscoverSender().getProfile().getStaff_type_value());
            else
                viewHolder.tv_sender_type.setText(activity.getString(R.string.dispatcher));

            // The dot's background is set in both branches, so a recycled row always reflects the
            // current flag.
            if (chatRooms.get(position).getDiscoverSender().is_online())
                viewHolder.img_online.setBackground(activity.getResources().getDrawable(R.drawable.circle_online));
            else
                viewHolder.img_online.setBackground(activity.getResources().getDrawable(R.drawable.circle_offline));
            // Without an avatar, a default profile icon is shown and tinted light blue.
            if (chatRooms.get(position).getDiscoverSender().getAvatar() != null){
                ISIHelper.setImage(activity, viewHolder.img_user, chatRooms.get(position).getDiscoverSender().getAvatar());
            }
            else {
                viewHolder.img_user.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_profile_blue));
                ISIHelper.imageIconColor(viewHolder.img_user, activity.getResources().getColor(android.R.color.holo_blue_light));
            }
        }

        if (chatRooms.get(position).getLastMessage() != null){
            // A room is highlighted only when both tests pass: the last message's sender id
            // differs from the stored user id, and the message is unread. Messages the user sent
            // never highlight, even when unread.
            if (!chatRooms.get(position).getLastMessage().getSender().getId().equals(SharedPreferencesManager.getInstance().getUserID()) && !chatRooms.get(position).getLastMessage().is_read()){
                viewHolder.chat_room_content.setBackgroundColor(activity.getResources().getColor(R.color.gray3));
                viewHolder.tv_read_messages.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.chat_room_content.setBackgroundColor(activity.getResources().getColor(R.color.gray1));
                viewHolder.tv_read_messages.setVisibility(View.INVISIBLE);
            }
        }
        else{
            // A room with no last message gets the same look as a read room.
            viewHolder.chat_room_content.setBackgroundColor(activity.getResources().getColor(R.color.gray1));
            viewHolder.tv_read_messages.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the room object itself, not its index.
                iChatsAdapter.onItemClick(chatRooms.get(position));
            }
        });
    }

    public void setOnChatsItemClickListener (IChatsAdapter iChatsAdapter){
        this.iChatsAdapter = iChatsAdapter;
    }

    @Override
    public int getItemCount() {
        return chatRooms.size();
    }

    /**
     * Finds each row view by id once, so binding does not search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_user;
        private ImageView img_online;
        private TextView tv_sender_name;
        private TextView tv_sender_type;
        private TextView tv_read_messages;
        private LinearLayout chat_room_content;

        private ViewHolder(View itemView) {
            super(itemView);
            img_user = itemView.findViewById(R.id.img_user);
            img_online = itemView.findViewById(R.id.img_online);
            tv_sender_name = itemView.findViewById(R.id.tv_sender_name);
            tv_sender_type = itemView.findViewById(R.id.tv_sender_type);
            tv_read_messages = itemView.findViewById(R.id.tv_read_messages);
            chat_room_content = itemView.findViewById(R.id.chat_room_content);
        }
    }

}
