/*
 * Groups a type parameter with its in and out projections.
 */
package dorviza

import declarations.TypeParameter
import types.TypeProjection

internal class TypeParameterProjections(val typeParameter: TypeParameter, val inProjection: TypeProjection, val outProjection: TypeProjection)
