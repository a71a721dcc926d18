/*
 * Marker interface that adds nothing to ExtendedMarker; implementing it only narrows the type.
 */
package app.markers;

public interface DeepMarker extends ExtendedMarker {
}
