package app.strip.adapter

import app.apps.AppCategory
import app.bank.BankAccessPoint
import app.features.RemoteFeature
import app.topstrip.BankResult
import app.util4.AppUtils
import com.bravovik.remotefortcl.R
import topstrip.IconStripItem
import topstrip.ItemKind
import topstrip.LabelRes
import topstrip.LabelStripItem
import topstrip.UserStripItem

internal object BankItemsLoader {

    // region ***** Internal Functions *****
    internal suspend fun ensureDefaultSections(sections: HashMap<LabelRes, ArrayList<UserStripItem>>) {
        // Without a bank result, no section is changed.
        val bankResult: BankResult = AppUtils.loadBankResult(BankAccessPoint) ?: return

        //#. adds the "Apps" header only if the bank has the apps category & the header isn't there yet
        if (sections.contains(LabelRes.app) && bankResult.appCategories().contains(AppCategory.APPS)) {
            // Matching the header by id means repeated calls add it only once.
            val anyOtherApps =
                sections[LabelRes.app]!!.find { it is LabelStripItem && it.id == "app_apps" }
            if (anyOtherApps == null) {
                // Index 0 puts the header ahead of the section's items.
                sections[LabelRes.app]!!.add(
                    0, LabelStripItem(
                        ItemKind.APPS,
                        "Apps",
                        "app_apps"
                    )
                )
            }
        }

        //#. adds the "Inputs" header only if the bank has the input feature & the header isn't there yet
        if (sections.contains(LabelRes.input) && bankResult.features()
                .contains(RemoteFeature.INPUT)
        ) {
            val anyOtherInputs =
                sections[LabelRes.input]!!.find { it is LabelStripItem && it.id == "input_src" }
            if (anyOtherInputs == null) {
                sections[LabelRes.input]!!.add(
                    0, LabelStripItem(
                        ItemKind.INPUTS,
                        "Inputs",
                        "input_src"
                    )
                )
            }
        }

        //#. adds the timer only if the bank has the timer feature & no timer is saved in the general section
        if (bankResult.features().contains(RemoteFeature.TIMER)) {
            // The timer always goes into the general section, which is made when it is missing.
            val anyOtherGeneralTimers =
                if (sections.containsKey(LabelRes.general)) sections[LabelRes.general]!!.find { it is IconStripItem && it.id == "general_timer" } else null
            val anyOtherAppTimers =
                if (sections.containsKey(LabelRes.app)) sections[LabelRes.app]!!.find { it is IconStripItem && it.id == "general_timer" } else null
            if (anyOtherGeneralTimers == null) {
                sections.getOrPut(LabelRes.general) { ArrayList() }.add(
                    0, IconStripItem(ItemKind.TIMER, "general_timer").also {
                        it.icon = R.drawable.strip_bank_timer
                    }
                )
            }
        }
    }
    // endregion


}
