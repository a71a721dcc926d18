package app.appselection

import container.AdHost
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dorvizo.ViewTouchHandler
import app.listeners.hideSoftInput
import app.zenveza.ClickHandler
import app.selection.ui.AllAppsAdapter
import app.selection.ui.RecentAppsAdapter
import app.util4.fadeIn
import util.initSharedState
import com.bravovik.remotefortcl.databinding.FragmentOnlineAppSelectionNewBinding as LearnMoreBinding
import category.AppCategory
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.bravovik.remotefortcl.R
import device.DeviceKey
import dialog.DialogTextWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.version.AppEntry
import reflect.ArrayListParameterizedType
import state.Delay
import common.AppContext

/**
 * Fragment that shows all the apps a user can navigate to.
 */
class AppSelectionFragment : Fragment(), AdHost {

    /**
     * Non-null only between onCreateView and onDestroyView. Methods that touch views return early
     * when it is null.
     */
    var binding: LearnMoreBinding? = null    // nullable binding

    /**
     * Set true by expandSearch and false by collapseSearch. onBackPressed reads it to decide
     * whether the press closes the full list.
     */
    var searchCollapsed: Boolean = false    // state flag: search panel open
    /**
     * Stops collapseSearch and expandSearch from starting while an icon animation is running. It
     * is cleared when the second scale animation ends.
     */
    var animating: Boolean = false          // state flag: blocking animation active?

    val allAppsAdapter = AllAppsAdapter(this)
    val recentAppsAdapter = RecentAppsAdapter(this)

    override fun category() = AppCategory.APPS



    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // inflate main layout XML and wire view binding
        val view = inflater.inflate(R.layout.fragment_online_app_selection_new, container, false)
        // id always holds the view currently being checked, so the exception below names the first
        // required child that is missing.
        var id = R.id.allAppsContainer
        if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.allAppsContainer) != null) {
            id = R.id.allAppsRV
            val allAppsRV = ViewBindings.findChildViewById<RecyclerView>(view, R.id.allAppsRV)
            if (allAppsRV != null) {
                id = R.id.recentAppsContainer
                val recentAppsContainer =
                    ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.recentAppsContainer)
                if (recentAppsContainer != null) {
                    id = R.id.recentAppsRV
                    val recentAppsRV = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recentAppsRV)
                    if (recentAppsRV != null) {
                        id = R.id.searchContainer
                        val searchContainer =
                            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.searchContainer)
                        if (searchContainer != null) {
                            id = R.id.searchET
                            val searchET = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.searchET)
                            if (searchET != null) {
                                id = R.id.searchIndicatorIV
                                val searchIndicatorIV =
                                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.searchIndicatorIV)
                                if (searchIndicatorIV != null) {
                                    id = R.id.searchLayout
                                    if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.searchLayout) != null) {
                                        // Every required child was found here. The root is cast,
                                        // so the layout root must be a ConstraintLayout.
                                        val rootView = view as ConstraintLayout
                                        binding = LearnMoreBinding.bind(rootView)
                                        rootView.visibility = View.GONE  // keep hidden for now

                                        // post work to the ad view, if there is one
                                        com.google.android.gms.internal.ads.d.a(this)?.let { adManager ->
                                            adManager.bannerAd?.let { adBanner ->
                                                getContext() ?: return@let
                                                // Deferred to the view's message queue, so
                                                // calculateAdDim runs after inflation rather than
                                                // during it.
                                                adBanner.post {
                                                    calculateAdDim(adBanner)
                                                }
                                            }
                                        }

                                        // wire search panel listeners
                                        val fragBinding = binding!!
                                        val searchBoxET = fragBinding.searchET as TextInputEditText

                                        // listen to search text changes
                                        searchBoxET.addTextChangedListener(DialogTextWatcher(this, 5))

                                        // handle taps on the search container
                                        (fragBinding.searchContainer as ConstraintLayout)
                                            .setOnClickListener(ClickHandler(this, 27))

                                        // handle touches on the search field
                                        searchBoxET.setOnTouchListener(ViewTouchHandler(this, 8))

                                        // populate both lists on the main dispatcher
                                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { populateLists(fragBinding) }

                                        // launch only schedules populateLists, so this view is
                                        // returned before the lists are filled.
                                        return binding!!.root as ConstraintLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing. id names the child that was not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held. Later callbacks see null and
        // return.
        binding = null
        // null out host refs so the adapters don't keep this fragment
        allAppsAdapter.host = null
        recentAppsAdapter.host = null
    }



    // =========================================================================
    // SEARCH PANEL — open / close
    // =========================================================================

    fun adRequest() {
        com.google.android.gms.internal.ads.d.b(this)
    }

    fun onAdShown() {}
    fun onAdHidden() {}

    // back press closes the search panel first (the container asks canProceed)
    override fun canProceed(): Boolean {
        // While the full list is open, a back press only collapses it and returns false. Otherwise
        // it returns true.
        if (searchCollapsed) {
            collapseSearch()
            return false
        }
        return true
    }

    fun isAdEnabled(): Boolean {
        return true
    }




    // slide out the full apps list and show the recent apps again
    fun collapseSearch() {
        // Kept as a non-null local so the animation end actions below keep working after
        // onDestroyView nulls the field.
        val binding = binding ?: return
        // Ignored while an icon animation runs, because animating stays true until the grow step
        // finishes.
        if (animating) return
        animating = true

        // dismiss keyboard and reset search bar
        (binding.searchContainer as ConstraintLayout).clearFocus()
        (binding.searchET as TextInputEditText).hideSoftInput()
        // Replaces whatever items holds now with copies of the snapshot taken in expandSearch.
        refreshAdapter(all_apps = false)

        // show recent apps faded in, search panel collapsed
        fadeIn(binding.recentAppsContainer as LinearLayoutCompat) {
            (binding.recentAppsContainer as LinearLayoutCompat).visibility = View.VISIBLE
        }
        searchCollapsed = false

        // swap search icon back to magnifying glass then re-enable touch
        val resetTask = { animating = false }


        context?.let { cntx ->
            val indicator = binding.searchIndicatorIV as AppCompatImageView
            // The icon shrinks to zero, the drawable is swapped while it is invisible, then it
            // grows back. Interaction is released only after the grow completes.
            indicator.animate().scaleX(0.0f).scaleY(0.0f).withEndAction {
                indicator.setImageDrawable(ContextCompat.getDrawable(cntx, R.drawable.search))
                indicator.animate().scaleX(1.0f).scaleY(1.0f).withEndAction { resetTask() }
            }

        }
    }

    // slide out recent apps and show the full, searchable app list
    fun expandSearch() {
        val binding = binding ?: return
        if (animating) return
        animating = true

        // keep a copy of the current list; refreshAdapter restores from it
        allAppsAdapter.selectedItems = allAppsAdapter.items.map { it.copy() as AppEntry }
        (binding.recentAppsContainer as LinearLayoutCompat).visibility = View.GONE
        searchCollapsed = true

        // swap search icon to back arrow then allow interaction
        val resetTask = { animating = false }


        context?.let { cntx ->
            val indicator = binding.searchIndicatorIV as AppCompatImageView
            // Same shrink, swap and grow sequence as collapseSearch, ending on the back arrow.
            indicator.animate().scaleX(0.0f).scaleY(0.0f).withEndAction {
                indicator.setImageDrawable(ContextCompat.getDrawable(cntx, R.drawable.left_arrow))
                indicator.animate().scaleX(1.0f).scaleY(1.0f).withEndAction { resetTask() }
            }

        }

    }







    // =========================================================================
    // DATA — populate both lists from the fragment arguments
    // =========================================================================

    /** reads all_apps_items from the fragment arguments, then populates
    both the full-app list and the recently-used row. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun populateLists(viewBinding: LearnMoreBinding) {

        // Without arguments, or without an all_apps_items list, neither recycler gets an adapter
        // or data.
        val arguments = arguments ?: return

        // the app list comes in the fragment arguments
        val allApps = (if (Build.VERSION.SDK_INT >= 33) {
            // The typed getSerializable overload exists from API 33. Older versions use the
            // deprecated untyped call, and the element type is not checked either way.
            arguments.getSerializable("all_apps_items", ArrayList::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments.getSerializable("all_apps_items") as? ArrayList<*>
        }) as ArrayList<AppEntry>? ?: return

        // resolve the current device so we can pull from its recent-apps store
        val deviceKey = fetchDeviceInfo() ?: return

        // configure the two recycler views before any data arrives


        with(viewBinding.allAppsRV as RecyclerView) {
            adapter = allAppsAdapter
            layoutManager = LinearLayoutManager(context)
        }
        with(viewBinding.recentAppsRV as RecyclerView) {
            adapter = recentAppsAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }


        // load recently-used apps from preferences — stored as a JSON array keyed by device
        val json = AppContext.prefs().getString(deviceKey.key ?: return, "")
        var recentApps: ArrayList<AppEntry>? = null
        // A device with no saved history gets the empty default, so no parsing is attempted.
        if (json != "") {
            // Gson needs the element type to build AppEntry objects. With a raw list type it would
            // produce generic maps instead.
            val listType = ArrayListParameterizedType()
            listType.elementType = AppEntry::class.java
            recentApps = Gson().fromJson<ArrayList<AppEntry>>(json, listType)
        }

        // only add entries that have a package name — filters out any corrupt records
        recentAppsAdapter.items.clear()
        if (!recentApps.isNullOrEmpty()) {
            recentAppsAdapter.items.addAll(recentApps.filter { app -> app.packageName != null })
            recentAppsAdapter.notifyDataSetChanged()
        }

        // load all apps sorted by package name, ignoring case
        allAppsAdapter.items.run {
            // A sorted copy is appended, and allApps itself is not reordered. Entries with a null
            // package name sort first.
            clear()
            addAll(allApps.sortedWith(compareBy { it.packageName?.lowercase() }))
            allAppsAdapter.notifyDataSetChanged()
        }

        // The root was hidden while the lists loaded; nothing else shows it, so it shows here.
        fadeIn(viewBinding.root)
    }






    // =========================================================================
    // HELPERS
    // =========================================================================

    /** copies selectedItems into items (or appends them), then notifies the adapter */
    fun refreshAdapter(all_apps: Boolean) {
        // Every entry goes through copy(), so the selectedItems list itself is never placed in
        // items.
        val currentBinding = allAppsAdapter.selectedItems.map { it.copy() as AppEntry }
        // true appends the copies to the current items. false replaces items with them.
        if (all_apps) {
            allAppsAdapter.items.addAll(currentBinding)
            allAppsAdapter.notifyDataSetChanged()
        } else {
            // A new ArrayList, so items never shares the list built above.
            allAppsAdapter.items = ArrayList(currentBinding)
            allAppsAdapter.notifyDataSetChanged()
        }
    }

    // A row's tag is "<position>_<qualifier>" (setCellTag); the tapped app is launched and put
    // first among the recent apps.
    fun onAllAppsClick(v: View) {
        val position = (v.tag as String).substringBefore("_").toInt()
        val item = allAppsAdapter.items[position]
        lifecycleScope.launch { recentAppsLoadCoroutine(item, (v.tag as String).substringAfter("_")) }
    }

    fun onRecentAppClicked(v: View) {
        val position = (v.tag as String).substringBefore("_").toInt()
        val item = recentAppsAdapter.items[position]
        lifecycleScope.launch { recentAppsLoadCoroutine(item, (v.tag as String).substringAfter("_")) }
    }

    // The banner lies over the bottom of the container, so the full list scrolls clear of it.
    fun calculateAdDim(adBanner: View) {
        val list = binding?.allAppsRV as? RecyclerView ?: return
        list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, adBanner.height)
        list.clipToPadding = false
    }

    suspend fun fetchDeviceInfo(): DeviceKey? {
        // Null whenever the shared state is not a DeviceKey. Every caller returns early in that
        // case.
        return initSharedState(Delay) as? DeviceKey
    }


}
