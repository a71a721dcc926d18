/*
 * Deferred loader that resolves the descriptor of the session's containing class, then loads
 * either that class's nested classes or its members from the captured ClassProto, depending on the
 * flag set at construction.
 */
package app.model2;

import app.util3.ByteLists;
import app.util3.EmptyValues;
import descriptors.ContainingClass;
import functions.Function0;
import metadata.ClassProto;

import java.util.List;

public final class ListSupplier implements Function0 {
    public final boolean enabled;
    public final LazyContext session;
    public final ClassProto query;

    public ListSupplier(LazyContext lazyContext, boolean z, ClassProto classProto) {
        this.session = lazyContext;
        this.enabled = z;
        this.query = classProto;
    }

    @Override
    public final Object invoke() {
        LazyContext lazyContext = this.session;
        // Resolution happens on every invoke, so a container that later resolves to nothing yields
        // an empty list rather than an earlier result.
        Descriptor descriptor = lazyContext.resolve(
                (ContainingClass) lazyContext.holder.container
        );
        List list = null;
        if (descriptor != null) {
            // true selects loadNestedClasses; false selects loadClassMembers.
            if (this.enabled) {
                list = ByteLists.toList(
                        ((ModuleContext) lazyContext.holder.moduleContext)
                                .query.loadNestedClasses(descriptor, this.query));
            } else {
                list = ByteLists.toList(
                        ((ModuleContext) lazyContext.holder.moduleContext)
                                .query.loadClassMembers(descriptor, this.query));
            }
        }
        // Covers both an unresolved descriptor and a null from toList, so callers always receive a
        // non-null list, with EMPTY as the shared fallback.
        if (list == null) {
            list = EmptyValues.EMPTY;
        }
        return list;
    }
}
