/*
 * Parses a firmware revision string into a display name and an A or B location taken from its
 * suffix.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.util.LocaleUtils;
import com.ralrevio.connector.firmware.FirmwareLocation;
import com.ralrevio.connector.packets.Packet;

public class FirmwareRevisionPacket extends Packet {
	
	private final String mFirmwareRevisionName;
	private final FirmwareLocation mFirmwareLocation;
	
	/**
	 * When the packet is built directly from a name, the location is always UNKNOWN.
	 */
	public FirmwareRevisionPacket(String firmwareRevisionName) {
		super(Packet.PacketType.FirmwareRevisionPacket);

		mFirmwareLocation = FirmwareLocation.UNKNOWN;
		
		mFirmwareRevisionName = firmwareRevisionName;
	}
	
	public FirmwareRevisionPacket(Decoder decoder) {
		super(Packet.PacketType.FirmwareRevisionPacket);

		// Trims whitespace and removes every leading zero, so "  0.12.A" becomes ".12.A".
		String trimmedFirmwareName = decoder.utf8().trim().replaceFirst("^0*", "");
		
		// Lowercases with LocaleUtils.US instead of the default locale, so the suffix test does
		// not depend on the device's language settings.
		String lowerCaptilizedFirmwareName = trimmedFirmwareName.toLowerCase(LocaleUtils.US);
		
		// For ".12.A", the lowercased form ends with ".a", which gives A_SIDE. The name is then
		// cut to ".12", and its leading dot becomes "0.12".
		if (lowerCaptilizedFirmwareName.endsWith(".a")) {
			mFirmwareLocation = FirmwareLocation.A_SIDE;
		} else if (lowerCaptilizedFirmwareName.endsWith(".b")) {
			mFirmwareLocation = FirmwareLocation.B_SIDE;
		} else {
			mFirmwareLocation = FirmwareLocation.UNKNOWN;
		}
		
		// Strip location information off front and back of name
		mFirmwareRevisionName = 
				trimmedFirmwareName
				.replaceAll("\\.[aA]$", "")
				.replaceAll("\\.[bB]$", "")
				.replaceAll("^\\.", "0.");
	}

	@Override
	public String toString() {
		return "FirmwareRevisionPacket [name=" 
						+ mFirmwareRevisionName 
						+ " location=" 
						+ mFirmwareLocation 
						+ "]";
	}

	public String getFirmwareRevisionName() {
		return mFirmwareRevisionName;
	}

	public FirmwareLocation getCurrentFirmwareLocation() {
		return mFirmwareLocation;
	}

}
