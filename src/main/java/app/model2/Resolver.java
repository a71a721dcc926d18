/*
 * Maps a ClassId to a ClassResolution through its single method.
 */
package app.model2;

import names.ClassId;

public interface Resolver {
    ClassResolution resolveClass(ClassId classId);
}
