/*
 * Defines message 65280 as a record message that carries every field of recordMesg under its own
 * name; its instances always report isActive as false.
 */
package com.garmin.fit;

public class PausedRecordMesg extends RecordMesg {

    protected final static Mesg pausedRecordMesg;

    static {
        pausedRecordMesg = new Mesg("paused_record", 65280);
        pausedRecordMesg.fields.addAll(recordMesg.fields);
    }

    public PausedRecordMesg() {
        super(Factory.createMesg(65280));
    }

    public PausedRecordMesg(final Mesg mesg) {
        super(mesg);
    }

    public boolean isActive() {
        return false;
    }
}
