/*
 * Handles a click on one blend row: it records the row's position as the selection, passes it to
 * the host listener, and then redraws all rows so that only this row stays highlighted.
 */
package app.ui.adapter;

import android.view.View;

public class BlendClickListener implements View.OnClickListener {

    public final BlendAdapter adapter;
    public final int position;

    public BlendClickListener(BlendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        adapter.selectedPosition = position;
        adapter.listener.onBlendSelected(adapter.selectedPosition);
        adapter.notifyDataSetChanged();
    }
}
