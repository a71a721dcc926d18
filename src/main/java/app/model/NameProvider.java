/*
 * Single-method contract for anything that can report a name string.
 */
package app.model;

public interface NameProvider {
  String name();
}
