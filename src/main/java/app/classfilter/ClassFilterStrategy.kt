/*
 * Acts as both a member provider and a class filter, with behaviour chosen by an integer mode.
 * Every member lookup returns ConfigHolder.EMPTY whatever the mode, so only shouldInclude varies,
 * and the companion holds shared instances for modes 0, 1 and 2.
 */
package app.classfilter

import app.descriptor.ClassDescriptor
import app.name.Name
import app.storage.annotations.Annotated
import app.util3.ConfigHolder

class ClassFilterStrategy(val mode: Int) : ClassMemberProvider, ClassFilter {

    companion object {
        val EMPTY = ClassFilterStrategy(0)

        val ACCEPT_ALL = ClassFilterStrategy(1)

        val ANNOTATION_AWARE = ClassFilterStrategy(2)
    }

    override fun getProperties(name: Name, classDescriptor: ClassDescriptor): Collection<*> {
        return ConfigHolder.EMPTY
    }


    override fun shouldInclude(descriptor: ClassDescriptor, annotated: Annotated): Boolean {
        // Mode 1 accepts every class; any other value, 0 included, keeps a class only when it
        // lacks FilterAnnotations.EXCLUDED_ANNOTATION.
        return when (mode) {
            1 -> true
            else -> !annotated.annotations.hasAnnotation(FilterAnnotations.EXCLUDED_ANNOTATION)
        }
    }

    override fun getFunctions(classDescriptor: ClassDescriptor): Collection<*> {
        return ConfigHolder.EMPTY
    }

    override fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<*> {
        return ConfigHolder.EMPTY
    }

    override fun getConstructors(classDescriptor: ClassDescriptor): Collection<*> {
        return ConfigHolder.EMPTY
    }
}
