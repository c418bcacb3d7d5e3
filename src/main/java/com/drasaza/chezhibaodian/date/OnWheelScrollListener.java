/*
 * Declares scrolling-started and scrolling-finished callbacks, each given the WheelView concerned.
 */
package com.drasaza.chezhibaodian.date;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
