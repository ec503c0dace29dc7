/*
 * Models one console command or response and builds the byte frame sent for it. A command holds
 * its name, a command byte and one or more parameter bytes. getCommand wraps these with the
 * caller's start, client id and meter id bytes and appends a one-byte checksum. IConsole supplies
 * those header bytes and sends the resulting array.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole.lib;

public class IConsoleCommand {

	/**
	 * Names only; the byte values live on each IConsoleCommand instance.
	 */
	public enum COMMAND {

		// -----------------------------------------------------------------------------------------------------------------------
		// -----SEND--------------------------------------------------------------------------------
		// -----------------------------------------------------------------------------------------------------------------------
		NULL,

		// TYPE COMMANDE
		SEND_CONNECT, SEND_RESET, SEND_STOP, SEND_START, SEND_GET_DATA, SEND_GET_MAX_LOAD,
		SEND_SET_RESISTANCE, DKN_SEND_CONNECT, SEND_SPORT_MODE, SEND_LOADING_STATUS, SEND_IROUTE_INFO, SEND_SPORT_SET_DATA, SEND_GET_PULSE,

		// -----------------------------------------------------------------------------------------------------------------------
		// -----RESPONSE---------------------------------------------------------------------------------
		// -----------------------------------------------------------------------------------------------------------------------

		// TYPE REPONSE
		RESPONSE_CONNECT, RESPONSE_SPECIAL, RESPONSE_GET_DATA, RESPONSE_GET_MAX_LOAD,
		RESPONSE_SET_KEY_COMMAND_RESPONSE, RESPONSE_SET_RESISTANCE_RESPONSE, DKN_RESPONSE_CONNECT, RESPONSE_STOP, RESPONSE_RESET,
		RESPONSE_SPORT_MODE, RESPONSE_LOADING_STATUS, RESPONSE_IROUTE_INFO,
		RESPONSE_SPORT_SET_DATA, RESPONSE_GET_PULSE,

		// TYPE ERROR
		ERROR_E2, ERROR_E5, ERROR_ID
	};

	/**
	 * Parameter bytes. The code-only constructor leaves this null, so getCommand needs a command
	 * built with one of the other two constructors.
	 */
	private byte[] mParams;
	private byte mCommand;
	private byte mCode;
	private COMMAND mName;

	public IConsoleCommand(COMMAND name, byte command, byte param) {
		mName = name;
		mCommand = command;
		mParams = new byte[1];
		mParams[0] = param;
	}

	public IConsoleCommand(COMMAND name, byte command, byte[] params) {
		mName = name;
		mCommand = command;
		mParams = new byte[params.length];
		// Keeps the caller's array, so later changes to it, including through setParam, change
		// this command's frames.
		mParams = params;
	}

	public IConsoleCommand(COMMAND name, byte code) {
		mName = name;
		mCode = code;
	}

	/**
	 * The checksum is the low byte of the sum of all preceding frame bytes. A zero first parameter
	 * always gives the five-byte frame with no parameters, whatever the array length. Otherwise
	 * lengths 1, 3 and 11 give frames of 6, 8 and 16 bytes, and any other length returns null.
	 * Example: start 0xF0, command 0xA0, client 0x01 and meter 0x01 sum to 0x192, so the checksum
	 * is 0x92.
	 */
	public byte[] getCommand(byte start, byte clientId, byte meterId) {

		byte[] commandeArray = null;

		if (mParams[0] == 0x00) {
			// Java adds the bytes as signed ints, but masking to the low eight bits gives the same
			// checksum as an unsigned sum.
			byte checksum = (byte) ((start + mCommand + clientId + meterId) & 0xFF);
			commandeArray = new byte[] { start, mCommand, clientId, meterId, checksum };
		} else if (mParams.length == 1) {
			byte checksum = (byte) ((start + mCommand + clientId + meterId + mParams[0]) & 0xFF);
			commandeArray = new byte[] { start, mCommand, clientId, meterId, mParams[0], checksum };
		} else if (mParams.length == 3) {
			byte checksum = (byte) ((start + mCommand + clientId + meterId + mParams[0] + mParams[1] + mParams[2]) & 0xFF);
			commandeArray = new byte[] { start, mCommand, clientId, meterId, mParams[0], mParams[1], mParams[2], checksum };
		} else if (mParams.length == 11) {
			byte checksum = (byte) ((start + mCommand + clientId + meterId + mParams[0] + mParams[1] + mParams[2] + mParams[3] + mParams[4]
					+ mParams[5] + mParams[6] + mParams[7] + mParams[8] + mParams[9] + mParams[10]) & 0xFF);
			commandeArray = new byte[] { start, mCommand, clientId, meterId, mParams[0], mParams[1], mParams[2], mParams[3], mParams[4], mParams[5],
					mParams[6], mParams[7], mParams[8], mParams[9], mParams[10], checksum };
		}

		return commandeArray;
	}

	/**
	 * Stores the value plus one in the first slot and leaves any other parameters untouched; a
	 * stored 0 makes getCommand drop every parameter.
	 */
	public void setParam(byte param) {
		mParams[0] = (byte) (param + 1);
	}

	/**
	 * Replaces the whole array by reference; its length then selects which frame layout getCommand
	 * builds.
	 */
	public void setParams(byte[] params) {
		mParams = params;
	}

	public byte getCode() {
		return mCode;
	}

	public COMMAND getName() {
		return mName;
	}
}
