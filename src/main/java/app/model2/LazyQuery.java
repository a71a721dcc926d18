/*
 * Deferred property lookup that captures its arguments at construction. Each time invoke runs, it
 * asks the session's ModuleContext query to load the matching properties and converts the answer
 * with ByteLists.toList. Nothing is cached here, so each call repeats the query.
 */
package app.model2;

import app.util3.ByteLists;
import functions.Function0;
import metadata.PropertyFilter;
import protobuf.Container;

public final class LazyQuery implements Function0 {
    public final Descriptor descriptor;
    public final Container path;
    public final int offset;
    public final int limit;
    public final PropertyFilter filter;
    public final LazyContext session;

    public LazyQuery(LazyContext lazyContext, Descriptor descriptor, Container container, int i, int i2, PropertyFilter propertyFilter) {
        this.session = lazyContext;
        this.descriptor = descriptor;
        this.path = container;
        this.offset = i;
        this.limit = i2;
        this.filter = propertyFilter;
    }

    @Override
    public final Object invoke() {
        // The moduleContext cast throws ClassCastException if the session holds another type.
        return ByteLists.toList(
                ((ModuleContext) this.session.holder.moduleContext)
                        .query.loadPropertiesOf(
                                this.descriptor,
                                this.path,
                                this.offset,
                                this.limit, this.filter));
    }
}
