package com.ralrevio.crux.fit;

import com.garmin.fit.DateTime;
import com.garmin.fit.Event;
import com.garmin.fit.EventType;
import com.garmin.fit.TimerTrigger;

/**
 * Read access to an event message. Each enum getter is paired with an int getter that returns the
 * raw code.
 */
public interface ICruxFitEventMesg {

	/**
	 * Developer fields attached to this event, apart from the standard fields below.
	 */
	public Iterable<ICruxFitDeveloperField> getCruxFitDeveloperFields();

	/**
	 * Returns the timestamp for the event end-time.
	 */
	public DateTime getTimestamp();

	/**
	 * Returns the event code;
	 */
    public int getEventCode();

	/**
	 * Returns the event.
	 */
    public Event getEvent();

	/**
	 * Returns the event type code;
	 */
    public int getEventTypeCode();

	/**
	 * Returns the event type.
	 */
	public EventType getEventType();

	/**
	 * Returns the rear gear change data for a rear gear change event.
	 */
	public Short getRearGear();

	/**
	 * Returns the rear gear number for a rear gear change event.
	 */
	public Short getRearGearNum();

	/**
	 * Returns the front gear change data for a front gear change event.
	 */
	public Short getFrontGear();

	/**
	 * Returns the front gear number for a front gear change event.
	 */
	public Short getFrontGearNum();

	/**
	 * Returns the timer trigger (source) for an event.
	 */
	public TimerTrigger getTimerTrigger();

	/**
	 * Returns the timer trigger (source) code for an event.
	 */
	public int getTimerTriggerCode();

}
