/*
 * Holds one running measurement: cadence, speed, stride length, total distance, accumulated steps
 * and a running flag, each paired with a presence flag. A packet is filled in one of three ways:
 * the boxed constructor, where a null argument marks a field absent; the byte-array constructor,
 * which reads a flag byte and then fixed and optional fields in wire order; or the chained setters
 * on an empty packet. An absent field keeps zero or false, so callers should check the matching
 * hasX method before trusting a value. Getters and setters lock the instance, and each setter
 * writes a value and its flag under that one lock.
 */
package com.ralrevio.connector.packets.rscm;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class RSCM_Packet extends Packet {

	/**
	 * Largest distance count the field can hold. It equals the mask used in
	 * setTotalDistance_1_10m, so larger values wrap past 4294967295 tenths of a meter.
	 */
	public static final long ROLLOVER_TOTAL_DISTANCE = 0xFFFFFFFFL;

	/**
	 * Largest step count the field can hold. It equals the mask used in setAccumulatedSteps.
	 */
	public static final long ROLLOVER_ACCUMULATED_STEPS = 0xFFFFFFFFL;

	/**
	 * Each flag says whether the matching value below was supplied. While a flag is false, its
	 * value stays at zero or false.
	 */
	private boolean hasCadence = false;
	private boolean hasTotalDistance = false;
	private boolean hasAccumulatedSteps = false;
	private boolean hasSpeed = false;
	private boolean hasStrideLength = false;
	private boolean hasIsRunning = false;

	private int cadenceRpm;
	/**
	 * Distance in tenths of a meter, so 1234 means 123.4 m.
	 */
	private long totalDistance_1_10m;
	private long accumulatedSteps;
	private double speedMps;
	private double strideLengthMeters;
	private boolean isRunning;


	/**
	 * Starts with every field absent. Fields are then filled through the setters, which return
	 * this so calls can be chained.
	 */
	public RSCM_Packet() {
		super(Packet.PacketType.RSCM_Packet);
	}


	/**
	 * Accumulated steps cannot be passed here, so hasAccumulatedSteps stays false until
	 * setAccumulatedSteps is called.
	 */
	public RSCM_Packet(Integer cadenceRpm, Integer totalDistance_m, Float speedMps, Float strideLengthMeters, Boolean isRunning) {
		super(Packet.PacketType.RSCM_Packet);

		if (cadenceRpm != null) {
			hasCadence = true;
			this.cadenceRpm = cadenceRpm;
		} else {
			hasCadence = false;
			this.cadenceRpm = 0;
		}

		if (totalDistance_m != null) {
			hasTotalDistance = true;
			// Converts meters to tenths of a meter, so 12 m is stored as 120.
			this.totalDistance_1_10m = (totalDistance_m * 10);
		} else {
			hasTotalDistance = false;
			this.totalDistance_1_10m = 0;
		}

		if (speedMps != null) {
			hasSpeed = true;
			this.speedMps = speedMps;
		} else {
			hasSpeed = false;
			this.speedMps = 0;
		}

		if (strideLengthMeters != null) {
			hasStrideLength = true;
			this.strideLengthMeters = strideLengthMeters;
		} else {
			hasStrideLength = false;
			this.strideLengthMeters = 0;
		}

		if (isRunning != null) {
			hasIsRunning = true;
			this.isRunning = isRunning;
		} else {
			hasIsRunning = false;
			this.isRunning = false;
		}
	}


	/*
	 * FlagsField Length = 8-bit Units = Unitless Descr = A bit field indicating which fields are present in the measurement
	 */
	public RSCM_Packet(byte[] data) {
		super(Packet.PacketType.RSCM_Packet);

		// This cursor advances with every read, so fields must be read in wire order: flags,
		// speed, cadence, then stride and distance only when flagged. The shortest input is 4
		// bytes. An array shorter than the flags call for makes the indexing throw
		// ArrayIndexOutOfBoundsException.
		int i = 0;

		/*
		 * ======= Single byte flags =======
		 * 
		 * b0=IfStrideLengthPresent(SLP) - If the SLP bit is set to 1, then the stride length field shall be present in the measurement. b1=TotalDistancePresent(TDP) - If the TAP bit is set to 1, then the Total
		 * Distance field shall be present in the measurement. b2=WalkingOrRunningStatus(WRS) - If the WRS bit is set to 1, then the Walking or Running Status bit of the Instantaneous Measurement
		 * Characteristic shall indicate RunningStatus. b3=CCM - Not supported by Wahoo Cadence. b4-7=Reserved for future use (RFU)
		 */

		final int flags = Decode.uint8(data[i++]);

		// Only the low three bits of the flag byte are tested; the other bits are ignored.
		hasStrideLength = ((flags & 0x01) > 0);
		hasTotalDistance = ((flags & 0x02) > 0);
		isRunning = ((flags & 0x04) > 0);
		// The running status always comes from a flag bit, so it counts as present after any
		// decode.
		hasIsRunning = true;

		// Raw speed is in 1/256 m/s, so a raw value of 768 gives 3.0 m/s. Java evaluates arguments
		// left to right, so the earlier byte is passed first.
		speedMps = Decode.uint16(data[i++], data[i++]) / 256.0;
		hasSpeed = true;

		// Cadence is one unsigned byte, from 0 to 255.
		cadenceRpm = Decode.uint8(data[i++]);
		hasCadence = true;

		if (hasStrideLength) {
			// Raw stride is in hundredths of a meter, so a raw value of 150 gives 1.5 m.
			strideLengthMeters = Decode.uint16(data[i++], data[i++]) / 100.0;
		}

		if (hasTotalDistance) {
			// The four bytes are stored unscaled, already in tenths of a meter.
			totalDistance_1_10m = Decode.uint32(data[i++], data[i++], data[i++], data[i++]);
		}
	}


	/**
	 * Returns 0 when hasCadence is false. Like every getter and setter here, it locks the
	 * instance.
	 */
	public synchronized int getInstantaneousCadenceRpm() {
		return cadenceRpm;
	}


	public synchronized double getSpeedMps() {
		return speedMps;
	}


	public synchronized double getInstantaneousStrideLengthMeters() {
		return strideLengthMeters;
	}


	public synchronized long getTotalDistance_1_10m() {
		return totalDistance_1_10m;
	}


	public synchronized long getAccumulatedSteps() {
		return accumulatedSteps;
	}


	public synchronized boolean hasCadence() {
		return hasCadence;
	}


	public synchronized boolean hasSpeed() {
		return hasSpeed;
	}


	public synchronized boolean hasStrideLength() {
		return hasStrideLength;
	}


	public synchronized boolean hasIsRunning() {
		return hasIsRunning;
	}


	public synchronized boolean hasTotalDistance() {
		return hasTotalDistance;
	}


	public synchronized boolean hasAccumulatedSteps() {
		return hasAccumulatedSteps;
	}


	public synchronized boolean isRunning() {
		return isRunning;
	}


	/**
	 * Each setter also marks its field present. No method can clear a presence flag once it is
	 * set.
	 */
	public synchronized RSCM_Packet setCadenceRpm(int cadenceRpm) {
		this.cadenceRpm = cadenceRpm;
		this.hasCadence = true;

		return this;
	}


	public synchronized RSCM_Packet setSpeedMps(double speedMps) {
		this.speedMps = speedMps;
		this.hasSpeed = true;

		return this;
	}


	public synchronized RSCM_Packet setStrideLengthMeters(double strideLengthMeters) {
		this.strideLengthMeters = strideLengthMeters;
		this.hasStrideLength = true;

		return this;
	}


	public synchronized RSCM_Packet setIsRunning(boolean isRunning) {
		this.isRunning = isRunning;
		this.hasIsRunning = true;

		return this;
	}


	public synchronized RSCM_Packet setTotalDistance_1_10m(long totalDistance_1_10m) {
		// Keeps only the low 32 bits, so 4294967306 is stored as 10 and -1 is stored as
		// 4294967295.
		this.totalDistance_1_10m = (totalDistance_1_10m & 0xFFFFFFFFL);
		this.hasTotalDistance = true;

		return this;
	}


	public synchronized RSCM_Packet setAccumulatedSteps(long accumulatedSteps) {
		// Applies the same 32-bit wrap as the distance setter.
		this.accumulatedSteps = (accumulatedSteps & 0xFFFFFFFFL);
		this.hasAccumulatedSteps = true;

		return this;
	}


	@Override
	public String toString() {
		return "RSCM_Packet [hasStrideLength=" + hasStrideLength + ", hasTotalDistance=" + hasTotalDistance + ", cadenceRpm=" + cadenceRpm + ", speedMps=" + speedMps + ", strideLengthMeters="
				+ strideLengthMeters + ", isRunning=" + isRunning + ", totalDistance_1_10m=" + totalDistance_1_10m + "]";
	}
}
