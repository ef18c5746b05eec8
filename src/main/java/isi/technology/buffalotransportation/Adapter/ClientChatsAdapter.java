/*
 * Lists client chat threads in a RecyclerView using a row layout supplied by the caller. It has
 * the same add, clear and replace helpers as the room list, and each of them redraws every row.
 * Binding fills only the name and profile-type text, hides the online dot and unread marker, and
 * passes the tapped thread to the listener set through setOnChatsItemClickListener.
 */
package isi.technology.buffalotransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.Adapter.Interface.IChatsAdapter;
import isi.technology.buffalotransportation.Model.Message.ClientThread;
import isi.technology.buffalotransportation.R;

import java.util.List;

public class ClientChatsAdapter extends RecyclerView.Adapter<ClientChatsAdapter.ViewHolder> {
    private Context context;
    private List<ClientThread> clientThreads;
    private IChatsAdapter iChatsAdapter;
    private Integer layout;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after the next
     * notify call.
     */
    public ClientChatsAdapter(@NonNull Context context, Integer layout, @NonNull List<ClientThread> clientThreads) {
        this.context = context;
        this.clientThreads = clientThreads;
        this.layout = layout;
    }

    /**
     * Appends one thread despite the name, then redraws all rows.
     */
    public void addMessage(ClientThread dataList){
        clientThreads.add(dataList);
        notifyDataSetChanged();
    }
    public void clear(){
        clientThreads.clear();
        notifyDataSetChanged();
    }
    /**
     * Swaps the reference; after this, add and clear change the list passed here.
     */
    public void setData(List<ClientThread> dataList){
        clientThreads = dataList;
        notifyDataSetChanged();
    }
    public void AddData(List<ClientThread> dataList){
        clientThreads.addAll(dataList);
        notifyDataSetChanged();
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
        viewHolder.tv_sender_name.setText(clientThreads.get(position).getFull_name());
        viewHolder.tv_sender_type.setText(clientThreads.get(position).getProfile_type_value());
        // The dot and unread label are set to GONE rather than INVISIBLE, so they take no space.
        // img_user and chat_room_content are looked up but not changed here, so they keep what the
        // layout defines.
        viewHolder.img_online.setVisibility(View.GONE);
        viewHolder.tv_read_messages.setVisibility(View.GONE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thread object for this row is what the listener receives.
                iChatsAdapter.onItemClick(clientThreads.get(position));
            }
        });
    }

    public void setOnChatsItemClickListener (IChatsAdapter iChatsAdapter){
        this.iChatsAdapter = iChatsAdapter;
    }

    @Override
    public int getItemCount() {
        return clientThreads.size();
    }

    /**
     * Caches row views by id, using the same ids as ChatsAdapter, so both adapters can share a row
     * layout.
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
