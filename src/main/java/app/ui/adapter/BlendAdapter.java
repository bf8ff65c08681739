/*
 * A RecyclerView adapter that shows a fixed list of blend mode names, with the selected name drawn
 * in the accent colour. The host Context must implement OnBlendSelectedListener. Each row's click
 * goes through BlendClickListener, which changes selectedPosition, tells the host, and makes every
 * row bind again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmera.bokeheffect.R;

import app.ui.binding.BlendItemBinding;

public class BlendAdapter extends RecyclerView.Adapter {

    /**
     * The index into blendNames of the highlighted row. It starts at 0, so "Normal" is highlighted
     * before any click. BlendClickListener writes it.
     */
    public int selectedPosition = 0;

    public Context context;

    public OnBlendSelectedListener listener;

    public String[] blendNames = {"Normal", "Multiply", "Screen", "Lighten", "Darken", "Overlay", "Add"};

    public BlendAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException when the Context does not implement
        // OnBlendSelectedListener.
        this.listener = (OnBlendSelectedListener) context;
        this.setHasStableIds(true);
    }

    public class BlendViewHolder extends RecyclerView.ViewHolder {
        public BlendItemBinding binding;

        public BlendViewHolder(BlendItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BlendItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_blend, parent, false);
        return new BlendViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlendViewHolder blendViewHolder = (BlendViewHolder) holder;
        blendViewHolder.binding.blendName.setText(blendNames[position]);
        // A new listener is made on each bind, capturing this row's position; a later rebind
        // replaces it.
        blendViewHolder.itemView.setOnClickListener(new BlendClickListener(this, position));
        // Marks the holder as not recyclable, so RecyclerView does not put it back in its pool for
        // reuse.
        blendViewHolder.setIsRecyclable(false);

        // For example, after "Lighten" at index 3 is clicked, selectedPosition is 3, so only that
        // row gets colorAccent and all others get icon_text_color.
        if (selectedPosition == position) {
            blendViewHolder.binding.blendName.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            blendViewHolder.binding.blendName.setTextColor(context.getResources().getColor(R.color.icon_text_color));
        }
    }

    @Override
    public long getItemId(int position) {
        // The rows are a fixed list, so each row's position is its stable id.
        return position;
    }

    @Override
    public int getItemCount() {
        return blendNames.length;
    }

    /**
     * The host Context receives the clicked row's index into blendNames.
     */
    public interface OnBlendSelectedListener {
        void onBlendSelected(int position);
    }
}
