/*
 * Supplies a wheel's items as strings by index, together with their count and a maximum length.
 */
package com.drasaza.chezhibaodian.date;

public interface WheelAdapter {
    int getItemsCount();
    
    String getItem(int index);
    
    int getMaximumLength();
}
