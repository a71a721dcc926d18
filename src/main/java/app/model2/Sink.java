/*
 * Receives class registrations and descriptor updates paired with a list, and exposes a shared
 * DefaultValue built with argument 7.
 */
package app.model2;

import descriptors.ClassDescriptor;
import descriptors.ClassRegistration;

import java.util.ArrayList;

public interface Sink {
    DefaultValue DEFAULT = new DefaultValue(7);

    void register(ClassRegistration classRegistration);

    void update(ClassDescriptor classDescriptor, ArrayList arrayList);
}
