/*
 * Callback told which item index was clicked on a WheelView.
 */
package com.drasaza.chezhibaodian.pickview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
