/*
 * Drives a treadmill over the iConsole byte protocol. The constructor fills a send table and a
 * response table with command codes, declares which features the treadmill sends and receives, and
 * presets the client and meter ids. onDeviceData matches byte 1 of each incoming frame against the
 * response table. A connect response either adopts ids from the frame and answers with a short
 * reply, or marks the device connected and runs startConnection's fixed setup sequence. Data
 * frames produce sensor data, a running distance and the latest speed bytes. receive() reuses
 * those speed bytes with a new incline when the slope changes, but only after readyToStart has
 * launched the training.
 */
package com.jalrilia.trainingapps.equipment.helper.iconsole;

import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsole;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleCommand;
import com.jalrilia.trainingapps.equipment.helper.iconsole.lib.IConsoleSensorData;

public class EquipmentIConsoleTreadmillDKN extends EquipmentIConsole {
	private float mCalculatedDistance;
	private boolean loadingFinished;
	private boolean canSendIROUTE;
	private int currentIncline;
	private int currentSpeedHiFromDKN;
	private int currentSpeedLowFromDKN;
	private int numberOfResets;

	public EquipmentIConsoleTreadmillDKN(String nameOfDevice) {
		super(nameOfDevice);

		//init mIConsoleCommandsSend
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.NULL, new IConsoleCommand(IConsoleCommand.COMMAND.NULL, (byte) 0x00, (byte) 0x00));
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_CONNECT, (byte) 0xA0, (byte) 0x00));
		// SEND_RESET and SEND_START share code 0xA5 and differ only in their one-byte payload, 4
		// versus 2.
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_RESET, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_RESET, (byte) 0xA5, (byte) 4));
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD, (byte) 0xA1, (byte) 0x00));
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SPORT_MODE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SPORT_MODE, (byte) 0xA3, (byte) 4));
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_IROUTE_INFO, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_IROUTE_INFO, (byte) 0xAC, new byte[]{1, 100, 100}));
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SPORT_SET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SPORT_SET_DATA, (byte) 0xA4, new byte[]{1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1}));
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_LOADING_STATUS, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_LOADING_STATUS, (byte) 0xAF, (byte) 2));
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_GET_DATA, (byte) 0xA2, (byte) 0x00));
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_START, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_START, (byte) 0xA5, (byte) 2));
		// This starting resistance payload has the same shape as SEND_SPORT_SET_DATA. Payload
		// bytes 7 to 9 carry speed and incline, and receive() and the reset handler rebuild those
		// bytes later.
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte) 0xA4, new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}));

		//init mIConsoleCommandsResponse - useful to check response
		mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_CONNECT, (byte) 0xB0));
		mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_RESET, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_RESET, (byte) 0xB5));
		mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_MAX_LOAD, (byte) 0xB1));
		mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_LOADING_STATUS, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_LOADING_STATUS, (byte) 0xBF));
		mIConsoleCommandsResponse.put(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, new IConsoleCommand(IConsoleCommand.COMMAND.RESPONSE_GET_DATA, (byte) 0xB2));

		// This entry sits in the send table because it is sent back as the reply when a connect
		// response arrives with zero ids.
		mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.DKN_RESPONSE_CONNECT, new IConsoleCommand(IConsoleCommand.COMMAND.DKN_RESPONSE_CONNECT, (byte) 0x30));

		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_DISTANCE, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_POWER, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

		mType = Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL;
		mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
		mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
		mNeedUserActionToStart = false;
		// With nonzero ids preset here, a RESPONSE_CONNECT takes the connected branch unless a
		// RESPONSE_SPECIAL frame has replaced the ids with zeros.
		mIConsole.setClientId((byte) 4);
		mIConsole.setMeterId((byte) 1);
		mIConsole.setStart ((byte)0xf0);
		currentIncline=0;
		currentSpeedHiFromDKN = 0;
		// These starting values match the defaults restored after the third reset response, so the
		// first resistance payload carries the bytes 1, 6, 1 in its speed and incline slots.
		currentSpeedLowFromDKN = 5;
	}

	@Override
	public void receive (Equipment.EQUIPMENT_FEATURE type, float value) {
		// Slope changes are ignored until readyToStart sets mTrainingLaunched. Negative values are
		// clamped to zero.
		if (mTrainingLaunched) {
			if (value < 0) {
				value = 0.0f;
			}
			if (type == Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE) {
				// only send a new command when the incline changed
				if (currentIncline != (int) value) {
					currentIncline = (int) value;
					mIConsoleCommandsSend.remove(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE);
					mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte) 0xA4, new byte[]{(byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) (currentSpeedHiFromDKN + 1), (byte) (currentSpeedLowFromDKN + 1), (byte) (currentIncline + 1), (byte) 1}));
					mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE));
				}
			}
		}
	}

	@Override
	public void startTraining() {
		super.startTraining();
		// The accumulated distance restarts at zero after the superclass has started the training.
		mCalculatedDistance = 0.0f;
	}

	@Override
	public void readyToStart() {
		Log.d("KEV", "readyToStart");
		mTrainingLaunched = true;
	}

	private void startConnection(){
		// The get-data command is registered as the default before the setup commands are sent.
		// Three resets are sent, matching the reset counter in onDeviceData.
		mIConsole.setDefaultCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_DATA));
		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));
		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));
		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_RESET));
		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_GET_MAX_LOAD));
		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SPORT_MODE));

		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO));
		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO));
		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_IROUTE_INFO));

		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SPORT_SET_DATA));
		mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE));
	}

	@Override
	public void onDeviceData(byte[] data) {

		for (IConsoleCommand command : mIConsoleCommandsResponse.values()) {

			// Every response entry is tested against byte 1, so the frame must hold at least two
			// bytes. There is no break out of the loop, so entries sharing a code would each be
			// handled.
			if (command.getCode() == data[1]) {
				Log.d("JLEDKN", "responsename "+command.getName());
				switch (command.getName()) {

					case RESPONSE_CONNECT:
						super.onEquipmentConnected();

						Log.d("JLEDKN", "DEFAULT CLIENTID="+0 + " DEFAULT METERID="+ 0);
						Log.d("JLEDKN", "CID="+mIConsole.getClientId()  + " MID="+ mIConsole.getMeterId());

						// Zero ids mean the console has not been identified yet. The ids are taken
						// from bytes 2 and 3, and the short connect reply is sent instead of
						// starting the setup.
						if(mIConsole.getClientId() == 0 && mIConsole.getMeterId() == 0 )
						{
							mIConsole.setClientId(data[2]);
							mIConsole.setMeterId(data[3]);
							mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.DKN_RESPONSE_CONNECT));
						}
						else{
							Log.d("KEV", "-------------------------------------");
							Log.d("KEV", "IRUNNING IS CONNECTED");
							Log.d("KEV", "-------------------------------------");
							mDeviceIsConnected = true;
							mIConsole.setConnectionSuccess(true);
							setIsConnected();

							canSendIROUTE = true;
							startConnection();
						}
						break;
					case RESPONSE_RESET:
						// Only the third reset response restores the default speed and incline and
						// resends the matching resistance command. This count lines up with the
						// three resets sent by startConnection.
						numberOfResets++;
						if(numberOfResets == 3){
							numberOfResets = 0;
							currentIncline=0;
							currentSpeedHiFromDKN = 0;
							currentSpeedLowFromDKN = 5;

							mIConsoleCommandsSend.remove(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE);
							mIConsoleCommandsSend.put(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, new IConsoleCommand(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE, (byte) 0xA4, new byte[]{(byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) (currentSpeedHiFromDKN + 1), (byte) (currentSpeedLowFromDKN + 1), (byte) (currentIncline + 1), (byte) 1}));
							mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_SET_RESISTANCE));
						}
						break;
					case RESPONSE_GET_MAX_LOAD:
						// Byte 6 of the max-load response reports incline support: 0 means no
						// incline and 1 means supported.
						if(mIConsole.convertResponse(data[6])==0)
							Log.d("KEV", "GET MAX LOAD NO INCLINE");
						else if(mIConsole.convertResponse(data[6])==1)
							Log.d("KEV", "GET MAX LOAD INCLINE SUPPORTED");
						else
							Log.d("KEV", "GET MAX LOAD INCLINE NO INFO");

						break;
					case RESPONSE_SPORT_MODE:
						if(mIConsole.convertResponse(data[4])==3)
							Log.d("KEV", "SPORT MODE IROUTE");
						break;

					case RESPONSE_IROUTE_INFO:
					// Both of these responses log the unit byte 14 and then fall into the
					// loading-status check on byte 4.
					case RESPONSE_SPORT_SET_DATA:
						if(mIConsole.convertResponse(data[14])==0)
							Log.d("KEV", "SPORT SET DATA UNIT_TYPE KM");
						else if(mIConsole.convertResponse(data[14])==1)
							Log.d("KEV", "SPORT SET DATA UNIT_TYPE ML");
						else
							Log.d("KEV", "SPORT SET DATA UNIT_TYPE NONE");

						// falls through to the loading status check

					case RESPONSE_LOADING_STATUS:
						if(mIConsole.convertResponse(data[4])==1)
							Log.d("KEV", "LOADING STATUS IS FINISH");
						else if(mIConsole.convertResponse(data[4])==2)
							Log.d("KEV", "LOADING STATUS IS WAITING");
						break;
					case RESPONSE_GET_DATA:
						// A zero in byte 15 makes the handler send START three times. The sensor
						// data below is still built from the same frame.
						if(mIConsole.convertResponse(data[15])==0) {
							Log.d("KEV", "EQUIPMENT START | COUNTDOWN | AT REST");
							mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_START));
							mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_START));
							mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_START));
							Log.d("KEV", "EQUIPMENT START | GENERAL | NOT AT REST");
						}

						// Bytes 4 to 14 are passed through convertResponse in this order, with
						// byte 5 placed before byte 4. The four fixed zero bytes fill the slots
						// this frame does not supply.
						mIConsoleSensorData = new IConsoleSensorData(IConsole.ICONSOLE_EQUIPMENT_TYPE.IRUNNING_TYPE_TREADMILL,
								mIConsole.convertResponse(data[5]), mIConsole.convertResponse(data[4]),
								mIConsole.convertResponse(data[12]), mIConsole.convertResponse(data[13]), (byte) 0x00, (byte) 0x00,
								mIConsole.convertResponse(data[6]), mIConsole.convertResponse(data[7]), mIConsole.convertResponse(data[8]), mIConsole.convertResponse(data[9]),
								mIConsole.convertResponse(data[10]), mIConsole.convertResponse(data[11]), (byte) 0x00, (byte) 0x00, mIConsole.convertResponse(data[14]));



						// Each data frame adds speed / 3.6 to the distance, so a speed of 7.2 adds
						// 2.0 per frame whatever the time between frames.
						mCalculatedDistance = (float)(mCalculatedDistance + mIConsoleSensorData.getSpeed() / 3.6);
						// These bytes are stored so the next incline change in receive() resends
						// the treadmill's current speed.
						currentSpeedHiFromDKN = (int) mIConsoleSensorData.getSpeedHi();
						currentSpeedLowFromDKN = (int) mIConsoleSensorData.getSpeedLow();

						// onStartTraining is called again on every frame whose speed is above
						// zero, not only on the first one.
						if(mIConsoleSensorData.getSpeed() > 0){
							super.onStartTraining();
						}

						Log.d("KEV","data distance: " + (int) mIConsoleSensorData.getDistance() + " speed: " + (int) mIConsoleSensorData.getSpeed());

						// Power and the last argument are passed as -1. The distance passed is the
						// accumulated one, not the device's own distance field.
						super.onTreadmillUpdate((short) mIConsoleSensorData.getCalories(), mCalculatedDistance, -1, mIConsoleSensorData.getHeartRate(), mIConsoleSensorData.getSpeed(), -1);

						break;
					case RESPONSE_SPECIAL:
						// When byte 4 matches the ERROR_ID code, the ids in bytes 2 and 3 are
						// adopted and CONNECT is sent again, which leads back into the
						// RESPONSE_CONNECT handling.
						if (data[4] == this.mIConsoleCommandsError.get(IConsoleCommand.COMMAND.ERROR_ID).getCode()) {
							mIConsole.setClientId(data[2]);
							mIConsole.setMeterId(data[3]);
							mIConsole.sendCommand(mIConsoleCommandsSend.get(IConsoleCommand.COMMAND.SEND_CONNECT));
						}
						break;
					case RESPONSE_STOP:
						Log.d("JLEDKNSTOP", "KDN stop");
						break;
				}

			}

		}
	}

}
