/*
 * Mutable holder pairing a ConnectionType owner with a text label.
 */
package app.model;

public final class Metadata {

  public ConnectionType owner;
  public String label;
  
}
