/*
 * Type substitution that maps classifier-type keys to their projection and gives null for all
 * other keys.
 */
package dorviza

import classifiers.ClassifierType
import types.SimpleProjection
import types.TypeKey
import types.TypeProjectionResult
import types.TypeSubstitution
import types.Variance

internal class TypeProjectionMapper : TypeSubstitution() {
  // unbounded projections are replaced by an out-projection of their type
  override fun mapProjection(key: TypeKey): TypeProjectionResult? {
    val p = key as? ClassifierType ?: return null
    // Bounded projections are returned unchanged.
    return if (p.projection().isUnbounded()) {
      SimpleProjection(p.projection().type(), Variance.OUT_VARIANCE)
    } else {
      (p.projection())
    }
  }
}
