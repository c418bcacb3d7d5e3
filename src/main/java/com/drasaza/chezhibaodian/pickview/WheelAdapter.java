/*
 * Supplies a wheel's item count, items by index and maximum length.
 */
package com.drasaza.chezhibaodian.pickview;

public interface WheelAdapter {
    int getItemsCount();
    
    String getItem(int index);
    
    int getMaximumLength();
}
