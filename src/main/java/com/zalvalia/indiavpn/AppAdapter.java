/*
 * Binds launcher apps to rows with an icon, a label and a checkbox. A checked box means the app's
 * package is absent from the "blocked" string set in the "defaults" preferences. The set is read
 * once in the constructor, and each click rewrites the whole set under the same key that
 * WhitelistActivity reads and writes.
 */
package com.zalvalia.indiavpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {

    LayoutInflater inflater;
    /**
     * Package names the user unchecked; an app is shown checked when its package is missing from
     * this set.
     */
    Set<String> blocked;
    List<ResolveInfo> info;
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public AppAdapter(List<ResolveInfo> list, Context context) {
        this.info = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        preferences = context.getSharedPreferences("defaults", Context.MODE_PRIVATE);
        // A single editor is reused for every click for as long as the adapter lives.
        editor = preferences.edit();
        // copy, since the set returned by SharedPreferences must not be modified
        blocked = new HashSet<>(preferences.getStringSet("blocked", new HashSet<>()));
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.app_layout, parent, false);
        return new AppHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        holder.appName.setText(info.get(position).loadLabel(context.getPackageManager()));
        holder.appIcon.setImageDrawable(info.get(position).loadIcon(context.getPackageManager()));
        // Both checked states are set explicitly because holders are recycled, so a row could
        // otherwise keep a state left over from another app.
        if (blocked.contains(info.get(position).activityInfo.packageName)) {
            holder.appCheck.setChecked(false);
        } else {
            holder.appCheck.setChecked(true);
        }

        holder.appCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked is the
                // new state. For example, unchecking a row adds its package to the set.
                if (holder.appCheck.isChecked()) {
                    blocked.remove(info.get(position).activityInfo.packageName);
                } else {
                    blocked.add(info.get(position).activityInfo.packageName);
                }
                editor.putStringSet("blocked", blocked);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. A new adapter built right after a click therefore reads the updated
                // set.
                editor.apply();
            }
        });
    }

    @Override
    public int getItemCount() {
        return info.size();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {

        ImageView appIcon;
        TextView appName;
        CheckBox appCheck;

        public AppHolder(@NonNull View itemView) {
            super(itemView);

            appIcon = itemView.findViewById(R.id.app_logo);
            appName = itemView.findViewById(R.id.app_name);
            appCheck = itemView.findViewById(R.id.app_check);
        }
    }


}
