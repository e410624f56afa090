/*
 * Plain RecyclerView adapter listing module settings, each row a name and a switch showing whether
 * the module is open. The list is held by reference and raw-typed, with elements cast to
 * ModuleSetBean on bind. moveItem reorders that shared list and notifies RecyclerView of the move;
 * the switch is only set from the bean, and toggling it writes nothing back here.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.ModuleSetBean;

import java.util.Collections;
import java.util.List;

public class ModuleSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so moves change the caller's list; each element must be a ModuleSetBean
     * or onBindViewHolder throws ClassCastException.
     */
    private List modules;

    public ModuleSetAdapter(Context ctx, List data) {
        context = ctx;
        modules = data;
    }

    private void bindItem(ModuleSetViewHolder holder, ModuleSetBean item) {
        holder.nameView.setText(item.getName());
        holder.switchView.setChecked(item.isOpen());
    }

    /**
     * Adjacent swaps shift every item between the two positions by one, matching what
     * notifyItemMoved reports: from 1 to 3 on [A,B,C,D] gives [A,C,D,B], whereas one direct swap
     * would give [A,D,C,B].
     */
    void moveItem(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(modules, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(modules, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return modules == null ? 0 : modules.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ModuleSetViewHolder) holder, (ModuleSetBean) modules.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int t) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_module_set, parent, false);
        return new ModuleSetViewHolder(view);
    }

    static class ModuleSetViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        SwitchCompat switchView;

        public ModuleSetViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            switchView = itemView.findViewById(R.id.switch_status);
        }
    }
}
