/*
 * Makes header rows span the full grid width while every other cell takes a single span.
 */
package app.strip.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final StripBankAdapter adapter;
    public final GridLayoutManager layoutManager;

    public HeaderSpanSizeLookup(StripBankAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        // Example: with a span count of 4, a position listed in headerPositions gets 4; any other
        // position gets 1.
        if (adapter.headerPositions.containsKey(Integer.valueOf(position))) {
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
