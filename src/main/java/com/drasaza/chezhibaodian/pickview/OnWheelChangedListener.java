/*
 * Callback told when a WheelView's value changes from oldValue to newValue.
 */
package com.drasaza.chezhibaodian.pickview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
