/*
 * Contract for loading lists tied to a Descriptor or a proto. Annotations and constructors are
 * keyed by a version table. Enum entries, package members and properties are located within a
 * Container, and class content, type aliases and supertypes come from their own protos. LazyQuery
 * and ListSupplier call through it on demand.
 */
package app.model2;

import app.version.VersionTable;
import metadata.ClassProto;
import metadata.ConstructorProto;
import metadata.FileProto;
import metadata.PropertyFilter;
import metadata.TypeAliasProto;
import protobuf.Container;

import java.util.ArrayList;
import java.util.List;

public interface ItemQuery {
    ArrayList loadAnnotations(FileProto fileProto, VersionTable versionTable);

    ArrayList loadConstructorsFrom(ConstructorProto constructorProto, VersionTable versionTable);

    List loadEnumEntries(Descriptor descriptor, Container container, int index);

    List loadNestedClasses(Descriptor descriptor, ClassProto classProto);

    List loadPackageMembers(Descriptor descriptor, Container container, int index);

    List loadClassMembers(Descriptor descriptor, ClassProto classProto);

    /**
     * offset and limit arrive unchanged from LazyQuery, which holds them together with the filter
     * until invoked.
     */
    List loadPropertiesOf(Descriptor descriptor, Container container, int offset, int limit, PropertyFilter propertyFilter);

    List loadTypeAliases(Descriptor descriptor, TypeAliasProto typeAliasProto);

    ArrayList loadSupertypes(TypeSource typeSource);
}
