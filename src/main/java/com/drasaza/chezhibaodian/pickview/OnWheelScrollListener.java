/*
 * Callbacks marking when scrolling of a WheelView starts and finishes.
 */
package com.drasaza.chezhibaodian.pickview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
