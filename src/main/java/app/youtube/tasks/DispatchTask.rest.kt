// The branches of DispatchTask.kt for kinds whose screens are not in the build yet; this file stays
// out of the build (see README.md) until they are.
package app.youtube.tasks
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkerWrapper
import actions.ActionHandler
import actions.BindingRunnable
import actions.TouchPadFragment
import app.analytics.AnalyticsConnection
import app.analytics.AnalyticsConnectionImpl
import app.balloon.PhotoSource
import app.collections.ArgumentList
import app.config.ConfigSnapshot
import app.context.AppContext
import app.dialog2.OverlayDialog
import app.discovery.DispatchFunction
import app.display.DisplayHelper
import app.enums.EnumOrdinal
import app.model.ConnectionType
import app.model.Metadata
import app.online.LayoutRunnable
import remote.ui.OnlineRemoteFragment
import app.personalization.PersonalizationTracker
import app.provider.ProviderHandle
import app.query.QueryTarget
import app.remote.FutureTransform
import app.remote.ResultFuture
import app.remote.SourceFuture
import app.remote.select.PageIndicator
import app.remote.select.ZenveZaFragment
import app.remote.select2.VoiceCommandDialog
import app.dorvevex.LearnMoreSmartFragment
import app.dorvevex.WifiDescriptionUpdater
import app.store.AllocationHolder
import app.store.CheckedUpdate
import app.store.QueryStore
import app.store.RequestPurpose
import topstrip.TopStripCallbacks
import app.touch.feedback.ScaleTouchListener
import app.ui.binding.LearnMoreBinding
import ui.binding.RemoteBinding
import app.util3.CoreUtils
import app.util4.fadeIn
import app.voice.VoiceCommandHandler
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.zenveza.implementer.list.SmoothRecyclerView
import com.bravovik.remotefortcl.topbar.TopBarView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// from line 129:
            2 -> {
                val ps = receiver as PhotoSource
                val anchor = t as View
                val v = m as ImageView
                val op = ps.builder
                // Stays 4 only when isRtl is set and the orientation's ordinal is 2.
                var position = 4
                // When the rule is 2 the configured orientation is kept. Otherwise 1 and 2 swap,
                // as do 3 and 4, when the popup's screen position lies on the other side of the
                // anchor's visible rect.
                if (op.arrowOrientationRule != 2) {
                    val anchorRect = Rect()
                    anchor.getGlobalVisibleRect(anchorRect)

                    val contentLocation = (intArrayOf(0, 0))
                    ps.popupWindow.contentView.getLocationOnScreen(contentLocation)

                    val vertical = op.arrowOrientation
                    if (vertical == 2 && contentLocation[1] < anchorRect.bottom) {
                        op.arrowOrientation = 1
                    } else if (vertical == 1 && contentLocation[1] > anchorRect.top) {
                        op.arrowOrientation = 2
                    }
                    val horizontal = op.arrowOrientation
                    if (horizontal == 3 && contentLocation[0] < anchorRect.right) {
                        op.arrowOrientation = 4
                    } else if (horizontal == 4 && contentLocation[0] > anchorRect.left) {
                        op.arrowOrientation = 3
                    }
                    // The refresh runs after any flip and before the arrow is placed, so placement
                    // uses the final orientation.
                    ps.refreshArrowOrientation()
                }
                val orientation = op.arrowOrientation
                if (op.isRtl) {
                    // with isRtl set, orientations 3 and 4 trade places
                    val ordinal = EnumOrdinal.ordinal(orientation)
                    if (ordinal != 2) {
                        position = if (ordinal == 3) 3 else orientation
                    }
                } else {
                    position = orientation
                }
                val card = ps.binding.balloonCard
                // An ordinal outside 0..3 leaves the arrow where it was, but visibility below is
                // still applied.
                when (EnumOrdinal.ordinal(position)) {
                    0 -> {
                        v.rotation = 180f
                        v.x = ps.arrowX(anchor)
                        // The arrow overlaps the card edge by one pixel. The other branches do the
                        // same with their ±1.
                        v.y = card.y + card.height - 1
                        // Only this placement sets an elevation on the arrow.
                        ViewCompat.setElevation(v, op.arrowElevation)
                        ps.updateArrowBackground(v, v.x, card.height.toFloat())
                        v.foreground = null
                    }
                    1 -> {
                        v.rotation = 0f
                        v.x = ps.arrowX(anchor)
                        v.y = card.y - op.arrowSize + 1
                        ps.updateArrowBackground(v, v.x, 0f)
                        v.foreground = null
                    }
                    2 -> {
                        v.rotation = -90f
                        v.x = card.x - op.arrowSize + 1
                        v.y = ps.arrowY(anchor)
                        ps.updateArrowBackground(v, 0f, v.y)
                        v.foreground = null
                    }
                    3 -> {
                        v.rotation = 90f
                        v.x = card.x + card.width - 1
                        v.y = ps.arrowY(anchor)
                        ps.updateArrowBackground(v, card.width.toFloat(), v.y)
                        v.foreground = null
                    }
                }
                v.visibility = if (op.isArrowVisible) View.VISIBLE else View.GONE
            }
// from line 225:
            4 -> {
                val f = receiver as PersonalizationTracker
                val p = t as String
                val islr = m as ConfigSnapshot
                val env = f.state

                val analytics = (env.analyticsProvider as ProviderHandle).get() as AnalyticsConnection?
                if (analytics != null && islr.personalizationMetadata.length() >= 1 && islr.configs.length() >= 1) {
                    val experiments = islr.personalizationMetadata.optJSONObject(p)
                    if (experiments != null) {
                        val activeExperimentChoiceId = experiments.optString("choiceId")
                        if (!activeExperimentChoiceId.isEmpty()) {
                            val armMap = env.loggedChoices as MutableMap<String, String>

                            // The check and the store sit under one lock on the map, so concurrent
                            // calls for the same key and choiceId log at most once. A different
                            // choiceId for the key replaces the stored one and logs again.
                            synchronized(armMap) {
                                if (activeExperimentChoiceId == armMap[p]) {
                                    // this choice was already logged for the key
                                    return
                                } else {
                                    armMap[p] = activeExperimentChoiceId
                                }
                            }

                            val activeArmKey = p
                            val activeArmValue = islr.configs.optString(p)
                            val activePersonalizationId =
                                experiments.optString("personalizationId")
                            // -1 is logged when armIndex is absent.
                            val activeArmIndex = experiments.optInt("armIndex", -1)
                            val activeGroup = experiments.optString("group")

                            val assignmentEventName = "personalization_assignment"

                            val analyticsEventBundle = Bundle()
                            analyticsEventBundle.putString("arm_key", activeArmKey)
                            analyticsEventBundle.putString("arm_value", activeArmValue)
                            analyticsEventBundle.putString(
                                "personalization_id",
                                activePersonalizationId
                            )
                            analyticsEventBundle.putInt("arm_index", activeArmIndex)
                            analyticsEventBundle.putString("group", activeGroup)

                            val analyticsConnector = analytics as AnalyticsConnectionImpl
                            // Two events go out under origin "fp": the assignment details, then
                            // the choice id alone under "_fpc".
                            analyticsConnector.logEvent(
                                "fp",
                                assignmentEventName,
                                analyticsEventBundle
                            )

                            val logEvent = "_fpc"
                            val logEventBundle = Bundle()
                            logEventBundle.putString("_fpid", activeExperimentChoiceId)

                            analyticsConnector.logEvent("fp", logEvent, logEventBundle)
                        }
                    }
                }
            }
// from line 309:
            6 -> {
                // Branches 6 to 14 only cast their three values and forward them. The casts fix
                // the types each branch expects.
                Util.a(receiver as ResultFuture, t as Runnable, m)
            }
// from line 315:
            7 -> {
                Util.c(receiver as SourceFuture, t as ResultFuture, m as FutureTransform)
            }
// from line 319:
            8 -> {
                AudioRendererEventListener.EventDispatcher.h(
                    receiver as AudioRendererEventListener.EventDispatcher,
                    t as Format,
                    m as DecoderReuseEvaluation
                )
            }
// from line 327:
            9 -> {
                DrmSessionEventListener.EventDispatcher.e(
                    receiver as DrmSessionEventListener.EventDispatcher,
                    t as DrmSessionEventListener,
                    m as Exception
                )
            }
// from line 335:
            10 -> {
                MediaSourceEventListener.EventDispatcher.e(
                    receiver as MediaSourceEventListener.EventDispatcher,
                    t as MediaSourceEventListener,
                    m as MediaLoadData
                )
            }
// from line 343:
            11 -> {
                QueryInterceptorDatabase.q(receiver as QueryInterceptorDatabase, t as String, m as Array<Any?>)
            }
// from line 347:
            12 -> {
                QueryInterceptorDatabase.n(receiver as QueryInterceptorDatabase, t as String, m as ArgumentList)
            }
// from line 351:
            13 -> {
                Processor.c(receiver as Processor, t as SourceFuture, m as WorkerWrapper)
            }
// from line 355:
            14 -> {
                WorkLauncherImpl.a(
                    receiver as WorkLauncherImpl,
                    t as StartStopToken,
                    m as WorkerParameters.RuntimeExtras
                )
            }
// from line 419:
            19 -> {
                val f = receiver as QueryStore
                val l = f.idGenerator
                val j = l.nextId
                // ids advance in steps of two
                l.nextId = j + 2
                val holder = t as AllocationHolder
                // The holder gets the id from before the advance.
                holder.id = j
                val subj = f.persistence.sequenceTracker().current()
                val cu = CheckedUpdate(m as QueryTarget, j, subj, RequestPurpose.LISTEN)
                holder.data = cu
                val i = f.registry
                i.add(cu)
                // The registry's highest id and sequence only ever move up. persist runs after
                // every field is updated.
                if (cu.id > i.highestId) i.highestId = cu.id
                if (cu.sequence > i.highestSequence) i.highestSequence = cu.sequence
                i.count += 1
                i.persist()
            }
// from line 441:
            // Arguments are joined with toString and commas. For example, t = "seekTo" and m =
            // [30, true] give "javascript:seekTo(30,true)".
            0 -> (receiver as PlayerWebView).loadUrl(
                "javascript:${t as String}(${(m as ArrayList<*>).joinToString(separator = ",")})"
            )
