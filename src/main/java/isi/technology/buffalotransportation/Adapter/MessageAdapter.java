/*
 * Shows chat messages as RecyclerView rows, each a date header, a divider line and a message
 * bubble inflated on the right for the current user's messages and on the left for others. setData
 * swaps the list and finds the first unread message from someone else, whose row shows a
 * new-messages header. While rows bind, ids of unread messages from others gather in message_ids
 * for setReadMessage. current_position records the last row bound.
 */
package isi.technology.buffalotransportation.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import isi.technology.buffalotransportation.ISIHelper;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Activity activity;
    private Integer layout;
    private List<Message> messages;
    /**
     * Position passed to the most recent onBindViewHolder call; starts at 0.
     */
    private int current_position = 0;
    /**
     * Index of the first unread message from another sender, or -1; only setData recomputes it, so
     * addMessage and clear leave it unchanged.
     */
    private int unread_position = -1;
    /**
     * Filled by setMessageContent during binding; being a set, rebinding the same message adds its
     * id once.
     */
    private Set<String> message_ids;


    public MessageAdapter(Activity activity, Integer layout, List<Message> messages) {
        this.activity = activity;
        this.messages = messages;
        this.layout = layout;
        message_ids = new HashSet<>();
    }

    public void addMessage(Message message){
        this.messages.add(message);
        this.notifyDataSetChanged();
    }

    public void clear(){
        this.messages.clear();
        this.notifyDataSetChanged();
    }
    public void setData(List<Message> messages){
        this.messages = messages;
        getUnreadPosition();
        this.notifyDataSetChanged();
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.layout,viewGroup,false);

        return new MessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull MessageAdapter.ViewHolder viewHolder, final int position) {

        current_position = position;
        //Create layout for messages
        viewHolder.messages_content.removeAllViews();

        viewHolder.tv_messages_date.setText(ISIHelper.getDate(messages.get(position).getDate()));
        // Empty LinearLayout as tall as the text_values dimension, added below the bubble as
        // spacing.
        final LinearLayout layout = new LinearLayout(this.activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.activity.getResources().getDimensionPixelSize(R.dimen.text_values)));

        // Children are cleared just before, since a recycled holder still carries the bubble of
        // the row it showed before.
        viewHolder.messages_content.addView(setMessageContent(position,this.messages.get(position)));
        viewHolder.messages_content.addView(layout);

        // The divider shows by default; for position > 0 it is hidden when this message formats to
        // the same date as the one above, so only the first message of each day draws it. Example:
        // messages at positions 3 and 4 from the same day leave row 4's divider hidden.
        viewHolder.divider_line_content.setVisibility(View.VISIBLE);
        if(position>0) {
            if(ISIHelper.getDate(this.messages.get(position).getDate()).equals(ISIHelper.getDate(this.messages.get(position-1).getDate()))){
                viewHolder.divider_line_content.setVisibility(View.GONE);
            } else{
                viewHolder.divider_line_content.setVisibility(View.VISIBLE);
            }

        }

        // The unread row overrides both the date text and the divider, so it stands out even
        // inside a day.
        if(position == this.unread_position){
            viewHolder.tv_messages_date.setText(this.activity.getResources().getText(R.string.new_messages));
            viewHolder.divider_line_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private View setMessageContent(int position, Message message){

        View view;

        // A message with a null sender takes the left-hand layout.
        if(message.getSender()!=null && message.getSender().getId().equals(SharedPreferencesManager.getInstance().getUserID())) {
             // With a null root the view comes back unattached; the caller adds it to
             // messages_content.
             view = this.activity.getLayoutInflater().inflate(R.layout.message_right_item, null, true);
        }else{
             view = this.activity.getLayoutInflater().inflate(R.layout.message_left_item, null, true);
        }

        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_message = view.findViewById(R.id.tv_message);

        // If the time cannot be formatted the error is printed and tv_time keeps the text of the
        // inflated layout.
        try{
            tv_time.setText(ISIHelper.get12hTime(message.getDate()));
        }catch (Exception e){
            e.printStackTrace();
        }
        tv_message.setText(message.getMessage_text());
        // Only unread messages from someone other than the current user are queued to be marked
        // read.
        if(!message.is_read() && message.getSender()!=null && !message.getSender().getId().equals(SharedPreferencesManager.getInstance().getUserID())) {
            message_ids.add(message.getMessage_id());
        }

        return view;
    }

    public int getCurrent_position() {
        return current_position;
    }

    /**
     * Returns the live set, not a copy, so changes by the caller alter what setReadMessage marks.
     */
    public Set<String> getMessage_ids() {
        return message_ids;
    }

    /**
     * Replaces the set that later binds add to.
     */
    public void setMessage_ids(Set<String> message_ids) {
        this.message_ids = message_ids;
    }

    public void setReadMessage(){
        // The list scan runs on a new thread over a copy of the ids, while binding reads the same
        // list on the main thread; the set itself is only touched on the main thread. No notify
        // call follows, so rows redraw only on a later bind.
        final Set<String> ids = new HashSet<>(message_ids);
        Observable.just(ids)
                .observeOn(Schedulers.newThread())
                .map(new Function<Set<String>, List<Message>>() {
                    @Override
                    public List<Message> apply(Set<String> strings) throws Exception {

                        if(strings.size()>0) {
                            for (int i = 0; i < messages.size(); i++) {
                                for (String message_id : strings) {
                                    if (messages.get(i).getMessage_id().equals(message_id)) {
                                        messages.get(i).setIs_read(true);
                                    }
                                }
                            }
                            // Removing the marked ids on the main thread afterwards ensures a second
                            // call does no work until new unread messages are bound.
                        }
                        return messages;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Message>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Message> messageList) {
                        message_ids.removeAll(ids);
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

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_messages_date;
        private LinearLayout messages_content;
        private LinearLayout divider_line_content;

        private ViewHolder(View itemView) {
            super(itemView);
            tv_messages_date = itemView.findViewById(R.id.tv_messages_date);
            messages_content = itemView.findViewById(R.id.messages_content);
            divider_line_content = itemView.findViewById(R.id.divider_line_content);
        }

    }

    /**
     * Example: for messages [mine, other unread, other unread], i=0 sets -1, i=1 sets 1 and stops,
     * returning 1. On an empty list the loop never runs and the previous value stays.
     */
    private int getUnreadPosition(){

        for(int i = 0; i<messages.size(); i++) {
            if(messages.get(i).getSender() !=null && !messages.get(i).getSender().getId().equals(SharedPreferencesManager.getInstance().getUserID()) &&
                    !messages.get(i).is_read()) {
                unread_position = i;
                break;
            } else{
                unread_position = -1;
            }
        }

        return unread_position;
    }
}
