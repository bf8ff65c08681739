/*
 * A RecyclerView adapter showing 26 bokeh thumbnails, with an indicator on the selected one.
 * thumbnailIds supplies the images drawn in the rows. bokehIds holds the full-size drawables at
 * the same indexes, which BokehClickListener decodes on a click and hands to the host Context. The
 * host must implement OnBokehSelectedListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmera.bokeheffect.R;

import app.ui.binding.BokehItemBinding;

public class BokehAdapter extends RecyclerView.Adapter {

    /**
     * The index of the row whose indicator is shown; it starts at 0, so the first thumbnail is
     * selected before any click.
     */
    public int selectedPosition = 0;

    public Context context;

    /**
     * Parallel to bokehIds: entry i here is the thumbnail for bokehIds[i]. Both hold 26 entries.
     * getItemCount counts this array, so bokehIds must be at least as long.
     */
    public int[] thumbnailIds = {R.drawable.bokeh_1t, R.drawable.bokeh_2t, R.drawable.bokeh_3t, R.drawable.bokeh_4t, R.drawable.bokeh_5t, R.drawable.bokeh_6t, R.drawable.bokeh_7t,
            R.drawable.bokeh_8t, R.drawable.bokeh_9t, R.drawable.bokeh_10t, R.drawable.bokeh_11t, R.drawable.bokeh_12t, R.drawable.bokeh_13t, R.drawable.bokeh_14t,R.drawable.bokeh_15t,
            R.drawable.bokeh_16t,R.drawable.bokeh_17t,R.drawable.bokeh_18t,R.drawable.bokeh_19t,R.drawable.bokeh_20t,R.drawable.bokeh_21t,R.drawable.bokeh_22t,R.drawable.bokeh_23t,
            R.drawable.bokeh_24t,R.drawable.bokeh_25t,R.drawable.bokeh_26t};

    public int[] bokehIds = {R.drawable.bokeh_1, R.drawable.bokeh_2, R.drawable.bokeh_3, R.drawable.bokeh_4, R.drawable.bokeh_5, R.drawable.bokeh_6, R.drawable.bokeh_7,
            R.drawable.bokeh_8, R.drawable.bokeh_9, R.drawable.bokeh_10, R.drawable.bokeh_11, R.drawable.bokeh_12, R.drawable.bokeh_13, R.drawable.bokeh_14,R.drawable.bokeh_15,
            R.drawable.bokeh_16,R.drawable.bokeh_17,R.drawable.bokeh_18,R.drawable.bokeh_19,R.drawable.bokeh_20,R.drawable.bokeh_21,R.drawable.bokeh_22,R.drawable.bokeh_23,
            R.drawable.bokeh_24,R.drawable.bokeh_25,R.drawable.bokeh_26};

    public OnBokehSelectedListener listener;

    public BokehAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException when the Context does not implement
        // OnBokehSelectedListener.
        this.listener = (OnBokehSelectedListener) context;
        this.setHasStableIds(true);
    }

    public class BokehViewHolder extends RecyclerView.ViewHolder {
        public BokehItemBinding binding;

        public BokehViewHolder(BokehItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BokehItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_bokeh, parent, false);
        return new BokehViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BokehViewHolder bokehViewHolder = (BokehViewHolder) holder;
        bokehViewHolder.binding.bokehImage.setImageResource(thumbnailIds[position]);
        // A new listener is made on each bind, capturing this row's position.
        bokehViewHolder.itemView.setOnClickListener(new BokehClickListener(this, position));
        bokehViewHolder.setIsRecyclable(false);

        // The hidden state uses INVISIBLE, not GONE, so the indicator keeps its space and a row
        // has the same size whether or not it is selected.
        if (selectedPosition == position)
            bokehViewHolder.binding.selectedIndicator.setVisibility(View.VISIBLE);
        else
            bokehViewHolder.binding.selectedIndicator.setVisibility(View.INVISIBLE);
    }


    @Override
    public long getItemId(int position) {
        // The rows are a fixed list, so each row's position is its stable id.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the thumbnail array alone.
        return thumbnailIds.length;
    }

    public interface OnBokehSelectedListener {
        /**
         * Receives the decoded full-size bitmap, not the row index.
         */
        void onBokehSelected(Bitmap bokeh);
    }
}
