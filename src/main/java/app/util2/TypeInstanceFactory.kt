/*
 * One class plays several unrelated roles, picked by its constructor and recorded in kind: a
 * network monitor, a logger factory backed by a shared queue, a request tracker, an
 * override-equivalence check, an instance-creator lookup and a transport listener. Each role
 * reuses primary, secondary and flag for its own data, and each method casts them to the types its
 * role needs, so calling a method on a factory built for another role fails with
 * ClassCastException. In the transport role, shutdown must run before terminated, because shutdown
 * sets the flag that terminated checks. The companion holds a document filter, an instantiability
 * check and a lazily created application-wide instance.
 */
package app.util2

import android.content.Context
import android.os.Build
import app.media.ComponentFactory
import app.media.EnumMapFactory
import app.media.FailureFactory
import app.media.ReflectionAccess
import app.sorting.ShutdownReason
import app.sorting.TransportRecord
import app.task.Equivalence
import app.task.ShutdownRunnable
import app.task.TaskManager
import app.task.TransportInfo
import app.task.TransportListener
import app.task.TransportStateTask
import app.task.WakeupRunnable
import app.util4.requireStateMessage
import auth.KeyBackedAuthValidityInfo
import callbacks.SearchCallback
import compat.NetworkMonitorApi24
import compat.WrappedIterator
import contexts.ContextBoundSupplier
import descriptors.CallableRef
import descriptors.TypeParameterRef
import docs.DocumentSnapshotItem
import docs.IndexOffset
import failures.InstantiationFailure
import fields.FieldSet
import fields.FieldTable
import filters.TypeFilter
import holders.RefHolder
import indexing.DocumentIndex
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledFuture
import logqueue.QueuedLogger
import logsupport.LogSink
import memo.MemoizedSupplier
import org.slf4j.ILoggerFactory
import overrides.OverrideChecker
import overrides.OverrideContext
import reflection.ReflectionSupport
import requests.TrackedRequest
import typeinfo.TypeDescriptor
import types.TypeKey

class TypeInstanceFactory : TransportListener, Equivalence, ILoggerFactory {

    /**
     * Fixed by the constructor; toString reads it to choose its format for kinds 2 and 6.
     */
    @JvmField
    val kind: Int

    /**
     * Role-dependent: a logger map, a weak request set, a network monitor, a callable, a creator
     * map or a transport, depending on the constructor.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Role-dependent companion to primary: a log queue, a strong request set, a filter list, a
     * callable, a task manager or a scheduled future.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Its meaning depends on the role: the queued-logger setting, the override check's option, the
     * unsafe-fallback switch in getConstructor, or the transport's shutdown mark.
     */
    @JvmField
    var flag: Boolean = false

    /**
     * Kind 7 leaves every field null or false; kind 8 prepares the map and queue that getLogger
     * uses; any other kind gets a weakly held request set plus a strong HashSet for
     * clearAndRemove.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
            }
            8 -> {
                flag = false
                primary = HashMap<Any?, Any?>()
                secondary = LinkedBlockingQueue<Any?>()
            }
            else -> {
                primary = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
                secondary = HashSet<Any?>()
            }
        }
    }

    /**
     * A general constructor; requestShutdown, shutdown and terminated expect primary to be a
     * TransportInfo and secondary a TaskManager, which this constructor can supply.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        secondary = second
        flag = false
        primary = first
    }

    /**
     * Kind 5 holds the two callables and the option that equivalent passes on to OverrideChecker.
     */
    constructor(first: CallableRef, second: CallableRef, flag: Boolean) {
        kind = 5
        this.flag = flag
        primary = first
        secondary = second
    }

    /**
     * Kind 0 picks the monitor by platform level: NetworkMonitorApi24 on API 24 or later,
     * otherwise NetworkMonitorLegacy; both receive the same supplier and a callback bound to this
     * object.
     */
    constructor(context: Context) {
        kind = 0
        secondary = HashSet<Any?>()
        val contextSupplier = ContextBoundSupplier(context, 2)
        val memoized = MemoizedSupplier(contextSupplier)
        val callback = ConnectivityCallback(this)
        primary = if (Build.VERSION.SDK_INT >= 24) NetworkMonitorApi24(memoized, callback) else NetworkMonitorLegacy(context, memoized, callback)
    }

    constructor(first: Any?) {
        kind = 4
        primary = first
    }

    /**
     * Kind 6 is the instance-creator lookup: a map of registered creators, a filter list, and the
     * flag that chooses getConstructor's last fallback.
     */
    constructor(first: Map<*, *>, second: List<*>, flag: Boolean) {
        kind = 6
        primary = first
        this.flag = flag
        secondary = second
    }

    companion object {
        @Volatile
        @JvmField
        var instance: TypeInstanceFactory? = null

        /**
         * Starts from an empty set ordered by the query's comparator; insert returns a new set, so
         * the result is reassigned each time, and an empty table yields an empty set.
         */
        @JvmStatic
        fun filterDocuments(query: TypeFilter, table: FieldTable): FieldSet {
            var result = FieldSet(Collections.EMPTY_LIST, query.comparator())
            val iterator = table.iterator()
            while (iterator.hasNext()) {
                val value = (iterator.next() as Map.Entry<*, *>).value as DocumentSnapshotItem
                if (query.matches(value)) {
                    result = result.insert(value)
                }
            }
            return result
        }

        @JvmStatic
        fun checkInstantiable(type: Class<*>): String? {
            val modifiers: Int = type.getModifiers()
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " +
                        type.getName()
            } else if (Modifier.isAbstract(modifiers)) {
                return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator" +
                        " or a TypeAdapter for this type. Class name: " +
                        type.getName() +
                        "\nSee " +
                        "https://github.com/google/gson/blob/main/Troubleshooting.md#" +
                        "r8-abstract-class"
            } else {
                return null
            }
        }

        @JvmStatic
        fun getInstance(context: Context): TypeInstanceFactory? {
            // Double-checked creation on the volatile field, so at most one instance is built; it
            // keeps the application context, and any context passed later is ignored.
            if (instance == null) {
                synchronized(TypeInstanceFactory::class.java) {
                    if (instance == null) {
                        instance = TypeInstanceFactory(context.applicationContext)
                    }
                }
            }
            return instance
        }
    }

    /**
     * Equal keys short-circuit to true; otherwise only a pair of type-parameter descriptors is
     * passed to OverrideChecker, with primary and secondary as the two callables, and every other
     * pairing is not equivalent.
     */
    override fun equivalent(c1: TypeKey, c2: TypeKey): Boolean {
        if (c1 == c2) return true
        val h1 = c1.descriptor()
        val h2 = c2.descriptor()
        if (h1 is TypeParameterRef && h2 is TypeParameterRef) {
            val context = OverrideContext(primary as CallableRef, secondary as CallableRef)
            return OverrideChecker.areEquivalent(h1, h2, flag, context)
        }
        return false
    }

    /**
     * Begins with the index's documents that match the query from the offset, then puts each given
     * item by key, so an item replaces an indexed document that has the same key.
     */
    fun mergeFields(fields: FieldSet, query: TypeFilter, offset: IndexOffset): FieldTable {
        var table = (primary as DocumentIndex).collectMatching(query, offset, null)
        val iterator = fields.iterator()
        while (true) {
            val wrapped = iterator as WrappedIterator
            // Whether more items remain is read from the wrapped inner iterator, while items are
            // taken through the wrapper.
            if (!(wrapped.inner as Iterator<*>).hasNext()) {
                return table
            }
            val item = wrapped.next() as DocumentSnapshotItem
            table = table.put(item.key, item)
        }
    }

    /**
     * Synchronized, so two threads asking for the same name get the same QueuedLogger; every
     * logger shares the secondary queue and the flag.
     */
    @Synchronized
    override fun getLogger(name: String): LogSink {
        val loggers = primary as HashMap<Any?, Any?>
        var logger = loggers[name] as QueuedLogger?
        if (logger == null) {
            logger = QueuedLogger(name, secondary as LinkedBlockingQueue<*>, flag)
            loggers[name] = logger
        }
        return logger
    }

    /**
     * A null request counts as success. The request is removed from both sets, because the first
     * removal is evaluated before the second, and it is cleared only when at least one set held
     * it.
     */
    fun clearAndRemove(request: TrackedRequest?): Boolean {
        var result = true
        if (request == null) {
            return true
        }
        val removedFromSet = (primary as MutableSet<Any?>).remove(request)
        if (!(secondary as HashSet<Any?>).remove(request) && !removedFromSet) {
            result = false
        }
        if (result) {
            request.clear()
        }
        return result
    }

    fun getConstructor(typeRef: TypeDescriptor<*>): ComponentFactory? {
        val type = typeRef.type
        val creators = primary as Map<Any?, Any?>
        if (creators[type] != null) {
            throw ClassCastException()
        }
        val rawType = typeRef.rawType
        if (creators[rawType] != null) {
            throw ClassCastException()
        }
        var o_1: ComponentFactory? = null

        // EnumSet and EnumMap need the full generic type to know their element type, so they get
        // dedicated factories built from type rather than rawType.
        if (EnumSet::class.java.isAssignableFrom(rawType)) {
            o_1 = SearchCallback(type)
        } else if (rawType == EnumMap::class.java) {
            o_1 = EnumMapFactory(type)
        }

        if (o_1 != null) {
            return o_1
        }
        ReflectionAccess.checkFilters(secondary as List<*>)
        var creator: ComponentFactory? = null
        // Abstract classes skip the no-argument constructor search.
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val constructor: Constructor<*>? = try {
                rawType.getDeclaredConstructor()
            } catch (_: NoSuchMethodException) {
                null
            }

            if (constructor != null) {
                val accessor = ReflectionSupport.accessor
                val error: String? = try {
                    // When the constructor cannot be made accessible, the message is kept in a
                    // FailureFactory rather than thrown here.
                    constructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + ReflectionSupport.describeConstructor(constructor) +
                            "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                            e.message + ReflectionSupport.troubleshootingSuffix(e)
                }
                creator = if (error != null) FailureFactory(error, 1) else RefHolder(constructor, 4)
            }
        }

        if (creator != null) {
            return creator
        }

        // Subtypes are tested before their supertypes, since every SortedSet is also a Set:
        // SortedSet gets SimpleFactory(19), other sets a LinkedHashSet through
        // ComponentHelper(19), queues CollectionCreator(20), and other collections
        // SimpleFactory(20).
        val obj = if (Collection::class.java.isAssignableFrom(rawType)) {
            if (SortedSet::class.java.isAssignableFrom(rawType)) {
                SimpleFactory(19)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                ComponentHelper(19)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                CollectionCreator(20)
            } else {
                SimpleFactory(20)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // ConcurrentNavigableMap is tested before ConcurrentMap and SortedMap because it is
            // both; ComponentHelper(20) creates a ConcurrentSkipListMap.
            if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                ComponentHelper(20)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                CollectionCreator(21)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                SimpleFactory(21)
            } else if (type is ParameterizedType && !String::class.java.isAssignableFrom(TypeDescriptor<Any?>(type.actualTypeArguments[0]).rawType)) {
                ComponentHelper(21)
            } else {
                CollectionCreator(22)
            }
        } else {
            null
        }

        if (obj != null) {
            return obj
        }

        // Interfaces and abstract classes end here with their explanatory message.
        val s0 = checkInstantiable(rawType)
        if (s0 != null) {
            return InstantiationFailure(s0)
        }

        // With the flag set, the type goes to KeyBackedAuthValidityInfo; otherwise a
        // FailureFactory explains the options, adding the keep-constructor hint only when the
        // class declares no constructors at all.
        val fallback = if (flag) {
            KeyBackedAuthValidityInfo(rawType, 29)
        } else {

            var message = "Unable to create instance of " + rawType + "; usage of JDK Unsafe " +
                    "is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args " +
                    "constructor, or enabling usage of JDK Unsafe may fix this problem."

            if (rawType.declaredConstructors.size == 0) {
                message += " Or adjust your R8 configuration to keep the no-args constructor of the class."
            }
            FailureFactory(message, 0)
        }
        return fallback
    }

    fun setScheduledFuture(future: ScheduledFuture<*>) {
        // Locks on primary and stores the future only while flag is false; once flag is true,
        // later futures are not kept.
        synchronized(primary!!) {
            if (!flag) {
                secondary = future
            }
        }
    }

    /**
     * The state change runs as a task on the manager's executor, not on the caller's thread, with
     * z passed through unchanged.
     */
    fun requestShutdown(z: Boolean) {
        val transport = primary as TransportInfo
        val manager = secondary as TaskManager
        val task = TransportStateTask(0, manager, transport, z)
        manager.executor.execute(task)
    }

    fun shutdown(status: ShutdownReason) {
        val s = secondary as TaskManager
        s.logger.log(2, "{0} SHUTDOWN with {1}", (primary as TransportInfo).logId(), TaskManager.describeStatus(status))
        // Set before the shutdown task is queued, so a later terminated call passes its state
        // check.
        flag = true
        s.executor.execute(ShutdownRunnable(15, this, status))
    }

    fun terminated() {
        requireStateMessage(flag, "transportShutdown() must be called before transportTerminated().")
        val s = secondary as TaskManager
        val logger = s.logger
        val me = primary as TransportInfo
        logger.log(2, "{0} Terminated", me.logId())
        // The transport's record is taken out of the registry under its log id before the state
        // task is queued.
        val remove = s.registry.entries.remove(me.logId().id) as TransportRecord?
        val executor = s.executor
        executor.execute(TransportStateTask(0, s, me, false))
        val it = s.listeners.iterator()
        // With no listeners registered, a WakeupRunnable is queued and the method returns.
        if (!it.hasNext()) {
            executor.execute(WakeupRunnable(this, 1))
            return
        }
        if (it.next() == null) {
            me.abort()
            throw NullPointerException()
        }
        throw ClassCastException()
    }

    override fun toString(): String {
        // Kind 2 reports the request-set size and the paused flag, and kind 6 prints the creator
        // map; every other kind uses the default object text.
        return when (kind) {
            2 -> super.toString() + "{numRequests=" + (primary as Set<*>).size + ", isPaused=" + flag + "}"
            6 -> (primary as Map<*, *>).toString()
            else -> super.toString()
        }
    }
}
