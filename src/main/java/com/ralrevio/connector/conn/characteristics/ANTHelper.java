/*
 * Base for characteristic helpers whose observer also supplies an ANT device number and sends
 * acknowledged data; the constructor only accepts that observer type, which the cast in
 * getObserver relies on, and sendAcknowledgedData forwards through it.
 */
package com.ralrevio.connector.conn.characteristics;

public abstract class ANTHelper extends CharacteristicHelper {
    
    public interface Observer extends CharacteristicHelper.Observer {
        public int getAntDeviceNumber();
        
        /**
         * Sends acknowledged data through the parent.
         */
        public boolean sendAcknowledgedData(Object id, byte[] data);

    }

    public ANTHelper(Observer observer) {
        super(observer);
    }

    @Override
    protected Observer getObserver() {
        return (Observer) super.getObserver();
    }

    protected boolean sendAcknowledgedData(String id, byte[] data) {
        return getObserver().sendAcknowledgedData(id, data);
    }
}
