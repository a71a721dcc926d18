/*
 * Extends ItemQuery with constructor and member loaders that take a ListItem and return a plain
 * Object.
 */
package app.model2;

import metadata.ClassProto;
import types.ListItem;

public interface SuspendingLoader extends ItemQuery {
    Object loadConstructors(Descriptor descriptor, ClassProto classProto, ListItem listItem);

    Object loadMembers(Descriptor descriptor, ClassProto classProto, ListItem listItem);
}
