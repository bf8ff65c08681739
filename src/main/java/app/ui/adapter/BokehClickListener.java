/*
 * Handles a click on one bokeh thumbnail. It stores the row's position as the selection, decodes
 * the full-size drawable at the same index of bokehIds, and passes the bitmap to the host. It then
 * redraws all rows so the indicator moves to this row.
 */
package app.ui.adapter;

import android.graphics.BitmapFactory;
import android.view.View;

public class BokehClickListener implements View.OnClickListener {

    public final BokehAdapter adapter;
    public final int position;

    public BokehClickListener(BokehAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        // A new Bitmap is decoded on every click, even when the already-selected row is clicked
        // again. For example, clicking row 4 decodes bokehIds[4], which is bokeh_5.
        adapter.listener.onBokehSelected(BitmapFactory.decodeResource(adapter.context.getResources(), adapter.bokehIds[position]));
        adapter.notifyDataSetChanged();
    }
}
