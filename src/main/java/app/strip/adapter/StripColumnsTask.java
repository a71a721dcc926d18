package app.strip.adapter;

import android.view.ViewGroup;

import app.download.TaskLambda;

import com.bravovik.remotefortcl.R;

public final class StripColumnsTask implements Runnable {
    public final ViewGroup container;
    public final ToggleView host;
    public final float spacing;
    public final TaskLambda callback;

    public StripColumnsTask(ViewGroup container, ToggleView host, float spacing, TaskLambda callback) {
        this.container = container;
        this.host = host;
        this.spacing = spacing;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Must run after the container is measured. Before that the width is 0, and the count
        // is 0.
        int availW = this.container.getMeasuredWidth();
        float itemSize = this.host.getResources().getDimension(R.dimen.strip_item_size);
        // How many items fit in the row once the spacing between them is subtracted
        Integer count = (int) (float) Math.floor((availW + this.spacing) / (itemSize + this.spacing));
        this.callback.invoke(count);
    }
}
