/*
 * Looks up a ListItem in a FileProto from a string and two SimpleType values.
 */
package app.model2;

import metadata.FileProto;
import types.ListItem;
import types.SimpleType;

public interface Finder {
    ListItem findSymbol(FileProto fileProto, String str, SimpleType simpleType, SimpleType simpleType2);
}
