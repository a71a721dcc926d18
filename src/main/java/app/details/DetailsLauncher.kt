package app.details

import app.dialog2.DialogLayoutTask
import app.discovery3.ServiceDiscovery
import app.util3.CoreUtils
import com.bumptech.glide.AppHelpers
import devicedetails.SavedDeviceDetailsItem
import devicedetails.UnsavedDeviceDetailsItem
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailsLauncher(local: BottomDeviceDetailsDialogView, param: DialogLayoutTask) {
    private val owner = local
    private val params = param

    suspend fun launch() {
        // Details are fetched on Main before any IO setup starts.
        withContext(Dispatchers.Main) { DetailsFetcher(owner, params).fetch() }
        withContext(Dispatchers.IO) {
            // Without a scope, all of the IO setup below is skipped.
            val scope = owner.scope ?: return@withContext

            ServiceDiscovery.getLazyScanner().shutdown(false)

            // Waits 200 ms after stopping the lazy scanner before updating the session.
            delay(200)

            owner.groupsManager.updateSession(owner)
            // The collector starts here, before the injector below: the injector's rows are kept
            // only while it runs, and a started-later collector lost them to a quick TV.
            scope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { GroupsLoader(owner).load() }
            owner.injectSmartAdapterGroupJob = scope.launch(Dispatchers.IO) { SmartAdapterInjector(owner).inject() }

            val unsaved = owner.detailsItem?.value() as? UnsavedDeviceDetailsItem
            unsaved?.initialServiceGroups?.let { groups ->
                // an empty initial list ends the setup here
                if (groups.isEmpty()) return@withContext
                scope.launch(Dispatchers.IO) { ServicesInjector(owner, groups).inject() }
            }

            val saved = owner.detailsItem?.value() as? SavedDeviceDetailsItem
            saved?.initialServiceIdentifiers?.let { identifiers ->
                if (identifiers.isEmpty()) return@withContext
                AppHelpers.removeDevices(ServiceDiscovery.getLazyScanner(), identifiers)
            }

            // The actions row (ActionsAdapterInjector: the Roku quick-start checkbox) is in
            // DetailsLauncher.rest.kt: the quick-start query goes over the TV's socket only.

            scope.launch { CoreUtils.resetDiscovery(owner, true) }
        }
    }
}
