package com.ralrevio.crux.fit;

/**
 * A message read from a FIT file.
 */
public interface ICruxFitMesg {
}
