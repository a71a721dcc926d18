/*
 * Contract with two Object-returning operations: one loads an item for a context and string into
 * an ItemResult, and the other fetches one for an activity given an AdSettingsContinuation.
 */
package app.bridge;

import ads2.AdSettingsContinuation;
import ads2.PelreLixBaseActivity;
import android.content.Context;
import keyevent.ItemResult;

public interface PluginCallbacks {
    Object loadItem(Context context, String string, ItemResult itemResult);

    Object fetchItem(PelreLixBaseActivity pelreLixBaseActivity, AdSettingsContinuation adSettingsContinuation);
}
