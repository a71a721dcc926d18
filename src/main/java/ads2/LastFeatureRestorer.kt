package ads2

import adapters.AdapterLoader
import buttons.ButtonUpdates
import config.ConfigHolder
import category.AppCategory
import prefs.AppPrefs
import app.signals.AdSignalUtils
import store.AdapterStore
import app.dispatch.TaskDispatcher

class LastFeatureRestorer(private val activity: PelreLixBaseActivity) {

    /**
     * Throws when no adapter loads, and nothing else is restored in that case.
     */
    suspend fun restore() {

        // получить адаптер
        val smartAdapter = AdapterLoader.load(AdapterStore)
            ?: throw RuntimeException("No smart adapter? Weird shit here bro!")
        ConfigHolder.setup(activity, smartAdapter)

        // разобраться с первым открываемым фича фрагментом
        val lastOpenedFeature: String? = AppPrefs.getInstance().getString("last_opened_feature", null)
        // REMOTE is the fallback whenever no usable feature name was saved. valueOf throws on an
        // unknown name, which the catch maps to REMOTE.
        var nextSelectedFeature: AppCategory = if (lastOpenedFeature == null) AppCategory.REMOTE
        else {
            try {
                // сохранённое значение может быть неизвестным или недоступным у этого адаптера
                val previousFeature = AppCategory.valueOf(lastOpenedFeature)
                if (smartAdapter.getSupportedFeatures().contains(previousFeature)) previousFeature
                else AppCategory.REMOTE
            } catch (e: Exception) {
                AppCategory.REMOTE
            }
        }

        // APPS is never reopened on start, and REMOTE opens instead.
        if (nextSelectedFeature == AppCategory.APPS)
            nextSelectedFeature = AppCategory.REMOTE

        val topBar = activity.getBinding().topBar
        topBar.setFeature(nextSelectedFeature.title)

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

        // открыть первый фрагмент
        activity.showFragmentFor(nextSelectedFeature)
    }
}
