/*
 * Callback that receives a WheelView together with its old and new integer values.
 */
package com.drasaza.chezhibaodian.date;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
