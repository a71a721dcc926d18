/*
 * Exposes a fixed set of two qualified names, kotlin.internal.NoInfer and kotlin.internal.Exact,
 * built once at class load.
 */
package app.typing;

import app.collections.ArrayUtils;

import app.names.QualifiedName;

import java.util.Set;

public abstract class InternalAnnotations {
    public static final Set annotationNames = ArrayUtils.toSet(new QualifiedName[]{new QualifiedName("kotlin.internal.NoInfer"),
            new QualifiedName("kotlin.internal.Exact")});
}
