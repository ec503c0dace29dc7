package com.ralrevio.crux.fit;

/**
 * A FIT record message.
 */
public interface ICruxFitRecordMesg extends CruxRecordMesg, ICruxFitMesg {

    Iterable<ICruxFitDeveloperField> getCruxFitDeveloperFields();
}
