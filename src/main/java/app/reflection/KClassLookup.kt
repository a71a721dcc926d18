/*
 * Turns a fully qualified class name into its KClass; Class.forName throws for unknown names.
 */
package app.reflection

import app.helpers.CommonUtils
import kotlin.reflect.KClass

object KClassLookup {

    fun findKClass(name: String): KClass<*> {
        return CommonUtils.getKotlinClass(Class.forName(name))
    }

}
