/*
 * Shows a chat conversation in a RecyclerView. Each row is inflated from one layout that holds
 * both a sender bubble and a receiver bubble. Binding shows exactly one of them, depending on
 * whether the message's sender id matches the stored user id. The holder looks up its six views
 * once, so binding only sets visibility and text.
 */
package com.valvora.campus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.LMSSIET.R;
import com.valvora.campus.model.ChatMessage;
import com.valvora.campus.util.AppHelper;

import java.util.ArrayList;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatMessageHolder> {
    /**
     * The constructor replaces this with the caller's list, so the adapter reads the same list the
     * caller passed. After changing that list, the caller has to notify the adapter.
     */
    ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
    Context context;

    public ChatMessageAdapter(Context context,ArrayList<ChatMessage> messages) {
        this.context=context;
        this.messages=messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(ChatMessageHolder holder, int position) {
        ChatMessage message=messages.get(position);
        // Messages sent by the current user are shown on the sender side
        if(message.senderId.equalsIgnoreCase(AppHelper.getStringPreference(context,"UserId","0"))){
            // Each branch sets both layouts' visibility because holders are recycled. A row last
            // used for the other side would otherwise keep both bubbles visible.
            holder.receiverLayout.setVisibility(View.GONE);
            holder.senderLayout.setVisibility(View.VISIBLE);
            holder.senderMessage.setText(message.text);
            holder.senderDuration.setText(message.duration);

        }else {
            holder.receiverLayout.setVisibility(View.VISIBLE);
            holder.senderLayout.setVisibility(View.GONE);
            holder.receiverMessage.setText(message.text);
            holder.receiverDuration.setText(message.duration);
        }
    }

    @Override
    public ChatMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.chatannouncement_view, parent,false);
        return new ChatMessageHolder(view);
    }

    public class ChatMessageHolder extends RecyclerView.ViewHolder {

        private RelativeLayout receiverLayout,senderLayout;
        private TextView senderMessage, receiverMessage, senderDuration, receiverDuration;

        public ChatMessageHolder(View itemView) {
            super(itemView);
            receiverLayout=itemView.findViewById(R.id.rel_receiver);
            senderLayout=itemView.findViewById(R.id.rel_sender);
            senderMessage=itemView.findViewById(R.id.sender_msg);
            receiverMessage=itemView.findViewById(R.id.receive_msg);
            senderDuration=itemView.findViewById(R.id.send_dur);
            receiverDuration=itemView.findViewById(R.id.receive_dur);
        }
    }
}
