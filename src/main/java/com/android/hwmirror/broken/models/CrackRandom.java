/*
 * Source of random fractions that the collections scale into list indexes.
 */
package com.android.hwmirror.broken.models;

public interface CrackRandom {
    double getRandom();
}
