/*
 * Holds one workout event type decoded from a single byte. decodeEvent reads the code and maps it
 * through BoltWorkout.BWorkoutEventType.fromCode. An unmatched code is logged and gives null, and
 * so does any exception during decoding.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout;
import com.ralrevio.connector.packets.Packet;

public class BWorkoutEventPacket extends BWorkoutPacket {
	private static final Logger L = new Logger("BWorkoutEventPacket");
	
	private final BoltWorkout.BWorkoutEventType mEventType;
	
	public BWorkoutEventPacket(BoltWorkout.BWorkoutEventType eventType) {
		super(Packet.Type.BWorkoutEventPacket);
		mEventType = eventType;
	}
	
	public BoltWorkout.BWorkoutEventType getEventType() {
		return mEventType;
	}
	
	public static BWorkoutEventPacket decodeEvent(Decoder decoder) {
		
		try {
			final int eventTypeCode = decoder.uint8();
			BoltWorkout.BWorkoutEventType eventType = BoltWorkout.BWorkoutEventType.fromCode(eventTypeCode);
			// A null from fromCode is treated as an unrecognised code and logged together with
			// that code.
			if (eventType == null) {
				L.e("decodeEvent invalid eventTypeCode", eventTypeCode);
			} else {
				return new BWorkoutEventPacket(eventType);
			}
		} catch (Exception e) {
			L.e("decodeEvent Exception", e);
			e.printStackTrace();
		}
		return null;
	}

}
