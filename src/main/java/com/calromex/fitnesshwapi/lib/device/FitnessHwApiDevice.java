/*
 * Drives a Bluetooth-connected fitness machine (bike, elliptical or treadmill) by writing short
 * byte commands and parsing the bytes it sends back. Each outgoing command begins with 85, then a
 * command code, then a payload length and the payload. Incoming reads go through one listener
 * callback that searches the data for known markers, fills feedback objects, updates the cached
 * speed, pulse, incline, unit and machine type, moves the OFFLINE/STANDBY/RUNNING/PAUSED status
 * and notifies registered listeners and the simulator. Workout start methods run on their own
 * threads and pace their commands with waitMsg, which polls flags that the read callback sets. A
 * Handler-driven keep-alive repeats once a second while connected.
 */
package com.calromex.fitnesshwapi.lib.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

import com.calromex.fitnesshwapi.lib.bluetooth.BluetoothChatListener;
import com.calromex.fitnesshwapi.lib.bluetooth.BluetoothChatService;
import com.calromex.lib.utils.UnitUtil;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FitnessHwApiDevice {

	private static final String TAG = "FitnessHwApiDevice";

	/**
	 * Per-step wait in milliseconds used by the workout start sequences between consecutive
	 * commands.
	 */
	private static final int REGULAR_DELAY = 600;

	/**
	 * Status moves OFFLINE to STANDBY when the machine-type reply arrives, and from there through
	 * RUNNING and PAUSED as the machine reports or commands are sent.
	 */
	private enum FitnessHwApiDeviceDeviceStatus { OFFLINE, STANDBY, RUNNING, PAUSED };

	private String mDeviceName;
	private double mDeviceSpeed;
	private int mDevicePulse;
	private byte mDeviceIncline;
	/**
	 * Zero means metric for isMetric and isImperial; it stays 0 (metric) until a unit reply is
	 * parsed.
	 */
	private byte mDeviceUnit;
	// 0 = Bike
	// 1 = Elliptical
	// 2 = Treadmill
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothChatService mChatService = null;
	/**
	 * Starts as treadmill, so until the machine-type reply arrives every isBikeOrElliptical branch
	 * takes the treadmill packet layout.
	 */
	private byte mDeviceType = 2;

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so the
	 * constructor must run on a thread that has one; the keep-alive runs there.
	 */
	private final Handler mHandler = new Handler();

	private FitnessHwApiDeviceDeviceStatus mStatus = FitnessHwApiDeviceDeviceStatus.OFFLINE;

	/**
	 * Callbacks from the chat service; the read callback is the only place incoming bytes are
	 * interpreted.
	 */
	private final BluetoothChatListener mBluetoothChatListener = new BluetoothChatListener() {

		@Override
		public void onBluetoothChatStateChanged(int state) {

		}

		// Every check below runs on every read, in order, so a single read that holds several
		// markers can update feedback, status and identity in one pass. Each match position in the
		// text form is halved to get a byte position i, and i + 3 skips the start byte, command
		// code and length byte to reach the payload.
		@Override
		public void onBluetoothChatDataRead(byte[] data, int length) {

			String dataHex = "";
			// Builds the text form of the received bytes that all marker searches below run
			// against.
			for (int i = 0; i < length; i++) {
				dataHex += String.format("", data[i]);
			}

			// Lets a waitMsg call on another thread learn that its target arrived; findTarget is
			// only set, and waitMsg clears it.
			if( isWaiting == true ) {
				if( dataHex.indexOf(waitTarget) != -1 ) {
					findTarget = true;
				}
			}

			// Workout feedback
			String target = "";
			int index = dataHex.indexOf(target);
			if (index != -1) {
				int i = index/2;

				if ( isBikeOrElliptical() ) {
					int packetLength = 13;
					// Skips a packet whose header and payload do not both fit within the bytes
					// read, so partial packets are dropped rather than parsed.
					if( length >= i+packetLength + 3 ) {
						ByteBuffer bb = ByteBuffer.wrap(data, i + 3, packetLength);

						FitnessHwApiDeviceFeedback feedback = new FitnessHwApiDeviceFeedback();
						// ByteBuffer reads big-endian, so time, calorie and watt are high byte
						// first. The 13 bytes are time(2), distance(2), calorie(2), speed(2),
						// incline, pulse, rpm, watt(2).
						feedback.time = bb.getShort();
						byte distanceWhole = bb.get();
						byte distanceHundredths = bb.get();
						feedback.calorie = bb.getShort();
						byte speedWhole = bb.get();
						byte speedHundredths = bb.get();
						feedback.incline = bb.get();
						feedback.pulse = bb.get() & 0xff;
						feedback.rpm = bb.get() & 0xff;
						feedback.watt = bb.getShort();
						// Whole part is masked to 0..255 and hundredths added, e.g. whole 3 and
						// hundredths 25 give 3.25.
						feedback.distance = (distanceWhole & 0xff) + distanceHundredths*1.0/100;
						feedback.speed = (speedWhole & 0xff) + speedHundredths*1.0/100;

						Log.d("Trace", "HWAPI onBluetoothChatDataRead() 550D: " + dataHex);
						notifyDeviceUpdate(feedback);
					}
				} else {
					// Treadmill layout has no rpm or watt, so it stops after pulse at 10 bytes.
					int packetLength = 10;
					if( length >= i+packetLength + 3 ) {
						ByteBuffer bb = ByteBuffer.wrap(data, i + 3, packetLength);

						FitnessHwApiDeviceFeedback feedback = new FitnessHwApiDeviceFeedback();
						feedback.time = bb.getShort();
						byte distanceWhole = bb.get();
						byte distanceHundredths = bb.get();
						feedback.calorie = bb.getShort();
						byte speedWhole = bb.get();
						byte speedHundredths = bb.get();
						feedback.incline = bb.get();
						feedback.pulse = bb.get() & 0xff;
						feedback.distance = (distanceWhole & 0xff) + distanceHundredths*1.0/100;
						feedback.speed = (speedWhole & 0xff) + speedHundredths*1.0/100;

						notifyDeviceUpdate(feedback);
					}
				}
			}

			// Current speed, pulse and incline
			target = "";
			index = dataHex.indexOf(target);
			if (index != -1) {
				int i = index/2;

				if ( isBikeOrElliptical() ) {
					// This bike/elliptical reply has only speed(2), incline, pulse, rpm and
					// watt(2), 7 bytes, with no time, distance or calorie.
					int packetLength = 7;
					if (length >= i + packetLength + 3) {
						ByteBuffer bb = ByteBuffer.wrap(data, i + 3, packetLength);

						FitnessHwApiDeviceFeedback feedback = new FitnessHwApiDeviceFeedback();

						byte speedWhole = bb.get();
						byte speedHundredths = bb.get();
						feedback.incline = bb.get();
						feedback.pulse = bb.get() & 0xff;
						feedback.rpm = bb.get() & 0xff;
						feedback.watt = bb.getShort();
						feedback.speed = (speedWhole & 0xff) + speedHundredths*1.0/100;

						// Caches the live values for the getters and feeds them to the simulator;
						// listeners are not notified from this block.
						mDeviceSpeed = feedback.speed;
						mDevicePulse = feedback.pulse;
						mDeviceIncline = feedback.incline;
						mSimulator.step(mDeviceSpeed, mDevicePulse, mDeviceIncline);
					}
				} else {
					// The treadmill reply reuses the full 10-byte feedback layout but only speed,
					// pulse and incline are kept.
					int packetLength = 10;
					if (length >= i + packetLength + 3) {
						ByteBuffer bb = ByteBuffer.wrap(data, i + 3, packetLength);

						FitnessHwApiDeviceFeedback feedback = new FitnessHwApiDeviceFeedback();
						feedback.time = bb.getShort();
						byte distanceWhole = bb.get();
						byte distanceHundredths = bb.get();
						feedback.calorie = bb.getShort();
						byte speedWhole = bb.get();
						byte speedHundredths = bb.get();
						feedback.incline = bb.get();
						feedback.pulse = bb.get() & 0xff;
						feedback.distance = (distanceWhole & 0xff) + distanceHundredths*1.0/100;
						feedback.speed = (speedWhole & 0xff) + speedHundredths*1.0/100;

						mDeviceSpeed = feedback.speed;
						mDevicePulse = feedback.pulse;
						mDeviceIncline = feedback.incline;
						mSimulator.step(mDeviceSpeed, mDevicePulse, mDeviceIncline);
					}
				}
			}

			// 查詢目前單位
			target = "";
			index = dataHex.indexOf(target);
			if (index != -1) {
				int i = index/2;
				// A one-byte payload follows the header; it feeds isMetric and so the unit
				// conversions in the setters.
				if( length >= i+1 + 3 ) {
					ByteBuffer bb = ByteBuffer.wrap(data, i + 3, 1);
					mDeviceUnit = bb.get();
				}
			}

			// 查詢機器類別
			target = "";
			index = dataHex.indexOf(target);
			if (index != -1) {
				// This marker only triggers a query; the type itself is read by the next block
				// when the reply comes.
				queryMachineType();
			}

			// 接收機器類別資料
			target = "";
			index = dataHex.indexOf(target);
			if (index != -1) {
				int i = index/2;
				if( length >= i+1 + 3 ) {
					ByteBuffer bb = ByteBuffer.wrap(data, i + 3, 1);
					// Once the type is stored the device counts as connected: status becomes
					// STANDBY and listeners get onDeviceConnected with the name saved on connect
					// success.
					mDeviceType = bb.get();

					mStatus = FitnessHwApiDeviceDeviceStatus.STANDBY;
					notifyDeviceConnected(mDeviceName);
				}
			}

			// 接收單位里程資料
			target = "";
			index = dataHex.indexOf(target);
			if (index != -1) {
				int i = index/2;
				if( length >= i+4 + 3 ) {
					ByteBuffer bb = ByteBuffer.wrap(data, i + 3, 4);

					byte[] temp = new byte[4];
					bb.get(temp, 0, temp.length);

					// Two whole/hundredths pairs: bytes 2 and 3 form KM, bytes 0 and 1 form M,
					// e.g. 5 and 20 give 5.2.
					double KM = temp[2]*1.0 + temp[3]*1.0/100;
					double M = temp[0]*1.0 + temp[1]*1.0/100;

					if( !isMetric() ) {
						UnitUtil.mile2km(KM);
						UnitUtil.mile2km(M);
					}
				}
			}

			// Workout running.
			target = "";
			index = dataHex.indexOf(target);
			if( index != -1 ) {
				// Leaving STANDBY starts the simulator and reports a start, leaving PAUSED resumes
				// it; from OFFLINE only the status changes.
				if( mStatus != FitnessHwApiDeviceDeviceStatus.RUNNING ) {
					if (mStatus == FitnessHwApiDeviceDeviceStatus.STANDBY){
						mSimulator.start();
						notifyDeviceStarted();
					} else if (mStatus == FitnessHwApiDeviceDeviceStatus.PAUSED){
						mSimulator.resume();
						notifyDeviceResumed();
					}

					mStatus = FitnessHwApiDeviceDeviceStatus.RUNNING;
				}
			}

			// Pause, stop workout.
			target = "";
			index = dataHex.indexOf(target);
			if( index != -1 ) {
				// Guarded so repeated stop markers report the stop only once; false marks a stop
				// that is not forced.
				if( mStatus != FitnessHwApiDeviceDeviceStatus.STANDBY ) {
					mStatus = FitnessHwApiDeviceDeviceStatus.STANDBY;
					notifyDeviceStopped(false);
					mSimulator.stop();
				}
			}

			// Finished workout or treadmill timeout.
			if( isTreadmill() ) {
				target = "";
				index = dataHex.indexOf(target);
				if( index != -1 ) {
					// Treadmill only; reported with forced = true so listeners can tell it from an
					// ordinary stop.
					if( mStatus != FitnessHwApiDeviceDeviceStatus.STANDBY ) {
						mStatus = FitnessHwApiDeviceDeviceStatus.STANDBY;
						notifyDeviceStopped(true);
						mSimulator.stop();
					}
				}
			}

			// Pause workout.
			target = "";
			index = dataHex.indexOf(target);
			if( index != -1 ) {
				// Guarded so the pause notification and simulator pause happen once per pause.
				if( mStatus != FitnessHwApiDeviceDeviceStatus.PAUSED ){
					mStatus = FitnessHwApiDeviceDeviceStatus.PAUSED;
					notifyDevicePaused();
					mSimulator.pause();
				}
			}

			// Get manufacturer
			target = "";
			index = dataHex.indexOf(target);
			if (index != -1) {
				int i = index/2;

				// Takes a fixed 8-byte field after the header as text in the platform default
				// charset, then upper-cases with a fixed locale and trims padding.
				String manufacturer = new String(data, i + 3, 8);
				manufacturer = manufacturer.replaceAll("", "").toUpperCase(Locale.US).trim();

				Log.d("Trace", "manufacturer=" + manufacturer + "(eof)");
				notifyManufacturer(manufacturer);
			}

			// Get brand
			target = "";
			index = dataHex.indexOf(target);
			if (index != -1) {
				int i = index/2;

				// Same handling as the manufacturer, with a 14-byte field.
				String brand = new String(data, i + 3, 14);
				brand = brand.replaceAll("", "").toUpperCase(Locale.US).trim();

				Log.d("Trace", "brand=" + brand + "(eof)");
				notifyBrand(brand);
			}
		}

		@Override
		public void onBluetoothChatDataWrite(byte[] data, int length) {

		}

		@Override
		public void onBluetoothChatConnectSuccess(String deviceName) {
			// The name is kept for the later onDeviceConnected call, which waits for the
			// machine-type reply.
			mDeviceName = deviceName;
			initRemoteDevice();
			startKeepAlive();
		}

		@Override
		public void onBluetoothChatConnectFailed() {
			notifyDeviceConnectFailed();
		}

		@Override
		public void onBluetoothChatConnectLost() {
			// A lost link drops to OFFLINE and halts the keep-alive before listeners hear about
			// it.
			mStatus = FitnessHwApiDeviceDeviceStatus.OFFLINE;

			stopKeepAlive();
			notifyDeviceDisconnected();
		}
	};

	/**
	 * Returns false without writing when the link is not connected or the command is empty;
	 * callers in this class do not check the result.
	 */
	private boolean sendCommand(byte[] command) {
		// Check that we're actually connected (state 3) before trying anything
		if (mChatService.getState() != 3) {
			return false;
		}

		// Check that there's actually something to send
		if (command.length == 0) {
			return false;
		}

		// Get the message bytes and tell the BluetoothChatService to write
		mChatService.write(command);
		return true;
	}

	/**
	 * Shared between waitMsg and the read callback on different threads, so they are volatile.
	 */
	private volatile boolean isWaiting = false;
	private volatile String waitTarget = "";
	private volatile boolean findTarget = false;

	private void initRemoteDevice(){

		Log.d("Trace", "HWAPI initRemoteDevice()");

		byte[][] bytes = {
				new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
				new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
				new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
				new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
				new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
				new byte[]{}, new byte[]{},
		};
		// Sent back to back with no pause between them; only the final waitMsg paces this
		// sequence.
		for (byte[] temp : bytes){
			sendCommand(temp);
		}
		// Blocks the calling thread for up to 2000 ms or until the read callback sees the target.
		waitMsg("#$#", 2000);
	}

	/**
	 * Resets the flags before arming isWaiting so a match left from an earlier wait cannot end
	 * this one. A timeout of 0 disables the time limit, so the call returns only when the target
	 * is seen. Returns true when found, false on timeout.
	 */
	private boolean waitMsg(String target, long timeout) {
		long now;
		isWaiting = false;
		findTarget = false;
		waitTarget = target;

		isWaiting = true;
		long start = System.currentTimeMillis();
		// Polls without sleeping, so the thread stays busy for the whole wait.
		while( true ) {
			if (findTarget) {
				isWaiting = false;
				findTarget = false;
				break;
			}
			now = System.currentTimeMillis();
			if( timeout != 0 && now-start > timeout ) {
				isWaiting = false;
				findTarget = false;
				return false;
			}
		}
		return true;
	}

	private void setActionMode(byte type){
		// Mode 0 is used by quick and custom starts, 1 by heart-rate starts and 2 by watt starts.
		byte[] bytes = {85, 21, 1, type};
		sendCommand(bytes);
	}

	public void queryManufacturer(){
		byte[] bytes = {};
		sendCommand(bytes);
	}

	public void queryBrand(){
		byte[] bytes = {};
		sendCommand(bytes);
	}

	private void queryMachineType(){
		byte[] bytes = {};
		sendCommand(bytes);
	}

	/**
	 * Needs a valid Bluetooth address; the result arrives later through the connect success or
	 * failure callbacks.
	 */
	public void connect(final String deviceAddress) {
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddress);
		mChatService.connect(device);
	}

	/**
	 * Sets OFFLINE directly; the keep-alive is stopped only by the connection-lost callback.
	 */
	public void disconnect() {
		if( mChatService != null ) {
			mChatService.stop();
		}
		mStatus = FitnessHwApiDeviceDeviceStatus.OFFLINE;
		Log.d("Trace", "OFFLINE in disconnect()");
	}

	/**
	 * Local status and simulator are reset even when the command could not be sent.
	 */
	public void reset() {
		sendCommand(new byte[]{});
		mStatus = FitnessHwApiDeviceDeviceStatus.STANDBY;
		Log.d("Trace", "STANDBY in reset()");
		mSimulator.reset();
	}

	public void start() {
		sendCommand(new byte[]{});
		mStatus = FitnessHwApiDeviceDeviceStatus.RUNNING;
		Log.d("Trace", "RUNNING in start()");
		mSimulator.resume();
	}

	public void pause() {
		// Sets the status to PAUSED itself; the read callback's pause guard then skips a second
		// notification when the machine echoes the pause.
		byte[] cmd = new byte[]{85, 10, 1, 0};
		sendCommand(cmd);
		mStatus = FitnessHwApiDeviceDeviceStatus.PAUSED;
		Log.d("Trace", "PAUSED in pause()");
		enableStartKey();
		mSimulator.pause();
	}

	public void stop() {
		sendCommand(new byte[]{});
		mStatus = FitnessHwApiDeviceDeviceStatus.STANDBY;
		Log.d("Trace", "STANDBY in stop()");
		mSimulator.stop();
	}

	public boolean isBike(){
		return mDeviceType == (byte) 0x00;
	}

	public boolean isElliptical(){
		return mDeviceType == (byte) 0x01;
	}

	public boolean isTreadmill(){
		return mDeviceType == (byte) 0x02;
	}

	public boolean isBikeOrElliptical(){
		return isBike() || isElliptical();
	}

	public boolean isRunning() {
		return mStatus == FitnessHwApiDeviceDeviceStatus.RUNNING;
	}

	public boolean isPaused() {
		return mStatus == FitnessHwApiDeviceDeviceStatus.PAUSED;
	}

	public boolean isConnected() {
		return mStatus != FitnessHwApiDeviceDeviceStatus.OFFLINE;
	}

	/**
	 * Any non-zero unit byte counts as imperial.
	 */
	public boolean isMetric() {
		return mDeviceUnit == 0;
	}

	public boolean isImperial() {
		return mDeviceUnit != 0;
	}

	/**
	 * Input is km/h; on imperial machines it is converted first. The value is split into whole and
	 * hundredths, e.g. 5.5 gives bytes 5 and 50; hundredths are truncated, not rounded.
	 */
	public void setTargetSpeed(double Kmh){
		Double speed = Kmh;
		if( !isMetric() ){
			speed = UnitUtil.km2mile(speed);
		}
		sendCommand(new byte[]{85, 15, 2, (byte)speed.intValue(), (byte)Double.valueOf((speed.doubleValue()-speed.intValue())*100).intValue()});
	}

	/**
	 * Payload is 5 bytes: seconds, distance whole, distance hundredths, calorie high, calorie low.
	 */
	public void setTargetTimeDistanceAndCalorie(int second, double meters, int calorie){
		byte[] buffer = new byte[8];

		buffer[0] = 85;
		buffer[1] = 14;
		buffer[2] = 5;

		// Only the low 8 bits of the seconds fit in this byte.
		buffer[3] = (byte) second;
		// Meters become km (or miles on imperial), e.g. 2500 m gives 2.5 and bytes 2 and 50.
		Double distance = meters / 1000;
		if( !isMetric() ){
			distance = UnitUtil.km2mile(distance);
		}
		buffer[4] = (byte) distance.intValue();
		Log.e("Trace","setTargetTimeDistanceAndCalorie distanceByte1: "+ distance.intValue());
		Double distanceDecimal = (distance-distance.intValue())*100;
		buffer[5] = (byte) distanceDecimal.intValue();
		Log.e("Trace","setTargetTimeDistanceAndCalorie distanceByte2: "+ distanceDecimal.intValue());

		// Calorie is sent as two bytes, high byte first
		buffer[6] = (byte) (calorie / 256);
		// For example 300 calories gives 1 and 44, since 1 * 256 + 44 = 300.
		buffer[7] = (byte) (calorie % 256);

		sendCommand(buffer);
	}

	public void setTargetPulse(byte pulse){
		byte[] bytes = {85, 22, 1, pulse};
		sendCommand(bytes);
	}

	/**
	 * Same high/low split as calories, e.g. 150 watts gives 0 and 150.
	 */
	public void setTargetWatt(int watt){
		byte[] bytes = {85, 35, 2, (byte)(watt/256), (byte)(watt%256)};
		sendCommand(bytes);
	}

	/**
	 * The cached incline changes before the command is sent, so getIncline reflects the request
	 * even if sending fails.
	 */
	public void setIncline(byte level){
		mDeviceIncline = level;
		byte[] bytes = {85, 17, 1, level};
		sendCommand(bytes);
	}

	/**
	 * The metric flag comes from the caller, not from the machine unit byte. Weight and height are
	 * split into a floored whole byte and a rounded hundredths byte, e.g. 70.4 kg gives 70 and 40.
	 */
	public void setUserData(byte age, boolean isMan, int height, int KG, boolean matirc){
		byte user_sex = isMan?(byte)(0x00):(byte)(0x01);

		double userHeight = height;
		double userWeight = KG;
		if( !matirc ){
			userHeight = UnitUtil.cm2inch(height);
			userWeight = UnitUtil.kg2pound(KG);
		}
		byte weightByte = (byte) (int) Math.floor(userWeight);
		byte weightDecimal = (byte) (int) Math.round((userWeight - weightByte)*100);

		byte heightByte = (byte) (int) Math.floor(userHeight);
		byte heightDecimal = (byte) (int) Math.round((userHeight - heightByte)*100);

		sendCommand(new byte[]{85, 1, 6, age, user_sex, weightByte, weightDecimal, heightByte, heightDecimal});
	}

	public void enableStartKey(){
		sendCommand(new byte[]{});
	}

	private void sendKeepAlive(boolean high) {
		sendCommand(new byte[]{});
	}

	private void queryPulseType() {
		sendCommand(new byte[]{});
	}

	public double getSpeed() {
		return this.mDeviceSpeed;
	}

	public int getPulse() {
		return this.mDevicePulse;
	}

	public byte getIncline() {
		return this.mDeviceIncline;
	}

	/**
	 * Uses speed 1.0 and incline 1 as starting values.
	 */
	public void startQuick(int age, boolean isMan, int height, int KG, boolean matirc) {
		double speed = 1.0;
		byte incline = 1;
		startQuick(speed, incline, age, isMan, height, KG, matirc);
	}

	/**
	 * This function has some time delay before user can operate machine. Please do NOT use directly.
	 */
	@Deprecated
	public void startQuick(final double speed, final byte incline, final int age, final boolean isMan, final int height, final int KG, final boolean matirc) {
		// Runs on its own thread because each waitMsg blocks for up to the given time.
		new Thread("TquickStart"){
			@Override
			public void run(){
				if (isBikeOrElliptical()){
					reset();
					// Each command gets up to REGULAR_DELAY ms for the target reply before the
					// next is sent.
					waitMsg("#$#", REGULAR_DELAY);
					setUserData((byte) age, isMan, height, KG, matirc);
					waitMsg("#$#", REGULAR_DELAY);
					setActionMode((byte) 0x00);
					waitMsg("#$#", REGULAR_DELAY);
					setIncline(incline);
					waitMsg("#$#", REGULAR_DELAY);
					start();
					waitMsg("#$#", REGULAR_DELAY);
					queryPulseType();
					// The bike/elliptical path marks itself running and starts the simulator here;
					// the treadmill path relies on start() and the machine's replies instead.
					mStatus = FitnessHwApiDeviceDeviceStatus.RUNNING;
					Log.d("Trace","RUNNING in run()");
					mSimulator.start();
					notifyDeviceStarted();
				}else{
					reset();
					waitMsg("#$#", REGULAR_DELAY);
					setUserData((byte) age, isMan, height, KG, matirc);
					waitMsg("#$#", REGULAR_DELAY);
					setActionMode((byte) 0x00);
					waitMsg("#$#", REGULAR_DELAY);
					setTargetSpeed(speed);
					waitMsg("#$#", REGULAR_DELAY);
					setIncline(incline);
					waitMsg("#$#", REGULAR_DELAY);
					enableStartKey();
					// No time limit here, so the thread blocks until the target is seen.
					waitMsg("", 0);
					waitMsg("#$#", 3000);
					start();
					waitMsg("#$#", REGULAR_DELAY);
					queryPulseType();
					waitMsg("#$#", REGULAR_DELAY);
				}
			}
		}.start();
	}

	/**
	 * Same defaults as the short startQuick: speed 1.0 and incline 1.
	 */
	public void startCustom(int second, double meter, int calorie, int age, boolean isMan, int height, int KG, boolean matirc){
		double speed = 1.0;
		byte incline = 1;
		startCustom(speed, incline, second, meter, calorie, age, isMan, height, KG, matirc);
	}

	/**
	 * This function has some time delay before user can operate machine. Please do NOT use directly.
	 */
	@Deprecated
	public void startCustom(final double speed, final byte incline, final int second, final double meter, final int calorie, final int age, final boolean isMan, final int height, final int KG, final boolean matirc){
		// Same pacing as startQuick, with the time, distance and calorie target sent before the
		// start command.
		new Thread("customMode"){
			@Override
			public void run(){
				if (isBikeOrElliptical()){
					reset();
					waitMsg("#$#", REGULAR_DELAY);
					setUserData((byte) age, isMan, height, KG, matirc);
					waitMsg("#$#", REGULAR_DELAY);
					setActionMode((byte) 0x00);
					waitMsg("#$#", REGULAR_DELAY);
					setIncline(incline);
					waitMsg("#$#", REGULAR_DELAY);
					setTargetTimeDistanceAndCalorie(second, meter, calorie);
					waitMsg("#$#", REGULAR_DELAY);
					start();
					waitMsg("#$#", REGULAR_DELAY);
					queryPulseType();
					mStatus = FitnessHwApiDeviceDeviceStatus.RUNNING;
					notifyDeviceStarted();
				}else{
					reset();
					waitMsg("#$#", REGULAR_DELAY);
					setUserData((byte) age, isMan, height, KG, matirc);
					waitMsg("#$#", REGULAR_DELAY);
					setActionMode((byte) 0x00);
					waitMsg("#$#", REGULAR_DELAY);
					setTargetSpeed(speed);
					waitMsg("#$#", REGULAR_DELAY);
					setIncline(incline);
					waitMsg("#$#", REGULAR_DELAY);
					setTargetTimeDistanceAndCalorie(second, meter, calorie);
					waitMsg("#$#", REGULAR_DELAY);

					enableStartKey();
					waitMsg("", 0);
					waitMsg("#$#", 3000);
					start();
					waitMsg("#$#", REGULAR_DELAY);
					queryPulseType();
				}
			}
		}.start();
	}

	/**
	 * Heart-rate mode uses action mode 1 and sends the target pulse; the treadmill path also sets
	 * speed and incline.
	 */
	public void startHrc(double speed, byte incline, byte heartBeat, int age, boolean isMan, int height, int KG, boolean matirc){
		new Thread(""){
			@Override
			public void run(){
				if (isBikeOrElliptical()){
					reset();
					waitMsg("#$#", REGULAR_DELAY);
					setUserData((byte) age, isMan, height, KG, matirc);
					waitMsg("#$#", REGULAR_DELAY);
					setActionMode((byte) 0x01);
					waitMsg("#$#", REGULAR_DELAY);
					setTargetPulse(heartBeat);
					waitMsg("#$#", REGULAR_DELAY);
					start();
					waitMsg("#$#", REGULAR_DELAY);
					queryPulseType();
					mStatus = FitnessHwApiDeviceDeviceStatus.RUNNING;
					notifyDeviceStarted();
				}else{
					reset();
					waitMsg("#$#", REGULAR_DELAY);
					setUserData((byte) age, isMan, height, KG, matirc);
					waitMsg("#$#", REGULAR_DELAY);
					setActionMode(((byte) 0x01));
					waitMsg("#$#", REGULAR_DELAY);
					setTargetSpeed(speed);
					waitMsg("#$#", REGULAR_DELAY);
					setIncline(incline);
					waitMsg("#$#", REGULAR_DELAY);
					setTargetPulse(heartBeat);
					waitMsg("#$#", REGULAR_DELAY);
					enableStartKey();
					waitMsg("", 0);
					waitMsg("#$#", 3000);
					start();
					waitMsg("#$#", REGULAR_DELAY);
					queryPulseType();
				}
			}
		}.start();
	}

	/**
	 * Watt mode uses action mode 2 and runs only on bikes and ellipticals.
	 */
	public void startWatt(int rateOfWork, int age, boolean isMan, int height, int KG, boolean matirc){
		new Thread("wattMode"){
			@Override
			public void run(){
				if (isBikeOrElliptical()){
					reset();
					waitMsg("#$#", REGULAR_DELAY);
					setUserData((byte) age, isMan, height, KG, matirc);
					waitMsg("#$#", REGULAR_DELAY);
					setActionMode(((byte) 0x02));
					waitMsg("#$#", REGULAR_DELAY);
					setTargetWatt(rateOfWork);
					waitMsg("#$#", REGULAR_DELAY);
					start();
					waitMsg("#$#", REGULAR_DELAY);
					queryPulseType();
					mStatus = FitnessHwApiDeviceDeviceStatus.RUNNING;
					notifyDeviceStarted();
				}else{
					Log.e(TAG, "Watt mode not support for Treadmill");
				}
			}
		}.start();
	}

	// =========================================================================================================
	/**
	 ***	Keep-Alive
	 */
	// =========================================================================================================
	private final Runnable keepAliveRunnable = new Runnable() {
		@Override
		public void run() {
			// Clears any pending repeat so a second startKeepAlive cannot run two chains at once.
			mHandler.removeCallbacks(keepAliveRunnable); // to cancel all previous postDelayed()

			// The write runs on a fresh thread so the Handler's thread is not blocked by the
			// Bluetooth write.
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendKeepAlive(true);
				}
			}).start();

			// Reschedules itself, giving one keep-alive about every second until stopKeepAlive.
			mHandler.postDelayed(keepAliveRunnable, 1000);
		}
	};

	private void startKeepAlive() {
		mHandler.post(keepAliveRunnable);
	}

	/**
	 * Removes only the pending repeat; a send thread already started still runs.
	 */
	private void stopKeepAlive() {
		mHandler.removeCallbacks(keepAliveRunnable);
	}
	// =========================================================================================================

	private final Queue<FitnessHwApiDeviceListener> mListeners = new ConcurrentLinkedQueue<FitnessHwApiDeviceListener>();
	/**
	 * Created last in the constructor; callbacks that call it assume construction has finished.
	 */
	private final FitnessHwApiDeviceSimulator mSimulator;

	@Deprecated
	public void setListener(FitnessHwApiDeviceListener listener) {
		// Replaces every registered listener, not just the latest one.
		mListeners.clear();
		if (listener!=null) {
			addListener(listener);
		}
	}

	/**
	 * Each added listener is also handed to the simulator via setListener.
	 */
	public void addListener(FitnessHwApiDeviceListener listener) {
		if (mListeners!=null && listener!=null) {
			mListeners.add(listener);
			mSimulator.setListener(listener);
		}
	}

	public void removeListener(FitnessHwApiDeviceListener listener) {
		if (mListeners!=null && listener!=null) {
			mListeners.remove(listener);
		}
	}

	/**
	 * The concurrent queue lets these loops run on the Bluetooth or worker threads while listeners
	 * are added or removed elsewhere.
	 */
	private void notifyDeviceConnected(String deviceName) {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDeviceConnected(deviceName);
	}

	private void notifyDeviceDisconnected() {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDeviceDisconnected();
	}

	private void notifyDeviceConnectFailed() {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDeviceConnectFailed();
	}

	private void notifyDeviceUpdate(FitnessHwApiDeviceFeedback feedback) {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDeviceUpdate(feedback);
	}

	private void notifyDeviceStarted() {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDeviceStarted();
	}

	private void notifyDeviceResumed() {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDeviceResumed();
	}

	private void notifyDevicePaused() {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDevicePaused();
	}

	private void notifyDeviceStopped(boolean forced) {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDeviceStopped(forced);
	}

	private void notifyManufacturer(String manufacturer) {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDeviceManufacturer(manufacturer);
	}

	private void notifyBrand(String brand) {
		if (mListeners != null) for (FitnessHwApiDeviceListener l:mListeners) l.onDeviceBrand(brand);
	}

	/**
	 * The listener is registered after the chat service starts, and the simulator is created last,
	 * after the Bluetooth objects.
	 */
	public FitnessHwApiDevice() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mChatService = new BluetoothChatService();
		mChatService.start();
		mChatService.setListener(mBluetoothChatListener);
		mSimulator = new FitnessHwApiDeviceSimulator(this);
	}
}
