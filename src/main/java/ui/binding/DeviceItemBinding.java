package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravovik.remotefortcl.R;

/**
 * The views of one TV row or tile: the avatar, the name and the information icon. The saved-TV grid
 * builds it from the views of its tile (layout list_item_saved_device) it looked up itself, the
 * list of found TVs inflates its row (layout list_item_device).
 */
public final class DeviceItemBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView informationIv;
    public final AppCompatImageView iv;
    public final AppCompatTextView titleTV;

    public DeviceItemBinding(ConstraintLayout rootLayout, AppCompatImageView informationIv, AppCompatImageView iv,
                             AppCompatTextView titleTV, int kind) {
        this.root = rootLayout;
        this.rootLayout = rootLayout;
        this.informationIv = informationIv;
        this.iv = iv;
        this.titleTV = titleTV;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static DeviceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.list_item_device, parent, attachToParent);
        ConstraintLayout layout = (ConstraintLayout) view;
        return new DeviceItemBinding(layout, layout.findViewById(R.id.information_iv), layout.findViewById(R.id.iv),
                layout.findViewById(R.id.titleTV), 0);
    }
}
