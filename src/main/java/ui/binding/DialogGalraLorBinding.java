package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView;

/**
 * The views of dialog_central_log that GalraLorDialogView binds, in the order its createBinding hands
 * them over (the list's container and the title are only checked for presence).
 */
public final class DialogGalraLorBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView closeIV;
    public final RecyclerView itemsRV;
    public final LinearLayoutCompat messageUsContainer;
    public final AppButtonView positiveBtn;

    public DialogGalraLorBinding(ConstraintLayout rootView, AppCompatImageView closeIV, RecyclerView itemsRV,
            LinearLayoutCompat messageUsContainer, AppButtonView positiveBtn) {
        this.rootView = rootView;
        this.closeIV = closeIV;
        this.itemsRV = itemsRV;
        this.messageUsContainer = messageUsContainer;
        this.positiveBtn = positiveBtn;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
