/*
 * Maps remote gestures to command strings and supplies the instruction screens for a touch-pad
 * remote. The kind set at construction picks a switch branch, but in every method both branches
 * give the same results.
 */
package app.remote2;

import app.keymap.RemoteBankData;
import app.keymap.RemoteKeyMap;
import app.presentation.PresentationItem;
import app.util3.ByteListFactory;

import com.bravovik.remotefortcl.R;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

public final class InstructionMapper implements RemoteBankData {
    /**
     * Selects the switch branch in each method.
     */
    public final int kind;

    public InstructionMapper(int i) {
        this.kind = i;
    }

    private final void initialize() {
    }

    private final void release() {
    }

    /**
     * Gives a command only when i is 2: key ordinal 0 maps to "volume_vol_down" and ordinal 1 to
     * "volume_vol_up". For example, i = 2 with ordinal 1 gives "volume_vol_up", while any other i,
     * or any other ordinal, gives null.
     */
    @Override // app.keymap.RemoteBankData
    public final String volumeCommand(int i, RemoteKeyMap remoteKeyMap) {
        switch (this.kind) {
            case 0:
                if (i == 2) {
                    int ordinal = remoteKeyMap.ordinal();
                    if (ordinal == 0) {
                        return "volume_vol_down";
                    }
                    if (ordinal == 1) {
                        return "volume_vol_up";
                    }
                }
                return null;
            default:
                if (i == 2) {
                    int ordinal = remoteKeyMap.ordinal();
                    if (ordinal == 0) {
                        return "volume_vol_down";
                    }
                    if (ordinal == 1) {
                        return "volume_vol_up";
                    }
                }
                return null;
        }
    }

    /**
     * Does nothing; kind is the only state and it is final.
     */
    @Override // app.keymap.RemoteBankData
    public final void reset() {
    }

    /**
     * Builds a new list of six items on each call, each holding a title string, a subtitle string
     * and a drawable resource id. The last item reuses the go-back title with the second go-back
     * subtitle.
     */
    @Override // app.keymap.RemoteBankData
    public final ArrayList instructions() {
        switch (this.kind) {
            case 0:
                return ByteListFactory.INSTANCE.arrayListOf(new PresentationItem[]{new PresentationItem(R.string.instructional_view_navigate_title, R.string.instructional_view_navigate_subtitle, R.drawable.instructions_touch_pad_movement), new PresentationItem(R.string.instructional_view_select_title, R.string.instructional_view_select_subtitle, R.drawable.instructions_tap_1), new PresentationItem(R.string.instructional_view_go_back_title, R.string.instructional_view_go_back_subtitle, R.drawable.instructions_tap_2), new PresentationItem(R.string.instructional_view_go_home_title, R.string.instructional_view_go_home_subtitle, R.drawable.instructions_tap_3), new PresentationItem(R.string.instructional_view_control_volume_title, R.string.instructional_view_control_volume_subtitle, R.drawable.instructions_scroll_vertically), new PresentationItem(R.string.instructional_view_go_back_title, R.string.instructional_view_go_back_subtitle_2, R.drawable.instructions_long_hold)});
            default:
                return ByteListFactory.INSTANCE.arrayListOf(new PresentationItem[]{new PresentationItem(R.string.instructional_view_navigate_title, R.string.instructional_view_navigate_subtitle, R.drawable.instructions_touch_pad_movement), new PresentationItem(R.string.instructional_view_select_title, R.string.instructional_view_select_subtitle, R.drawable.instructions_tap_1), new PresentationItem(R.string.instructional_view_go_back_title, R.string.instructional_view_go_back_subtitle, R.drawable.instructions_tap_2), new PresentationItem(R.string.instructional_view_go_home_title, R.string.instructional_view_go_home_subtitle, R.drawable.instructions_tap_3), new PresentationItem(R.string.instructional_view_control_volume_title, R.string.instructional_view_control_volume_subtitle, R.drawable.instructions_scroll_vertically), new PresentationItem(R.string.instructional_view_go_back_title, R.string.instructional_view_go_back_subtitle_2, R.drawable.instructions_long_hold)});
        }
    }

    /**
     * Maps tap ids 1, 2 and 3 to select, back and home; any other id, including 0, gives null.
     */
    @Override // app.keymap.RemoteBankData
    public final String tapCommand(int nodeId) {
        switch (this.kind) {
            case 0:
                if (nodeId == 1) {
                    return "navigation_select";
                }
                if (nodeId == 2) {
                    return "general_back";
                }
                if (nodeId != 3) {
                    return null;
                }
                return "general_home";
            default:
                if (nodeId == 1) {
                    return "navigation_select";
                }
                if (nodeId == 2) {
                    return "general_back";
                }
                if (nodeId != 3) {
                    return null;
                }
                return "general_home";
        }
    }

    /**
     * Maps key ordinals 0 to 3 to up, down, left and right. Any other ordinal throws
     * NoWhenBranchMatchedException instead of returning null, unlike the volume and tap lookups.
     */
    @Override // app.keymap.RemoteBankData
    public final String navigationCommand(RemoteKeyMap key) {
        switch (this.kind) {
            case 0: {
                int ordinal = key.ordinal();
                if (ordinal == 0) {
                    return "navigation_up";
                }
                if (ordinal == 1) {
                    return "navigation_down";
                }
                if (ordinal == 2) {
                    return "navigation_left";
                }
                if (ordinal == 3) {
                    return "navigation_right";
                }
                throw new NoWhenBranchMatchedException();
            }
            default: {
                int ordinal = key.ordinal();
                if (ordinal == 0) {
                    return "navigation_up";
                }
                if (ordinal == 1) {
                    return "navigation_down";
                }
                if (ordinal == 2) {
                    return "navigation_left";
                }
                if (ordinal == 3) {
                    return "navigation_right";
                }
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
