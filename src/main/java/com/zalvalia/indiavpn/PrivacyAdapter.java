/*
 * Adapts a list of Privacy items for a RecyclerView. Each row inflates privacy_layout, its holder
 * looks up the title and text views once, and binding copies the item at that position into them.
 * The item count is read live from the list it was given.
 */
package com.zalvalia.indiavpn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows each Privacy item as its title over its text.
 */
public class PrivacyAdapter extends RecyclerView.Adapter<PrivacyAdapter.PrivacyHolder> {

    LayoutInflater inflater;
    List<Privacy> list;

    public PrivacyAdapter(List<Privacy> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public PrivacyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params resolve.
        View v = inflater.inflate(R.layout.privacy_layout, parent, false);
        return new PrivacyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PrivacyHolder holder, int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.text.setText(list.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class PrivacyHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView text;

        /**
         * Both views are found once per holder, so binding a recycled row needs no further
         * lookups.
         */
        public PrivacyHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            text = itemView.findViewById(R.id.text);
        }
    }
}
