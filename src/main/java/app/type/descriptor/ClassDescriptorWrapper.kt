/*
 * Wraps a class descriptor as a TypedValue whose type is the descriptor's default type; equality
 * and hashing use the descriptor alone, so wrappers of one descriptor are equal and hash alike.
 */
package app.type.descriptor

import descriptors.ClassDescriptor
import types.KotlinType

class ClassDescriptorWrapper(val classDescriptor: ClassDescriptor) : TypedValue {

    override val type: KotlinType
        get() = classDescriptor.defaultType

    override fun equals(other: Any?): Boolean {
        val wrapper = other as? ClassDescriptorWrapper
        val otherClassifier = wrapper?.classDescriptor
        return classDescriptor == otherClassifier
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{${classDescriptor.defaultType}}"
    }
}
