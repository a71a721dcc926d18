/*
 * Function object that accepts an unwrapped type only when its key is a ClassifierType.
 */
package dorviza

import classifiers.ClassifierType
import types.UnwrappedType

internal object ClassifierTypePredicate : (UnwrappedType) -> Boolean {
  override fun invoke(p1: UnwrappedType): Boolean {
    return p1.key() is ClassifierType
  }
}
