/*
 * Marker interface that adds nothing to BaseListener; implementing it only narrows the type.
 */
package app.markers;

public interface ExtendedMarker extends BaseListener {
}
