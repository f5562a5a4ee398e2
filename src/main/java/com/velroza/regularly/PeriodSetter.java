/*
 * Implemented by the period dialog's host activity to receive the chosen period.
 */
package com.velroza.regularly;

public interface PeriodSetter {
   void setPeriod(Integer period);
}
