package ads2

import category.AppCategory
import common.AppContext as AppPrefs
import state.Delay
import util.initSharedState

class LastFeatureRestorer(private val activity: PelreLixBaseActivity) {

    /**
     * Throws when no adapter loads, and nothing else is restored in that case.
     */
    suspend fun restore() {

        // получить адаптер
        val smartAdapter = initSharedState(Delay)
            ?: throw RuntimeException("No smart adapter? Weird shit here bro!")
        // Handing the adapter to the container's config (ConfigHolder.setup) is in
        // LastFeatureRestorer.rest.kt: it is not built yet.

        // разобраться с первым открываемым фича фрагментом
        val lastOpenedFeature: String? = AppPrefs.prefs().getString("last_opened_feature", null)
        // REMOTE is the fallback whenever no usable feature name was saved. valueOf throws on an
        // unknown name, which the catch maps to REMOTE.
        var nextSelectedFeature: AppCategory = if (lastOpenedFeature == null) AppCategory.REMOTE
        else {
            try {
                // сохранённое значение может быть неизвестным или недоступным у этого адаптера
                val previousFeature = AppCategory.valueOf(lastOpenedFeature)
                if (smartAdapter.getSavedDevices().contains(previousFeature)) previousFeature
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
        // The top bar's feature menu lists the features this adapter offers.
        topBar.features = smartAdapter.getSavedDevices()

        // The badges of features with new buttons (AdSignalUtils.getUpdatedFeatures, ButtonUpdates,
        // the top bar's menu) are in LastFeatureRestorer.rest.kt: they are not built yet.

        // открыть первый фрагмент
        activity.showFragmentFor(nextSelectedFeature)
    }
}
