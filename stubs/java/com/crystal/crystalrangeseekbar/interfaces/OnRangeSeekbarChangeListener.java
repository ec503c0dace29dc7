// Stand-in for the crystal range seek bar (com.crystal:crystalrangeseekbar), which no registry serves.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
