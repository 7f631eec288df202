/*
 * Callback contract reporting position changes, clicks and completion to implementers.
 */
package app.listener;

public interface ActionListener {
    void onPositionChanged(int lastX, int lastY);

    void onClick();

    void onFinished();
}
