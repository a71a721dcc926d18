/*
 * Passes each change notification on to the adapter itself. Before notifying, it recomputes the
 * adapter's enabled flag from the data source.
 */
package app.strip.adapter;

import androidx.recyclerview.widget.RecyclerView;

public final class StripAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final StripBankAdapter adapter;

    public StripAdapterObserver(StripBankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        // enabled is true only while the data source holds at least one item. For example,
        // removing the last item sets it to false before the removal is notified.
        adapter.enabled = adapter.dataSource.items.size() > 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemRangeChanged(int startPosition, int itemCount) {
        adapter.enabled = adapter.dataSource.items.size() > 0;
        adapter.notifyItemRangeChanged(startPosition, itemCount);
    }

    @Override
    public final void onItemRangeInserted(int startPosition, int itemCount) {
        adapter.enabled = adapter.dataSource.items.size() > 0;
        adapter.notifyItemRangeInserted(startPosition, itemCount);
    }

    @Override
    public final void onItemRangeRemoved(int startPosition, int itemCount) {
        adapter.enabled = adapter.dataSource.items.size() > 0;
        adapter.notifyItemRangeRemoved(startPosition, itemCount);
    }
}
