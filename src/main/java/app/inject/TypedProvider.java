/*
 * Marker interface that adds no methods to Provider.
 */
package app.inject;

import javax.inject.Provider;

public interface TypedProvider<T>  extends Provider<T>  {
}
