/*
 * Abstract base that keeps a version table, a tagged holder and a name resolver fixed at
 * construction, and leaves getClassId to subclasses.
 */
package app.model2;

import app.holder.TaggedHolder;
import app.version.VersionTable;
import descriptors.NameResolver;
import names.FqName;

public abstract class Descriptor {
    public final VersionTable key;

    public final TaggedHolder storage;

    public final NameResolver source;
    public abstract FqName getClassId();

    public Descriptor(VersionTable versionTable, TaggedHolder sourceElement, NameResolver nameResolver) {
        this.key = versionTable;
        this.storage = sourceElement;
        this.source = nameResolver;
    }

    @Override
    public final String toString() {
        // Combines the runtime subclass's simple name with its class id; for example, a subclass
        // named X prints as "X: " followed by getClassId().
        return getClass().getSimpleName() + ": " + getClassId();
    }
}
