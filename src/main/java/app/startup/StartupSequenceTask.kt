/*
 * Runs the main startup work in a fixed order and updates the activity's status text between
 * stages. The stages load saved devices and migrate settings, copy ad unit ids from ads.xml into
 * preferences, detect infrared, read the smart-app flag, pick the initial session state, check the
 * no-ads purchase and navigate to the first screen. Results pass on through AppContext preferences
 * and TabsProvider. A missing asset or unexpected XML content throws and stops the sequence.
 */
package app.startup

import app.ads.AdPlacement
import app.ads.DataPlacement
import app.ads.InterstitialPlacement
import common.AppContext
import app.infrared.InfraRedDetector
import app.migration.DeviceMigration
import app.purchase.checkNoAdsStatus
import app.scheduler.ScheduledTask
import app.session.SessionState
import app.session.TabsProvider
import app.stub.StubType
import app.util3.CoreUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.startup.RootActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zenveza.setup.ZenveZaHelper
import savedDevices.SavedDevicesStore
import org.w3c.dom.Document
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory

class StartupSequenceTask(
    private val activity: RootActivity,
) {

    suspend fun run() {
        SavedDevicesStore.getSavedDevices(true)
        FirebaseCrashlytics.getInstance().log("RA: migrateTo25_8_24...")
        DeviceMigration.instance.migrateSettingsOnce()
        FirebaseCrashlytics.getInstance().log("RA: preparing...")
        activity.updateStatus(R.string.startup_status_parsing_data)

        val ai = AppContext.getContext().assets
        // Only an IOException, such as a missing asset, becomes null and then the exception below;
        // XML parse errors propagate from parse unchanged.
        val adsDocument: Document? = try {
            ai.open("main/ads.xml").use { inputStream ->
                DocumentBuilderFactory
                    .newInstance()
                    .newDocumentBuilder()
                    .parse(inputStream)
                    .apply { documentElement.normalize() }
            }
        } catch (exception: IOException) {
            null
        }
        if (adsDocument == null) throw Exception("ERROR: Couldn't find the ads.xml file!")

        // The type picks the enum that validates the name. valueOf throws for a name that is not a
        // constant, so a bad entry aborts startup. For example, a banner named after the
        // AdPlacement constant X is stored as ADS_X. Equal names across the enums share one key,
        // and the later element overwrites the earlier one.
        for (ad in CoreUtils.elementsByTagName(adsDocument, "ad")) {
            val type = ad.getAttribute("type")
            when (type) {
                "interstitial" -> {
                    val name = InterstitialPlacement
                        .valueOf(ad.getAttribute("name")).name
                    val adUnit = CoreUtils.getCollapsedText(ad)
                    AppContext.getPrefs().putString("ADS_$name", adUnit)
                }

                "data" -> {
                    val name = DataPlacement.valueOf(ad.getAttribute("name")).name
                    val adUnit = CoreUtils.getCollapsedText(ad)
                    AppContext.getPrefs().putString("ADS_$name", adUnit)
                }

                "banner" -> {
                    val name = AdPlacement.valueOf(ad.getAttribute("name")).name
                    val adUnit = CoreUtils.getCollapsedText(ad)
                    AppContext.getPrefs().putString("ADS_$name", adUnit)
                }

                else -> throw Exception("what is this node??")
            }
        }

        updateStatusBuildingResources()

        val ai2 = AppContext.getContext().assets
        val doc2: Document? = try {
            ai2.open("main/app_properties.xml").use { i ->
                DocumentBuilderFactory
                    .newInstance()
                    .newDocumentBuilder()
                    .parse(i)
                    .apply { documentElement.normalize() }
            }
        } catch (exception: IOException) {
            null
        }
        if (doc2 == null) throw Exception("No app_properties.xml file!")

        // Only is_app_smart is read. It is stored as true only when its collapsed text is exactly
        // "true", and a repeated property leaves the last value.
        for (property in CoreUtils.elementsByTagName(doc2, "property")) {
            val name = property.getAttribute("name")
            if (name == "is_app_smart") {
                AppContext.getPrefs()
                    .putBoolean(
                        "is_app_smart",
                        CoreUtils.getCollapsedText(property) == "true"
                    )
            }
        }
        activity.updateStatus(R.string.startup_status_configuring_states)

        FirebaseCrashlytics.getInstance().log("SST: setting startup states")
        val activeStates = TabsProvider.getAvailableStates()
        val prefs = AppContext.getPrefs()
        val storedStateName = prefs.getString("curr_session_state_name", null)
        // A saved state is reused only if its name matches a SessionState constant and that state
        // is still available; an unknown name yields null through find instead of throwing.
        val resolvedState = SessionState.values().find { it.name == storedStateName }
        if (resolvedState != null && resolvedState in activeStates) {
            TabsProvider.setState(resolvedState)
            FirebaseCrashlytics.getInstance().log("SST: Old one exists: $resolvedState. set and exiting!")
        } else {
            // The fallback priority is IR, then SMART, then INPUT. For example, the states {SMART,
            // INPUT} give SMART, and {IR, SMART} give IR.
            val isIRFirst = activeStates.contains(SessionState.IR)
            val isSmartFirst = activeStates.contains(SessionState.SMART)

            if (isSmartFirst) {
                if (isIRFirst) {
                    TabsProvider.setState(SessionState.IR)
                    FirebaseCrashlytics.getInstance().log("SST: IR state")
                } else {
                    TabsProvider.setState(SessionState.SMART)
                    FirebaseCrashlytics.getInstance().log("SST: Smart state")
                }
            } else {
                if (isIRFirst) {
                    TabsProvider.setState(SessionState.IR)
                    FirebaseCrashlytics.getInstance().log("SST: IR state")
                } else {
                    TabsProvider.setState(SessionState.INPUT)
                    FirebaseCrashlytics.getInstance().log("SST: Input state")
                }
            }
        }

        activity.updateStatus(R.string.startup_identifying_purchases)

        val productId = activity.getString(R.string.no_ads_product_id)
        // The IO coroutine's scope is passed in, and withContext also waits for any coroutines
        // launched in it before navigation runs.
        withContext(Dispatchers.IO) {
            checkNoAdsStatus(
                this,
                activity,
                productId
            )
        }

        // This is reached only if every earlier step completed without throwing.
        FirstScreenNavigator.navigateToFirstScreen(activity)
    }

    /**
     * Detects infrared through ScheduledTask and saves the detected id. An id of 1 sets HAS_IR to
     * false, and any other id sets it to true.
     */
    private suspend fun updateStatusBuildingResources() {
        activity.updateStatus(R.string.startup_status_building_resources)
        val scheduledTask = ScheduledTask(activity, StubType(InfraRedDetector::class.java.simpleName, 1))
        val id = scheduledTask.detectStatus()
        scheduledTask.saveStatus(id)
        val hasInfraRed = (id != 1)
        AppContext.getPrefs().putBoolean("HAS_IR", hasInfraRed)
        // The value reported to analytics is read back from preferences after the write above.
        val hasIR = AppContext.getPrefs().getBoolean("HAS_IR", false)
        val isIrStatusSet = ZenveZaHelper
            .isEnabled(AppContext.getPrefs(), "ir_status_set")
        // The infrared user property is reported to analytics only once
        if (!isIrStatusSet) {
            // The flag is set before the property is sent, so the report is not repeated even if
            // the analytics call throws.
            AppContext.getPrefs().putBoolean("ir_status_set", true)
            FirebaseAnalytics
                .getInstance(activity)
                .setUserProperty("has_infra_red", hasIR.toString())
        }
    }
}
