/*
 * Parses one footpod packet into stride length, distance, speed and cadence; any field the packet
 * lacks stays -1.
 */
package com.jalrilia.trainingapps.equipment.helper.btle.footpod.lib;

import com.jalrilia.trainingapps.equipment.helper.utils.ByteToDataConverter;

public class FootpodSensorData{
	private boolean hasStrideLength;
	private boolean hasDistance;

	private double strideLength = -1;
	private long distance = -1;
	private double instantSpeedKMH = -1;
	private int instantCadence = -1;

	public FootpodSensorData(byte[] datas) {
		
		// Null or shorter input leaves every value at -1 and both flags false.
		if (datas == null || datas.length < 4) {
			return;
		}
		
		int flag = ByteToDataConverter.decode1Byte(datas[0]);
		
		// Bit 0 of the flags byte means a stride length follows, and bit 1 means a distance
		// follows.
		hasStrideLength = 		(flag & 1) >  0;
		hasDistance = 			(flag & 2) >  0;
		
		// Two-byte value in 1/256 m/s, converted to km/h: 512 gives 2.0 m/s, so 7.2.
		instantSpeedKMH = (ByteToDataConverter.decode2Bytes(datas[1], datas[2]) / 256.0) * 3.6;
		
		instantCadence = ByteToDataConverter.decode1Byte(datas[3]);
		
		int offset = 4;
		
		// Optional fields follow in order, stride length first; when it is present, distance
		// starts at byte 6.
		if (hasStrideLength == true){
			// A truncated packet stops parsing here and keeps the values already read.
			if (offset + 2 > datas.length) {
				return;
			}
			strideLength = ByteToDataConverter.decode2Bytes(datas[offset++], datas[offset++]);
		}
		
		if (hasDistance == true){
			if (offset + 4 > datas.length) {
				return;
			}
			distance = ByteToDataConverter.decode4Bytes(datas[offset++], datas[offset++], datas[offset++], datas[offset++]);
		}
	}

	public double getStrideLength() {
		return strideLength;
	}
	
	public long getDistance() {
		return distance;
	}
	
	public double getInstantSpeedKMH() {
		return instantSpeedKMH;
	}
	
	public int getInstantCadence() {
		return instantCadence;
	}

	@Override
	public String toString() {
		return "\r\nCadence "+getInstantCadence()+" \r\nSpeed "+getInstantSpeedKMH()+" \r\nDistance "+getDistance() + " \r\nStride Length "+getStrideLength() + " \r\nnew m/s "+ (getInstantSpeedKMH() / 3.6);
	}
	
}
