/*
 * Callback that receives one float per onValue call.
 */
package app.ui.overlay;

public interface FloatListener {
    void onValue(float f);
}
