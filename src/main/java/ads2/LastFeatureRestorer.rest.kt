package ads2
import adapters.AdapterLoader
import buttons.ButtonUpdates
import config.ConfigHolder
import category.AppCategory
import prefs.AppPrefs
import app.signals.AdSignalUtils
import store.AdapterStore
import app.dispatch.TaskDispatcher

// Steps of LastFeatureRestorer.restore held out until their parts are built: the adapter handed to
// the container's config, right after it is loaded, and the badges of features with new buttons,
// before the first feature opens.
        ConfigHolder.setup(activity, smartAdapter)
        // обновление фича для сборный значков в фича меню
        val updatedFeatures: ArrayList<AppCategory> = AdSignalUtils.getUpdatedFeatures()
        // The opened feature's updated-button count is saved under a key such as
        // "REMOTE_last_updates_count". The feature is then dropped, so the top-bar action below
        // runs only if other features still have updates.
        if (updatedFeatures.contains(nextSelectedFeature)) {
            val newUpdatedButtonsCount = ButtonUpdates.getUpdatedButtons(nextSelectedFeature)
            val key = nextSelectedFeature.name + "_last_updates_count"
            AppPrefs.getInstance().putInt(newUpdatedButtonsCount.size, key)
            updatedFeatures.remove(nextSelectedFeature)
        }

        if (updatedFeatures.isNotEmpty()) {
            val execTopBarMenuAction = TaskDispatcher(21, nextSelectedFeature, topBar)
            val execTopBarAction: Runnable = TaskDispatcher(22, topBar, execTopBarMenuAction)
            // This is queued on the container view with a 100 ms delay rather than run inline.
            topBar.binding.topbarConstraintContainer.postDelayed(execTopBarAction, 100)
        }

