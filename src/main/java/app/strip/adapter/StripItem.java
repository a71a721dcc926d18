/*
 * Mutable holder for an integer kind, a text and a span, with no behaviour of its own.
 */
package app.strip.adapter;

public final class StripItem {
    public int kind;
    public String text;
    public int span;

}
