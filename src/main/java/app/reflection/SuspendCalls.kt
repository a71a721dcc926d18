/*
 * Finds a function by name on a class or its companion object, then calls suspend functions
 * reflectively, passing the declaring class's object instance as the receiver. The file-level
 * suppression allows KClassImpl, an internal kotlin-reflect type, to be used for detecting
 * companion objects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflection

import app.helpers.CommonUtils
import app.remote.RemoteMembers
import app.util4.getJavaMethod
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.full.callSuspend
import kotlin.reflect.jvm.internal.KClassImpl

object SuspendCalls {

    val classLookup = KClassLookup

   /**
    * The first function with a matching name is returned, so overloads are not told apart, and
    * IndexOutOfBoundsException is thrown when none matches. When a companion exists, the class's
    * own functions are not searched.
    */
   fun findMemberFunction(methodName: String, signature: KClass<*>): KFunction<*> {
        // Functions of the companion object take precedence over those of the class itself
        val companionClass = signature.nestedClasses.firstOrNull {
            (it as KClassImpl<*>).descriptor.isCompanionObject
        }
        return if (companionClass != null) {
            RemoteMembers.functionsOf(companionClass).filter { it.name == methodName }[0]

        } else RemoteMembers.functionsOf(signature).filter { it.name == methodName }[0]
    }


    suspend fun callSuspend(function: KFunction<*>, args: Array<Any?>): Any? {
        // Non-suspend functions are rejected before any reflective call is made.
        if (!function.isSuspend) throw NoSuchMethodException("Method isn't suspended! Call invokeSuspend instead of invoke()")

        val method = function.getJavaMethod()
        // instance is the object or companion instance of the declaring class, or null for an
        // ordinary class. It is passed as the first argument in both branches below.
        val instance = method?.declaringClass?.let { CommonUtils.getKotlinClass(it) }?.objectInstance
        return if (args.isEmpty()) {
            function.callSuspend(instance)
        } else {
            val argsList = mutableListOf<Any?>(instance)
            argsList.addAll(args)
            function.callSuspend(*argsList.toTypedArray())
        }
    }


    suspend fun callSuspendNoArgs(function: KFunction<*>): Any? {
        return callSuspend(function, emptyArray())
    }
}
