/*
 * Backs the settings RecyclerView with one section per row, picking each section's layout from its
 * position and whether a device is connected. The caller sets sectionCount, deviceConnected and
 * activity, and the adapter maps each position to a view type. onCreateViewHolder inflates that
 * type's binding and wraps it in a BindingViewHolder. onBindViewHolder then branches on the
 * binding's class to fill rows from preferences and attach the listeners created once in init.
 * Those listeners and the touch listener are single instances shared by every row that uses them.
 */
package app.settings

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ads2.BankRepository
import app.dispatch.SettingSwitchListener as SwitchChangeListener
import app.remote.assets.RemoteUtils
import app.touch.feedback.ScaleTouchListener
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.settings.SettingsActivity
import common.AppContext
import app.session.TabsProvider
import prefs.PrefKeys
import com.bravovik.remotefortcl.databinding.AboutSectionBinding
import com.bravovik.remotefortcl.databinding.AppearanceSectionBinding
import com.bravovik.remotefortcl.databinding.ConnectionSectionBinding
import com.bravovik.remotefortcl.databinding.DeviceSectionBinding
import com.bravovik.remotefortcl.databinding.PreferencesSectionBinding
import com.bravovik.remotefortcl.databinding.RemoveAdsSectionBinding
import com.bravovik.remotefortcl.databinding.SupportSectionBinding

/**
 * A class representing an adapter for the Settings [RecyclerView].
 *
 * @property [deviceConnected] Determines whether we should display the 'device' section or not.
 * @property [sectionCount] The number of sections to display.
 * @property [activity] The settings activity context.
 */
class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When false, getItemViewType adds one to each position, so the device section (type 0) is
     * skipped and position 0 shows the remove-ads section instead.
     */
    var deviceConnected = false
    /**
     * Types only run from 0 to 6: unconnected, positions 0..5 map to types 1..6, so a count of 7
     * asks for type 7 and onCreateViewHolder throws; connected, up to 7 sections fit.
     */
    var sectionCount = 0
    /**
     * When null, the appearance section is left unbound; the connection section also hands this
     * activity to its content as the callback.
     */
    @JvmField var activity: SettingsActivity? = null

    /**
     * Example: connected, position 0 gives type 0 (device) and position 6 type 6 (about);
     * unconnected, position 0 gives type 1 (remove ads) and position 5 gives type 6.
     */
    override fun getItemViewType(position: Int): Int = if (deviceConnected) position else position + 1

    // number of list items to display
    override fun getItemCount(): Int = sectionCount

    /**
     * The actions to perform when items are clicked.
     */
    var removeAdsClickListener: SettingsItemClickListener? = null
    var disconnectListener: SettingsItemClickListener? = null
    var latestUpdatesListener: SettingsItemClickListener? = null
    var languageListener: SettingsItemClickListener? = null
    var otherAppsListener: SettingsItemClickListener? = null
    var contactUsListener: SettingsItemClickListener? = null
    /**
     * Set on the whole row containers of the preference switches, not on the switches themselves.
     */
    var switchClickListener: SettingsItemClickListener? = null
    var appearanceChangeListener: ThemeRadioListener? = null
    var switchChangeListener: SwitchChangeListener? = null
    /**
     * One instance serves both the remove-ads button and its icon.
     */
    var touchListener: ScaleTouchListener? = null

    // Each row's action, by the codes of SettingsItemClickListener: the other-apps row opens the
    // developer page (2) and the rate-us row the rating (4).
    init {
        removeAdsClickListener = SettingsItemClickListener(this, 0)
        disconnectListener = SettingsItemClickListener(this, 1)
        latestUpdatesListener = SettingsItemClickListener(this, 2)
        languageListener = SettingsItemClickListener(this, 3)
        otherAppsListener = SettingsItemClickListener(this, 4)
        contactUsListener = SettingsItemClickListener(this, 5)
        switchClickListener = SettingsItemClickListener(this, 6)
        // Each listener gets this adapter, so one instance can serve every bind of its section.
        appearanceChangeListener = ThemeRadioListener(this)
        switchChangeListener = SwitchChangeListener(this)
        touchListener = ScaleTouchListener()
    }

    // infaltes the correct item to be displayed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType never yields 0 while unconnected, so this only trips if a device-section
        // type is requested after deviceConnected has been set false.
        return if (!deviceConnected && viewType == 0) {
            throw IllegalStateException("Attempt to create device section when no device is connected.")
        } else {
            // Type-to-section map: 0 device, 1 remove ads, 2 preferences, 3 appearance, 4
            // connection, 5 support, 6 about.
            val binding = when (viewType) {
                1 -> RemoveAdsSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                0 -> DeviceSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                4 -> ConnectionSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                5 -> SupportSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                2 -> PreferencesSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                3 -> AppearanceSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                6 -> AboutSectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                else -> throw RuntimeException("What is dis section??")
            }

            // Every section shares this one holder class, so binding decisions are made later from
            // the binding's class.
            BindingViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever returns BindingViewHolder.
        val bindingViewHolder = holder as BindingViewHolder
        val binding = bindingViewHolder.binding

        // Touch feedback goes on the button and icon, while the click action sits on the
        // surrounding container.
        if (binding is RemoveAdsSectionBinding) {
            val nullableTouchListener: View.OnTouchListener? = touchListener
            binding.removeAdsBtn.setOnTouchListener(nullableTouchListener)
            binding.removeAdsContainer.setOnClickListener(removeAdsClickListener)
            binding.iv.setOnTouchListener(nullableTouchListener)
        } else if (binding is AppearanceSectionBinding) {
            // Without an activity or its resources, the radio group keeps its layout state and
            // gets no listener.
            if (activity != null && activity?.resources != null) {
                val context = App.instance
                val currentUiMode =
                    AppContext.prefs().getInt("current_ui_mode", -1)
                // Stored mode 1 checks day and 2 checks night; -1 (the default when unset) or any
                // other value checks automatic.
                val rb = when (currentUiMode) {
                    -1 -> binding.automaticModeRB
                    1 -> binding.dayThemeRB
                    2 -> binding.nightThemeRB
                    else -> binding.automaticModeRB
                }
                rb.isChecked = true
                // Because the listener is attached after the check, the first check on a freshly
                // inflated group does not reach it.
                binding.appearanceRadioGroup.setOnCheckedChangeListener(appearanceChangeListener)
            }

        } else if (binding is PreferencesSectionBinding) {
            val context = App.instance
            val vibrateEnabled = AppContext.prefs().getBoolean("vibrate_on", true)
            // Each switch is tagged with the preference key its state is read from, and both
            // switches share one change listener, so the tag is what tells them apart.
            binding.vibrationOption.switchView.tag = "vibrate_on"
            binding.vibrationOption.switchView.animateChecked(vibrateEnabled)
            binding.vibrationOption.switchView.setOnCheckedChangeListener(switchChangeListener)
            binding.vibrationOption.parentContainer.setOnClickListener(switchClickListener)
            // Like vibration, auto-connect counts as on when the key has never been stored.
            val autoConnectEnabled = AppContext.prefs().getBoolean("auto_connect_on", true)
            binding.autoConnectOption.switchView.tag = "auto_connect_on"
            binding.autoConnectOption.switchView.animateChecked(autoConnectEnabled)
            binding.autoConnectOption.switchView.setOnCheckedChangeListener(switchChangeListener)
            binding.autoConnectOption.parentContainer.setOnClickListener(switchClickListener)

            // Getting the Language Indicator List Item
            val languageIndicator = binding.languageOption
            // The language row is shown only on API level 24 (N) and above; below that it is
            // hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                languageIndicator.visibility = View.VISIBLE
                val languageName: String
                val languageItem = BankRepository.getSelectedLanguage(binding.root.context)
                // A null selection shows the localized "automatic" label instead.
                languageName = languageItem?.languageTitle
                    ?: binding.root.context.getString(R.string.automatic)
                languageIndicator.binding.valueText.text = languageName
                val iv = languageIndicator.binding.iconView
                iv.visibility = View.VISIBLE
                Glide.with(iv.context).load(R.drawable.language_change_icon).into(iv)
                languageIndicator.setOnClickListener(languageListener)
            } else {
                languageIndicator.visibility = View.GONE
            }
        } else if (binding is AboutSectionBinding) {
            binding.otherAppsOption.setOnClickListener(latestUpdatesListener)
            // Neither of these two rows ever shows a badge.
            binding.otherAppsOption.showBadge(false)
            binding.rateUsOption.setOnClickListener(otherAppsListener)
            binding.rateUsOption.showBadge(false)

            RemoteUtils.getChangelogEntries()
            val changelogUpdates = binding.latestUpdatesOption
            changelogUpdates.visibility = View.VISIBLE
            // The badge stays on until the stored flag becomes false; an unset key counts as true.
            changelogUpdates.showBadge(AppContext.prefs().getBoolean(PrefKeys.latestUpdatesKey, true))
            // Code 1 picks the changelog action, and the listener also gets this section's
            // binding.
            changelogUpdates.setOnClickListener(SettingsClickListener(binding, this, 1))
        } else if (binding is SupportSectionBinding) {
            binding.contactUsOption.setOnClickListener(contactUsListener)
            binding.contactUsOption.showBadge(false)
            val helpCenterOption = binding.helpCenterOption
            helpCenterOption.visibility = View.VISIBLE
            // Code 0 picks the help-center action; its badge follows the stored help-center flag,
            // true when unset.
            helpCenterOption.setOnClickListener(SettingsClickListener(binding, this, 0))
            helpCenterOption.showBadge(AppContext.prefs().getBoolean(PrefKeys.helpCenterKey, true))
        } else if (binding is DeviceSectionBinding) {
            // The device row is made visible on every bind, whatever the layout's own default.
            binding.root.visibility = View.VISIBLE
            binding.disconnectDeviceOption.setOnClickListener(disconnectListener)
        } else if (binding is ConnectionSectionBinding) {
            // check if we have more then on remote
            if (TabsProvider.getAvailableStates().size >= 2) {
                binding.root.visibility = View.VISIBLE
                val sessionStateContainer = binding.content
                // The early return keeps the section visible; with zero or one available state it
                // falls through and is hidden.
                sessionStateContainer.callback = activity
                return
            }

            // if we don't have anything to switch to, hide this option
            binding.root.visibility = View.GONE
        } else {
            // Reached only if a binding class is added to onCreateViewHolder without a matching
            // branch here.
            throw RuntimeException("What is dis binding??")
        }
    }
}
