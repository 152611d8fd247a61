/*
 * Adapts Server objects to rows showing a flag, signal bars, the country and the city. The string
 * and number each Server carries are turned into drawables by the two private switch methods.
 * Tapping a row stores its position as the "server" int in the "defaults" preferences and brings
 * MainActivity forward, so the stored value is an index into whatever list addServers was last
 * given. ServerActivity passes DataSource.getServers, the same order that DataSource.getServer
 * reads by index.
 */
package com.zalvalia.indiavpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before addServers is called.
     */
    List<Server> servers = new ArrayList<>();

    @NonNull
    @Override
    public ServerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_layout, parent, false);
        return new ServerHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ServerHolder holder, int position) {
        holder.flag.setImageResource(getFlag(servers.get(position).getFlag()));
        holder.signal.setImageResource(getSignal(servers.get(position).getSignal()));
        holder.country.setText(servers.get(position).getCountry());
        holder.city.setText(servers.get(position).getCity());
        // The listener captures the position passed to this bind, so the value saved is the
        // position the row had when it was bound.
        holder.itemView.setOnClickListener((view) -> {
            Context context = holder.itemView.getContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("defaults", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("server", position);
            editor.apply();

            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP removes any activities stacked above an existing MainActivity in the task,
            // so returning here does not leave this list screen underneath it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    /**
     * The caller's list is kept by reference, not copied, and every row is redrawn after the swap.
     */
    public void addServers(List<Server> servers) {
        this.servers = servers;
        notifyDataSetChanged();
    }

    public class ServerHolder extends RecyclerView.ViewHolder {

        ImageView flag;
        ImageView signal;
        TextView country;
        TextView city;

        public ServerHolder(@NonNull View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.flag);
            signal = itemView.findViewById(R.id.signal);
            country = itemView.findViewById(R.id.country);
            city = itemView.findViewById(R.id.city);
        }
    }

    /**
     * Unknown keys fall through to a generic fallback flag, so a new country shows that image
     * until a case is added. A null key makes the String switch throw NullPointerException.
     */
    private int getFlag(String flag_code) {
        switch (flag_code) {
            case "random":
                return R.drawable.random;
            case "india":
                return R.drawable.ic_flag_india;
            case "italy":
                return R.drawable.ic_flag_italy;
            case "japan":
                return R.drawable.ic_flag_japan;
            case "russia":
                return R.drawable.ic_flag_russia;
            case "southkorea":
                return R.drawable.ic_flag_south_korea;
            case "thailand":
                return R.drawable.ic_flag_thailand;
            case "vietnam":
                return R.drawable.ic_flag_vietnam;
            case "australia":
                return R.drawable.ic_flag_australia;
            case "unitedstates":
                return R.drawable.ic_flag_united_states;
            case "unitedkingdom":
                return R.drawable.ic_flag_united_kingdom;
            case "singapore":
                return R.drawable.ic_flag_singapore;
            case "france":
                return R.drawable.ic_flag_france;
            case "germany":
                return R.drawable.ic_flag_germany;
            case "canada":
                return R.drawable.ic_flag_canada;
            case "luxemburg":
                return R.drawable.ic_flag_luxemburg;
            case "netherlands":
                return R.drawable.ic_flag_netherlands;
            case "spain":
                return R.drawable.ic_flag_spain;
            case "finland":
                return R.drawable.ic_flag_finland;
            case "poland":
                return R.drawable.ic_flag_poland;
            default:
                return R.drawable.ic_flag_unknown_mali;
        }
    }

    /**
     * Only 1, 2 and 3 have their own images. For example, 2 gives signal_two, while 4, 7, 0 or a
     * negative value all give signal_four.
     */
    private int getSignal(int strength) {
        switch (strength) {
            case 1:
                return R.drawable.signal_one;
            case 2:
                return R.drawable.signal_two;
            case 3:
                return R.drawable.signal_three;
            default:
                return R.drawable.signal_four;
        }
    }
}
