package app.dispatch
import ads.BannerAds
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.view.View
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animations.ViewAnimations
import app.dialogs.GridSpacingDecoration
import app.dialogs.IconGridView
import app.dialogs.QuickInputDialog
import appcheck.AppCheckLogger
import appcheck.AppCheckManager
import checks.Assertions
import com.google.android.gms.tasks.TaskCompletionSource
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.bravovik.remotefortcl.topbar.TopBarView
import app.util3.CoreUtils
import components.DeferredProvider
import components.LazyProviderSet
import concurrency.CompletableTaskFuture
import concurrency.PriorityThreadFactory
import dialog.BottomInputDialog
import executors.SequentialExecutor
import executors.ThrottlingExecutor
import executors.TimedExecutor
import futures.FutureHolder
import home.HomeScreen
import inject.ValueProvider
import insets.InsetsListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ListListener
import navigation.TopBarCallbacks
import playback.PlayerStateUpdate
import prefs.AppPreferences
import query.ListRequest
import rpc.BoundedExecutor
import rpc.CallStatus
import rpc.HeaderKey
import rpc.StreamHeaders
import sections.TopBarSection
import state.ScrollState
import text.FlagStore
import text.StringHelpers
import tokens.StoredAppCheckToken
import ui.binding.BottomInputBinding
import ui.binding.ListScreenBinding
import ui.binding.PreviewBinding
import ui.binding.QuickInputBinding
import ui.channels.ChannelAdapter
import ui.dialog.BaseDialogView
import ui.dialog.DialogAction
import ui.host.DialogHost
import ui.panel.BottomPanelView
import updates.UpdateRegistry
import updates.items.UpdateItems
import util.EnumOrdinals
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Semaphore

// The tasks of TaskDispatcher.run whose screens are not built yet, and addProvider's library types.

    private fun addProvider() {
        val lazySet = receiver as LazyProviderSet
        val provider = argument as ValueProvider
        // Locking on the set keeps adding a provider and filling the values from racing. Before
        // values exist the provider is queued; afterwards it is resolved at once.
        synchronized(lazySet) {
            if (lazySet.values == null) {
                lazySet.providers.add(provider)
            } else {
                lazySet.values.add(provider.get())
            }
        }
    }

            0 -> {
                val callback = receiver as StreamCallback
                val headers = HashMap<String, String?>()
                val metadata = argument as StreamHeaders
                val names: Set<String>
                if (metadata.size == 0) {
                    names = Collections.emptySet()
                } else {
                    // With no entries the name set is empty and nothing is logged.
                    val nameSet = HashSet<String>(metadata.size)
                    for (index in 0 until metadata.size) {
                        // Each byte becomes one char, as with String(bytes, 0)
                        nameSet.add(String(metadata.name(index), Charsets.ISO_8859_1))
                    }
                    names = Collections.unmodifiableSet(nameSet)
                }
                // Only headers on the whitelist are logged
                for (name in names) {
                    // Lowercasing with Locale.ENGLISH keeps the lookup from changing with the
                    // device locale. The Turkish dotless i is one case it avoids.
                    if (HeaderWhitelist.headerNames.contains(name.lowercase(Locale.ENGLISH))) {
                        headers[name] = metadata.get(HeaderKey(name, StreamHeaders.ASCII_MARSHALLER)) as String?
                    }
                }
                // Nothing is logged unless at least one whitelisted header was found.
                if (!headers.isEmpty()) {
                    val stream = callback.stream as AbstractStream
                    CoreUtils.log(1, stream.javaClass.simpleName, "(%x) Stream received headers: %s",
                            System.identityHashCode(stream), headers)
                }
            }
            1 -> {
                val callback = receiver as StreamCallback
                val status = argument as CallStatus
                // A normal close logs at level 1, and any other status logs at level 2.
                val ok = status.isOk()
                val stream = callback.stream as AbstractStream
                if (ok) {
                    CoreUtils.log(1, stream.javaClass.simpleName, "(%x) Stream closed.", System.identityHashCode(stream))
                } else {
                    CoreUtils.log(2, stream.javaClass.simpleName, "(%x) Stream closed with status: %s.",
                            System.identityHashCode(stream), status)
                }
                // The stream must already be started. The close then always uses
                // StreamState.Error, even for an ok status.
                Assertions.hardAssert(stream.isStarted(), "Can't handle server close on non-started stream!")
                stream.close(StreamState.Error, status)
            }
            2 -> {
                val remoteStore = receiver as RemoteStore
                val reachability = argument as NetworkReachability
                val reachable = reachability == NetworkReachability.REACHABLE
                val tracker = remoteStore.onlineStateTracker as OnlineStateTracker
                // Streams restart only when network use is allowed and the new reachability does
                // not already match the tracker's state. A value that is neither REACHABLE nor
                // UNREACHABLE always restarts when allowed.
                if ((!reachable || !EnumOrdinals.same(tracker.state, 2))
                        && ((reachability != NetworkReachability.UNREACHABLE || !EnumOrdinals.same(tracker.state, 3))
                        && remoteStore.canUseNetwork)) {
                    CoreUtils.log(1, "RemoteStore", "Restarting streams for network reachability change.")
                    remoteStore.restartNetwork()
                }
            }
            4 -> {
                val executor = receiver as SequentialExecutor
                (argument as Runnable).run()
                // The permit is handed back only after the work returns normally.
                executor.semaphore.release()
            }
            5 -> {
                val scheduler = receiver as TimedExecutor
                // The time is taken before the work runs, so it marks the start of the run.
                scheduler.lastRunTime = Date().time
                (argument as ScheduledRunnable).run()
            }
            6 -> {
                val executor = receiver as ThrottlingExecutor
                (argument as Runnable).run()
                executor.semaphore.release()
            }
            8 -> {
                val dialog = (receiver as DialogHost).currentDialog()
                if (dialog != null) {
                    val binding = dialog.binding as PreviewBinding?
                    if (binding != null) {
                        val content: View? = binding.content
                        if (content != null) {
                            // The bottom padding matches the panel's measured height so the
                            // content is not hidden under the panel. This step is skipped when
                            // there is no dialog, binding or content.
                            content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight,
                                    (argument as BottomPanelView).measuredHeight)
                        }
                    }
                }
            }
            10 -> {
                val appCheck = receiver as AppCheckManager
                val tag = AppCheckLogger.DEFAULT.tag
                val preferences = appCheck.storage.preferences
                val tokenType = (preferences.get() as SharedPreferences)
                        .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val storedToken = (preferences.get() as SharedPreferences)
                        .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var token: StoredAppCheckToken? = null
                // A token is read only when both the type and the token were stored.
                if (tokenType != null && storedToken != null) {
                    try {
                        // 1 for a default token, 2 for an unknown one
                        var type = 2
                        // Any other type name throws here. The catch below then deletes both
                        // stored keys so the bad entry is not read again.
                        if (tokenType == "DEFAULT_APP_CHECK_TOKEN") {
                            type = 1
                        } else if (tokenType != "UNKNOWN_APP_CHECK_TOKEN") {
                            throw IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                                    + tokenType)
                        }
                        when (EnumOrdinals.ordinal(type)) {
                            0 -> token = StoredAppCheckToken.fromDefaultToken(storedToken)
                            1 -> token = StoredAppCheckToken.fromUnknownToken(storedToken)
                            else -> Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null)
                        }
                    } catch (e: IllegalArgumentException) {
                        Log.e(tag,
                                StringHelpers.builder("Failed to parse TokenType of stored token  with type [", tokenType,
                                        "] with exception: ").append(e.message).toString(), null)
                        (preferences.get() as SharedPreferences).edit()
                                .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                                .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply()
                    }
                }
                // A missing or unreadable token leaves the cached one unchanged.
                if (token != null) {
                    appCheck.cachedToken = token
                }
                (argument as TaskCompletionSource<Any?>).setResult(null)
            }
            11 -> {
                val deferred = receiver as DeferredProvider
                val provider = argument as ValueProvider
                // This check runs outside the lock. Swapping the handler and delegate inside the
                // lock hands the pending handler out only once, and it is called after the lock is
                // released.
                if (deferred.delegate != DeferredProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler = synchronized(deferred) {
                    val pending = deferred.handler
                    deferred.handler = null
                    deferred.delegate = provider
                    pending
                }
                handler.handle(provider)
            }
            12 -> addProvider()
            14 -> {
                val factory = receiver as PriorityThreadFactory
                // Priority and StrictMode policy are set on the current thread, so they apply to
                // the work run next. A null policy leaves the thread's existing policy in place.
                android.os.Process.setThreadPriority(factory.priority)
                val policy = factory.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
            15 -> {
                val callable = receiver as Callable<*>
                val future = (argument as FutureHolder).future as CompletableTaskFuture<Any?>
                try {
                    // Failures go into the future and are not thrown from here.
                    future.set(callable.call())
                } catch (e: Exception) {
                    future.setException(e)
                }
            }
            16 -> {
                val work = argument as Runnable
                val executor = receiver as BoundedExecutor
                val permits = executor.permits as Semaphore
                try {
                    work.run()
                } finally {
                    // Running this in finally releases the permit and schedules the next item even
                    // if the work throws.
                    permits.release()
                    executor.scheduleNext()
                }
            }
            19 -> {
                val list = (receiver as ListScreenBinding).list
                val channelAdapter = list.adapter as? ChannelAdapter
                if (channelAdapter != null) {
                    // The list scrolls back only when it uses a ChannelAdapter, but the state is
                    // marked restored in every case.
                    list.scrollToPosition(channelAdapter.selectedPosition)
                }
                (argument as ScrollState).restored = true
            }
            20 -> {
                (receiver as FlagStore).setFlag(argument as String?, false)
            }
            21 -> {
                val sections = UpdateRegistry.pendingSections()
                val section = receiver as TopBarSection
                // The count is stored and the section cleared only while it is still pending.
                if (sections.contains(section)) {
                    val items = UpdateItems.forSection(section)
                    val countKey = StringHelpers.concat(section.name, "_last_updates_count")
                    AppPreferences.getInstance().putInt(items.size, countKey)
                    sections.remove(section)
                }
                val topBar = argument as TopBarView
                val listener = topBar.listener
                if (listener != null) {
                    val owner = (listener as TopBarCallbacks).owner as HomeScreen?
                    if (owner != null) {
                        // Badges are shown on the main thread inside the owner's lifecycle scope.
                        // Nothing is shown when there is no listener or owner.
                        owner.lifecycleScope.launch(Dispatchers.Main) {
                            topBar.showUpdateBadges(sections)
                        }
                    }
                }
            }
            22 -> {
                val location = IntArray(2)
                val topBar = receiver as TopBarView
                topBar.binding.anchor.getLocationOnScreen(location)
                val binding = topBar.binding
                binding.anchor.paddingStart
                val anchor = binding.anchor
                anchor.paddingEnd
                // The tooltip starts where the anchor ends, measured from the start edge
                val marginStart: Int
                // For a right-to-left layout, the anchor ends at its left edge, so the margin is
                // measured from the right edge of the screen. For example, screen 1080 and left
                // 900 give 180. Left to right, left 100 with width 60 gives 160.
                if (anchor.layoutDirection == 1) {
                    marginStart = CoreUtils.screenWidth() - location[0]
                } else {
                    val left = location[0]
                    marginStart = anchor.width + left
                }
                val tooltip = binding.tooltip
                val params = tooltip.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = marginStart
                tooltip.layoutParams = params
                // The chained dispatcher runs only after the tooltip's margin and visibility are
                // set.
                tooltip.visibility = 0
                (argument as TaskDispatcher).run()
            }
            23 -> {
                val request = receiver as ListRequest
                (request.listener as ListListener).onListReady(request.id as String?, argument as List<*>?)
            }
            24 -> {
                (receiver as BaseDialogView).postAction(argument as Runnable?)
            }
            25 -> {
                TrustedWebActivityServiceConnectionPool.a(receiver as TrustedWebActivityServiceConnectionPool, argument as Uri?)
            }
            26 -> {
                ViewTransition.a(receiver as ViewTransition, argument as Array<View>?)
            }
            27 -> {
                ResourcesCompat.FontCallback.a(receiver as ResourcesCompat.FontCallback, argument as Typeface?)
            }
            28 -> {
                SimpleBasePlayer.p(receiver as SimpleBasePlayer, argument as PlayerStateUpdate?)
            }
            else -> {
                // Every task value not matched above, negatives included, ends up here.
                NetworkTypeObserver.a(receiver as NetworkTypeObserver, argument as NetworkTypeObserver.Listener?)
            }
