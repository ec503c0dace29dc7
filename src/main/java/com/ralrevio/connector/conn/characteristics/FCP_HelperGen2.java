/*
 * Runs a firmware upgrade over the firmware control point as a state machine. It downloads the
 * firmware file if it is not already stored, builds the image for the opposite A/B side, waits for
 * the device to restart if needed, streams data packets on each device request, and ends with a
 * reboot request. User calls, packet callbacks, download callbacks, poller ticks and
 * connection-confirmation changes all become Event values passed to handleEvent. handleEvent
 * dispatches them to the current State while holding the MustLock monitor. Exclusive mode is taken
 * when an upgrade starts and released by gotoReadyState, which every failure, cancel and success
 * path ends in.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.ConfirmConnection;
import com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEToggler;
import com.ralrevio.connector.firmware.FirmwareLocation;
import com.ralrevio.connector.firmware.FirmwareVersion;
import com.ralrevio.connector.firmware.WBFirmware;
import com.ralrevio.connector.firmware.WBFirmwarePackage;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_EndTransferPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_InitDataTansferPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_ReadDeviceInfoPacket;
import com.ralrevio.connector.util.log.GoogleAnalytics;
import com.ralrevio.connector.util.net.AsyncDownload;
import com.ralrevio.connector.util.net.AsyncFileDownload;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

class FCP_HelperGen2 extends FCP_Helper {
	/**
	 * Shared tag used as the logger name, the poller and toggler names, the exclusive-mode owner
	 * id and the prefix of posted interrupts; request and release must pass the same id.
	 */
	private final static String EXCLUSIVE_MODE_ID = "FCP_HelperGen2";

	/**
	 * Size of the buffer each data packet is encoded into; only the bytes up to the buffer
	 * position after encoding are written.
	 */
	public final static int WF_WFCP_MAX_PACKET_SIZE = 20;

	/**
	 * Compared with the poller's elapsed seconds in RESTARTING; the poller restarts when that
	 * state is entered, so with 1000 ms ticks the wait ends after about 30 ticks.
	 */
	private final static long RESTARTING_TIMEOUT_SEC = 30;

	private final Logger logger;
	
	private final Context mContext;
	
	/**
	 * Serves both as the monitor and as the holder of the shared fields; every field is read and
	 * written inside synchronized (lock). Because handleEvent holds this monitor for a whole
	 * dispatch, the nested synchronized blocks in the states simply re-enter it.
	 */
	private final MustLock lock;
	private class MustLock {
		/** guarded state */
		State state;
		
		/** guarded readDeviceInfoPacket */
		FCPR_ReadDeviceInfoPacket readDeviceInfoPacket;

		/** guarded firmwareRevisionPacket */
		FirmwareRevisionPacket firmwareRevisionPacket;
		
		/**
		 * Non-null while a download owns the slot; startDownload refuses a second one, and the
		 * slot is cleared on completion or by gotoReadyState, which also cancels it.
		 */
		AsyncFileDownload firmwareDownload;

		/**
		 * Set by a successful prepareRestart and cleared only by gotoReadyState; while set,
		 * prepareRestart returns UPGRADE_ALREADY_IN_PROGRESS.
		 */
		WBFirmware firmware;
		
		/** last results - null if there was no error  */
		FirmwareUpgradeResult lastResult;

		/** failed init transfer attempts in this session */
		int initTransferReqAttempts;
		
		/**
		 * Starting in READY keeps state non-null, which setState relies on when it compares the
		 * classes of the old and new state.
		 */
		MustLock() {
			this.state = new State_READY();
		}
	}

	/**
	 * Turns each 1000 ms tick into a timer_tick event; setState runs it only while an in-progress
	 * state is current, and its count measures time since that state was entered.
	 */
	private final RunPoller mPoller;
	
	/**
	 * Used only after a successful end of transfer, to switch Bluetooth off and on again.
	 */
	private final BTLEToggler mBtleToggler;

	/**
	 * Both packets may be null at first and are replaced as processPacket receives newer ones. A
	 * null revision packet makes getCurrentFirmwareLocation report UNKNOWN, so prepareRestart then
	 * fails with INVALID_TARGET_LOCATION_AB.
	 */
	public FCP_HelperGen2(Context context, Observer observer, 
			FCPR_ReadDeviceInfoPacket readDeviceInfoPacket,  FirmwareRevisionPacket firmwareRevisionPacket) { 
		super(observer, BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT);
			
		logger = new Logger(EXCLUSIVE_MODE_ID);
		
		lock = new MustLock();
		
		mPoller = RunPoller.main(1000, EXCLUSIVE_MODE_ID, new Runnable() {
			@Override
			public void run() {
				handleEvent(Event.timer_tick);
			}
		});
		
		mContext = context;
		
		mBtleToggler = new BTLEToggler(context, 1000, EXCLUSIVE_MODE_ID);
		
		lock.readDeviceInfoPacket = readDeviceInfoPacket;

		lock.firmwareRevisionPacket = firmwareRevisionPacket;

		// The class matches the READY set by MustLock, so nothing is logged and the poller is not
		// touched; only the no-op entry event is delivered.
		setState(new State_READY());
	}

	@Override
	public void cancelFirmwareUpgrade() {
		logger.i("cancelFirmwareUpgrade");
		// In READY this event is ignored, so cancelling with no upgrade running has no effect.
		handleEvent(Event.user_cancel);
	}

	@Override
	public int getFirmwareDownloadProgess() {
		// Returns -1 in READY, the live percent in DOWNLOADING and 100 in every later state.
		synchronized (lock) {
			return lock.state.getFirmwareDownloadProgress();
		}
	}

	@Override
	public int getFirmwareFlashProgress() {
		synchronized (lock) {
			return lock.state.getFirmwareFlashProgress();
		}
	}

	@Override
	public FirmwareUpgradeResult getLastFirmwareResult() {
		synchronized (lock) {
			return lock.lastResult;
		}
	}

	@Override
	public boolean isFirmwareUpgradeInProgress() {
		synchronized (lock) {
			return lock.state.isFirmwareUpgradeInProgress();
		}
	}

	@Override
	protected void onDeviceConnected() {
		logger.i("onDeviceConnected");
		// RESTARTING needs this event to move on after the device comes back; in DOWNLOADING and
		// READY it is ignored.
		handleEvent(Event.device_connected);
	}

	@Override
	protected void onDeviceNotConnected() {
		logger.i("onDeviceNotConnected");
		// Aborts with DEVICE_CONNECTION_ERROR in every in-progress state except RESTARTING, where
		// a disconnect is expected while the device restarts.
		handleEvent(Event.device_disconnected);
	}
	
	@Override
	public void processPacket(Packet packet) {
		
		// Device-info and revision packets are only cached, for the init request and for choosing
		// the target side. The three transfer responses become events with the packet as args[0],
		// and any other packet type is dropped.
		switch (packet.getPacketType()) {
		case Packet.PacketType.FCPR_ReadDeviceInfoPacket: // read device info
			synchronized (lock) {
				lock.readDeviceInfoPacket = (FCPR_ReadDeviceInfoPacket)packet;
			}
			break;
		case Packet.PacketType.FCPR_InitDataTansferPacket: // init data transfer
			logger.v("processPacket", packet);
			handleEvent(Event.init_transfer_req_rsp, packet);
			break;
		case Packet.PacketType.FCP_PacketResponsePacket: // data packet request
			logger.v("processPacket", packet);
			handleEvent(Event.data_packet_req_rsp, packet);
			break;
		case Packet.PacketType.FCPR_EndTransferPacket: // end transfer
			logger.v("processPacket", packet);
			handleEvent(Event.end_transfer_req_rsp, packet);
			break;
		case Packet.PacketType.FirmwareRevisionPacket: // firmware revision
			synchronized (lock) {
				lock.firmwareRevisionPacket = (FirmwareRevisionPacket)packet;
			}
			break;
		default:
			// other packets are ignored
			break;
		}
	}
	
	@Override
	protected void clearListeners() {
	}

	/**
	 * Every state returns a non-null result for user_upgrade: READY returns the start result or
	 * BUSY, and the others return UPGRADE_ALREADY_IN_PROGRESS. A successful start clears
	 * lastResult and any failure is stored in it.
	 */
	@Override
	public FirmwareUpgradeResult upgradeFirmware(FirmwareVersion fv) {
		
		FirmwareUpgradeResult result = handleEvent(Event.user_upgrade, fv);

		if (result.success()) {
			setLastResult(null);
		} else {
			setLastResult(result);
		}
		
		return result;
	}
	
	/**
	 * The revision packet decides which side is running now; prepareRestart flashes the opposite
	 * one.
	 */
	private FirmwareLocation getCurrentFirmwareLocation() {
		synchronized (lock) {
			if (lock.firmwareRevisionPacket != null) {
				return lock.firmwareRevisionPacket.getCurrentFirmwareLocation();
			} else {
				logger.e("getCurrentFirmwareLocation FirmwareRevisionPacket not found");
				return FirmwareLocation.UNKNOWN;
			}
		}
	}

	private Observer getFcpObserver() {
		return super.getObserver();
	}
	
	/**
	 * Moves back to READY, which stops the poller, then clears the image, takes and cancels any
	 * pending download, stores the result and resets the retry counter so the next session gets
	 * fresh init attempts. Exclusive mode is released without an assert, because RESTARTING may
	 * already have released it before reconfirmation.
	 */
	private void gotoReadyState(FirmwareUpgradeResult result) {
		logger.ie(result.success(), "gotoReadyState", result);
		
		setState(new State_READY());
		
		AsyncFileDownload firmwareDownload = null;
		synchronized (lock) {
			lock.firmware = null;
			 firmwareDownload = lock.firmwareDownload;
			lock.firmwareDownload = null;
			lock.lastResult = result;
			lock.initTransferReqAttempts = 0;
		}
		
		if (firmwareDownload != null) {
			firmwareDownload.cancel();
		}
		
		// Every end of an upgrade, successful or not, is reported here with the result name.
		GoogleAnalytics.firmwareUpgradeResultCp(mContext, getObserver().getProductType(), result.name());
		
		releaseExclusiveMode(false);
	}
	
	/**
	 * Holding the monitor for the whole dispatch serializes events from the poller, download
	 * callbacks, packet callbacks and user calls, so a state never handles two events at once.
	 * Transitions made inside a handler replace lock.state before the next event is dispatched.
	 * Ticks are not logged because one arrives every second.
	 */
	private FirmwareUpgradeResult handleEvent(Event event, Object... args) {
		synchronized (lock) {
			
			if (event != Event.timer_tick) {
				logger.v("handleEvent", event, "in", lock.state);
			}
			
			return lock.state.handleEvent(event, args);
		}
	}

	/**
	 * Validates in order: the device is connected, the target is A_SIDE or B_SIDE, the file parses
	 * into a package for that side (true selects A), and the package has an image. Each check that
	 * fails returns its own error code, and nothing is stored until all have passed.
	 */
	private FirmwareUpgradeResult prepareRestart(File file) {
		logger.i("prepareRestart", file);
		
		FirmwareUpgradeResult result;
		
		Observer observer = getFcpObserver();
		
		if (observer.isConnected()) {
			
			FirmwareLocation target = getCurrentFirmwareLocation().opposite();
			
			if (target == FirmwareLocation.A_SIDE || target == FirmwareLocation.B_SIDE) {
				
				WBFirmwarePackage wbfp = WBFirmwarePackage.fromFile(file, target == FirmwareLocation.A_SIDE);
				
				if (wbfp != null) {
					logger.i("upgradeFirmware package creation from file OK", target);

					// The encrypted image is preferred; the plain one is used only when no
					// encrypted image is present.
					WBFirmware firmware = wbfp.getFirmwareEncrypted();
					
					if (firmware == null) {
						logger.e("prepareRestart encrypted not found, using plain");
						firmware = wbfp.getFirmwarePlain();
					}
					
					if (firmware != null) {
						boolean ok = false;
						// The check and the store happen in one lock block, so only one image can
						// be claimed per session.
						synchronized (lock) {
							ok = lock.firmware == null;
							if (ok) {
								lock.firmware = firmware;
							}								
						}
						
						if (ok) {
							// Rewinds the image so that streaming starts at its first block.
							firmware.resetCodePointer();
							result = FirmwareUpgradeResult.SUCCESS;
						} else {
							logger.e("prepareRestart firmware procedure already in progress");
							result = FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;
						}
						
					} else {
						logger.e("prepareRestart neither encrypted not plain firmware found");
						result = FirmwareUpgradeResult.FIRMWARE_MISSING_ERROR;
					}
				} else {
					logger.e("prepareRestart package creation from file FAILED", file);
					result = FirmwareUpgradeResult.FIRMWARE_PARSE_ERROR;
				}
				
			} else {
				logger.e("prepareRestart invalid target firmware location", target);
				result = FirmwareUpgradeResult.INVALID_TARGET_LOCATION_AB;
			}
			
		} else {
			logger.e("prepareRestart device is not connected");
			result = FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR;
		}
		
		return result;
	}
	
	/**
	 * With assertSuccess true, a release that fails throws AssertionError; RESTARTING uses this,
	 * since it must still hold the mode at that point.
	 */
	private boolean releaseExclusiveMode(boolean assertSuccess) {
		boolean result = releaseExclusiveMode(EXCLUSIVE_MODE_ID);

		logger.ie(result, "releaseExclusiveMode assert=", assertSuccess, "ok=", result);
		
		if (assertSuccess && !result) {
			throw new AssertionError();
		}
		
		return result;
	}
	
	private boolean requestExclusiveMode(boolean assertSuccess) {
		boolean result = false;
		
		Observer observer = getFcpObserver();
		
		// For products where isRflkt is true, the display control point is claimed as well as the
		// firmware control point.
		if (observer.getProductType().isRflkt()) {
			result = requestExclusiveMode(EXCLUSIVE_MODE_ID, BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT, BTLECharacteristic.Type.DISPLAY_CONTROL_POINT);
		} else {
			result = requestExclusiveMode(EXCLUSIVE_MODE_ID, BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT);
		}
		
		logger.ie(result, "requestExclusiveMode assert=", assertSuccess, "ok=", result);
		
		if (assertSuccess && !result) {
			throw new AssertionError();
		}
		
		return result;
	}
	
	/**
	 * Encodes the next chunk of the image and writes it as a data packet. Only opcodes 4 to 7 are
	 * sent; any other opcode is logged and nothing is written. Only opcode 5 yields a block
	 * percent; the others return null, so the caller keeps its last progress value.
	 */
	private Integer sendDataPacket(final WBFirmware wbfw) {
		Integer block_percent = null;
						
		ByteBuffer txBB = ByteBuffer.allocate(WF_WFCP_MAX_PACKET_SIZE);
				
		byte opcode = wbfw.encodeDataPacket(txBB);
				
		if ((opcode == 4) || 
			(opcode == 5) ||
			(opcode == 6) ||
			(opcode == 7)) {
			
			if (opcode == 5) {
				block_percent = wbfw.blockPercent();
			}
			
			// The encoded length is the buffer position; for example, a full chunk leaves position
			// 20, and bytes 0 to 19 are copied. Casting to Buffer before position(0) calls the
			// Buffer signature, which stays binary-compatible on runtimes where ByteBuffer does
			// not override position(int).
			int sz = txBB.position();
			
			byte[] data = new byte[sz];
			
			((Buffer) txBB).position(0);
			
			for (int ii = 0; ii < sz; ++ii) {
				data[ii] = txBB.get();
			}
			
			executeWriteCommand(data, Packet.PacketType.FCP_DataPacket);

		} else {
			logger.e("sendDataPacket unexpected opcode", (int) opcode, opcode);
		}
		
		return block_percent;
	}
	
	/**
	 * Requires lock.firmware to be set, so it is only called after a successful prepareRestart.
	 * The device's answer comes back through processPacket as init_transfer_req_rsp.
	 */
	private void sendInitTransferRequest() {
		logger.i("sendInitTransferRequest");
	
		FCPR_ReadDeviceInfoPacket readDeviceInfoPacket = null;
		WBFirmware firmware = null;
		
		synchronized (lock) {
			readDeviceInfoPacket = lock.readDeviceInfoPacket;
			firmware = lock.firmware;
		}
		
		// The request carries the image base address, its encrypted flag and the cached
		// device-info packet.
		byte[] data = FCPR_InitDataTansferPacket.encodeRequest(firmware.ulBaseAddress(), firmware.getEncryptedByte(), readDeviceInfoPacket);

		executeWriteCommand(data, Packet.PacketType.FCPR_InitDataTansferPacket);
	}
	
	/**
	 * Sent when the user cancels during init, flash or reconfirmation, and after every
	 * end-of-transfer response, whatever its outcome.
	 */
	private void sendRebootRequest() {
		logger.i("sendRebootRequest");
		
		executeWriteCommand((byte) 8, Packet.PacketType.FCP_RebootPacket);
	}
	
	private void setLastResult(FirmwareUpgradeResult lastResult) {
		synchronized (lock) {
			lock.lastResult = lastResult;
		}
	}
	
	/**
	 * The state is replaced only when the class differs, so a same-class call keeps the current
	 * instance and its progress. Entering an in-progress state restarts the poller, which resets
	 * the elapsed count, and entering READY stops it. Entry is sent to the argument even when it
	 * was not installed; every shown entry handler only returns null.
	 */
	private void setState(State state) {
		synchronized (lock) {
			State oldState = lock.state;
			
			boolean stateChanged = !lock.state.getClass().equals(state.getClass());
			
			if (stateChanged) {
				lock.state = state;
			}
			
			if (stateChanged) {
				logger.i("setState", oldState, ">>", state);
				logger.setPrefix(state.toString());

				if (state.isFirmwareUpgradeInProgress()) {
					mPoller.restart();
				} else {
					mPoller.stop();
				}
			}

			state.handleEvent(Event.entry);
		}		
	}

	/**
	 * Download callbacks become events. A CANCELLED error raises no event, because the cancel
	 * paths here already move to READY. The download is placed in the slot before begin; if begin
	 * fails, the slot stays set until the caller's gotoReadyState cancels and clears it. If the
	 * slot is taken, the new download is never begun.
	 */
	private FirmwareUpgradeResult startDownload(String url, File file) {
		logger.i("startDownload", url, file);

		AsyncFileDownload download = new AsyncFileDownload(url, file, mContext, new AsyncFileDownload.Observer() {

			@Override
			public void onDownloadComplete(AsyncFileDownload download, File file) {
				logger.i("onDownloadComplete", file);
				handleEvent(Event.download_complete, file);
			}

			@Override
			public void onDownloadFailed(AsyncFileDownload d, AsyncDownload.AsyncDownloadError err) {
				logger.i("onDownloadFailed", err);
				switch (err) {
				case CANCELLED:
					break;
				case CONNECTION_ERROR:
				case CONNECTION_TIMEOUT:
					handleEvent(Event.download_failed, FirmwareUpgradeResult.DOWNLOAD_CONNECTION_ERROR);
					break;
				case SERVER_ERROR:
					handleEvent(Event.download_failed, FirmwareUpgradeResult.DOWNLOAD_SERVER_ERROR);
					break;
				}
			}
			
			@Override
			public void onDownloadProgressChanged(AsyncFileDownload download, int percent) {
				logger.i("onDownloadProgressChanged", percent);
				handleEvent(Event.download_progress, percent);
			}
			
		});
		
		boolean ok = false;
		
		synchronized (lock) {
			ok = lock.firmwareDownload == null;
			if (ok) {
				lock.firmwareDownload = download;
			}
		}
		
		if (ok) {
			if (download.begin().success()) {
				return FirmwareUpgradeResult.SUCCESS;
			} else {
				logger.e("startDownload the request to start download FAILED");
				return FirmwareUpgradeResult.DOWNLOAD_SERVER_ERROR;
			}
		} else {
			logger.e("startDownload download already in progress");
			return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;
		}
	}

	//
	// State Design Pattern
	//
	
	private enum Event {
		user_upgrade, user_cancel, timer_tick, 
		download_complete, download_failed, download_progress, 
		device_connected, device_disconnected, 
		init_transfer_req_rsp, data_packet_req_rsp, end_transfer_req_rsp,
		confirmation_accepted, confirmation_failed, entry
	}
	
	/**
	 * Each handler runs with the lock held. A progress value of -1 means no progress applies.
	 */
	private abstract class State {

		abstract FirmwareUpgradeResult handleEvent(Event event, Object... args);

		/**
		 * @return true for every state except READY
		 */
		boolean isFirmwareUpgradeInProgress() {
			return true;
		}

		abstract int getFirmwareDownloadProgress();

		abstract int getFirmwareFlashProgress();

		@Override
		public abstract String toString();
	}
	
	/**
	 * Only user_upgrade does any work here; other events are logged and dropped.
	 */
	private class State_READY extends State {

		@Override
		FirmwareUpgradeResult handleEvent(Event event, Object... args) {
			switch (event) {
			case entry:
				return null;
				
			case user_upgrade:
				// Exclusive mode is taken before anything else; if it is refused, BUSY is returned
				// and the state stays READY. Every failure after this point goes through
				// gotoReadyState, which releases the mode.
				boolean acquired = requestExclusiveMode(false);
				if (acquired) {
					FirmwareVersion fv = (FirmwareVersion) args[0];
					File file = fv.getDownloadFile(mContext, FirmwareVersion.FirmwareFileType.WFFIRMWARE);
					FirmwareUpgradeResult result;
					// An existing download file is reused, skipping the download and reporting it
					// as 100 percent.
					if (file.isFile()) {
						result = prepareRestart(file);
						if (result.success()) {
							notifyFirmwareDownloadProgressChanged(100, true);
							
							Observer observer = getFcpObserver();

							// Products where isRflkt is true start the transfer at once. Others
							// post an interrupt and wait in RESTARTING for the device to
							// reconnect.
							if (observer.getProductType().isRflkt()) {
								sendInitTransferRequest();
								setState(new State_INITIALIZING_FLASH());								
							} else {
								postInterupt(EXCLUSIVE_MODE_ID + " DOWNLOAD NOT NEEDED");
								notifyFirmwareFlashProgressChanged(0, false);
								setState(new State_RESTARTING());								
							}
						} else {
							logger.e("prepareRestart FAILED", result);
							gotoReadyState(result);
						}
					} else {
						String url = fv.getDownloadUrl(FirmwareVersion.FirmwareFileType.WFFIRMWARE);
						result = startDownload(url, file);
						if (result.success()) {
							setState(new State_DOWNLOADING());
						} else {
							logger.e("startDownload FAILED", result);
							gotoReadyState(result);
						}
					}
					return result;
				} else {
					return FirmwareUpgradeResult.BUSY;
				}
				
			case user_cancel:
			case device_connected:
			case device_disconnected:
			case confirmation_accepted:
				logger.d("Ignoring event", event, "in state", this);
				return null;

			case download_progress:
			case download_complete:
			case download_failed:
			case timer_tick:
			case init_transfer_req_rsp:
			case data_packet_req_rsp:
			case end_transfer_req_rsp:
			case confirmation_failed:
			default:
				logger.e("Unexpected event", event, "in state", this);
				return null;
			}
		}

		@Override
		boolean isFirmwareUpgradeInProgress() {
			return false;
		}

		@Override
		int getFirmwareDownloadProgress() {
			return -1;
		}

		@Override
		int getFirmwareFlashProgress() {
			return -1;
		}

		@Override
		public String toString() {
			return "READY";
		}
	}
	
	/**
	 * Waits for the file download, then branches the same way READY does for a stored file.
	 */
	private class State_DOWNLOADING extends State {

		private int progressPercent = 0;

		@Override
		FirmwareUpgradeResult handleEvent(Event event, Object... args) {
			switch (event) {
			case entry:
				return null;
			
			case user_upgrade:
				return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

			// Cancels the pending download directly, then reports the cancel and returns to READY.
			case user_cancel:
				AsyncFileDownload download = null;
				synchronized (lock) {
					download =lock.firmwareDownload;
				}
				
				download.cancel();
				
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.USER_CANCELLED);
				gotoReadyState(FirmwareUpgradeResult.USER_CANCELLED);

				return FirmwareUpgradeResult.USER_CANCELLED;

			case download_complete:
				File file = (File) args[0];
				synchronized (lock) {
					// The finished download leaves the slot first, so the gotoReadyState on a
					// failed prepare has nothing to cancel.
					lock.firmwareDownload = null;
				}
				FirmwareUpgradeResult result = prepareRestart(file);
				if (result.success()) {
					progressPercent = 100;
					notifyFirmwareDownloadProgressChanged(progressPercent, true);
					
					Observer observer = getFcpObserver();

					if (observer.getProductType().isRflkt()) {
						sendInitTransferRequest();
						setState(new State_INITIALIZING_FLASH());								
					} else {
						postInterupt(EXCLUSIVE_MODE_ID + " DOWNLOAD COMPLETE");
						notifyFirmwareFlashProgressChanged(0, false);
						setState(new State_RESTARTING());
					}
				} else {
					logger.e("prepareRestart FAILED", result);
					notifyFirmwareUpgradeFailed(result);
					gotoReadyState(result);
				}
				return null;

			case download_failed:
				FirmwareUpgradeResult result2 = (FirmwareUpgradeResult) args[0]; 
				notifyFirmwareUpgradeFailed(result2);
				gotoReadyState(result2);
				return null;

			case download_progress:
				Integer percent = (Integer) args[0];
				// Only changes are reported; for example, progress events 10, 10, 11 give two
				// notifications.
				if (percent != progressPercent) {
					progressPercent = percent;
					notifyFirmwareDownloadProgressChanged(progressPercent, false);
				}
				return null;

			case timer_tick:
				long elapsedSec = mPoller.getPollCountSec();
				// Logs only when the elapsed whole seconds are a multiple of 5.
				if (elapsedSec % 5 == 0) {
					logger.i("Still DOWNLOADING...");
				}
				return null;

			case device_disconnected:
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				gotoReadyState(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				return null;
			
			case init_transfer_req_rsp:	
			case data_packet_req_rsp:
			case end_transfer_req_rsp:
			case confirmation_accepted:
			case confirmation_failed:	
				logger.e("Unexpected event", event, "in state", this);
				return null;

			case device_connected:
				logger.d("Ignoring event", event, "in state", this);
				return null;
			
			default:
				throw new AssertionError(event);
			}
		}

		@Override
		int getFirmwareDownloadProgress() {
			return progressPercent;
		}

		@Override
		int getFirmwareFlashProgress() {
			return -1;
		}

		@Override
		public String toString() {
			return "DOWNLOAD";
		}

	}

	/**
	 * Waits for the answer to the init transfer request. Success sends the first data packet and
	 * moves to FLASHING. A failure is retried until the third failed answer in this session, which
	 * ends with DEVICE_ERROR.
	 */
	private class State_INITIALIZING_FLASH extends State {
		
		@Override
		FirmwareUpgradeResult handleEvent(Event event, Object... args) {
			switch (event) {
			case entry:
				return null;
				
			case user_upgrade:
				return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

			case user_cancel:
				// The reboot request makes the device leave the transfer it was set up for.
				sendRebootRequest();
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.USER_CANCELLED);
				gotoReadyState(FirmwareUpgradeResult.USER_CANCELLED);
				return null;
			
			case download_complete:
			case download_failed:
			case download_progress:
			case device_connected:
			case data_packet_req_rsp:
			case end_transfer_req_rsp:
			case confirmation_accepted:
			case confirmation_failed:
				logger.e("Unexpected event", event, "in state", this);
				return null;

			case init_transfer_req_rsp:	
				FCPR_InitDataTansferPacket packet = (FCPR_InitDataTansferPacket) args[0]; 

				WBFirmware firmware = null;
				
				synchronized (lock) {
					firmware = lock.firmware;
				}
				
				if (packet.successfull()) {
					logger.i("handleEvent_INITIALIZING_FLASH FCPR_InitDataTansferPacket OK");

					// The bootloader command version is applied to the image before any data
					// packet is encoded.
					if (packet.isBootloaderCommandVersionKnown()) {
						logger.i("setBootloadCommandVersion", packet.getBootloaderCommandVersion());
						firmware.setBootloadCommandVersion(packet.getBootloaderCommandVersion());
					}
					
					// This aborts when encrypted firmware was chosen and the device reports that
					// encryption is unsupported.
					if (firmware.getEncryptedByte() != 0 && packet.isSupportsEncryptionKnown() && !packet.isSupportsEncryption()) {
						logger.e("device does not support encrypted firmware");
						postInterupt(EXCLUSIVE_MODE_ID + " ENCRYPTED_NOT_SUPPORTED");
						notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.ENCRYPTED_NOT_SUPPORTED);
						gotoReadyState(FirmwareUpgradeResult.ENCRYPTED_NOT_SUPPORTED);
						return null;
					}
					
					// Only the first packet is sent here; FLASHING sends each later one when the
					// device asks for it.
					sendDataPacket(firmware);
					
					setState(new State_FLASHING());
				} else {
					// The counter is reset only by gotoReadyState. For example, failed answers
					// raise it to 1 and 2, each followed by a resend, and the third raises it to
					// 3, which is above 2 and ends the upgrade.
					boolean done = false;
					synchronized (lock) {
						++lock.initTransferReqAttempts;
						done = lock.initTransferReqAttempts > 2;
					}
					
					if (done) {
						logger.e("handleEvent_INITIALIZING_FLASH FCPR_InitDataTansferPacket FAILED - done");
						notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.DEVICE_ERROR);
						gotoReadyState(FirmwareUpgradeResult.DEVICE_ERROR);
					} else {
						// Again
						logger.w("handleEvent_INITIALIZING_FLASH FCPR_InitDataTansferPacket FAILED - retry");
						sendInitTransferRequest();
						// The poller is restarted so the elapsed count runs from the resend.
						mPoller.restart();
					}
				}
				return null;

			case timer_tick:
				long elapsedSec = mPoller.getPollCountSec();
				if (elapsedSec % 5 == 0) {
					logger.i("Still INITIALIZING FLASH...");
				}
				return null;

			case device_disconnected:
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				gotoReadyState(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				return null;
			
			default:
				throw new AssertionError(event);

			}
		}

		@Override
		int getFirmwareDownloadProgress() {
			return 100;
		}

		@Override
		int getFirmwareFlashProgress() {
			return 0;
		}

		@Override
		public String toString() {
			return "INIT_FLASH";
		}
		
	}
	
	/**
	 * Sends one data packet for each device request and reports progress from the block percent of
	 * opcode 5 packets.
	 */
	private class State_FLASHING extends State {

		private int progressPercent = 0;

		@Override
		int getFirmwareFlashProgress() {
			return progressPercent;
		}

		@Override
		FirmwareUpgradeResult handleEvent(Event event, Object... args) {
			switch (event) {
			case entry:
				return null;
				
			case user_upgrade:
				return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

			case user_cancel:
				sendRebootRequest();
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.USER_CANCELLED);
				gotoReadyState(FirmwareUpgradeResult.USER_CANCELLED);
				return null;

			case download_progress:
				
			case download_complete:
			case download_failed:
			case device_connected:
			case init_transfer_req_rsp:
			case confirmation_accepted:
			case confirmation_failed:	
				logger.e("Unexpected event", event, "in state", this);
				return null;
				
			case timer_tick:
				long elapsedSec = mPoller.getPollCountSec();
				if (elapsedSec % 5 == 0) {
					logger.i("Still FLASHING...");
				}
				return null;

			case device_disconnected:
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				gotoReadyState(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				return null;

			case data_packet_req_rsp:
				WBFirmware firmware = null;
				
				synchronized (lock) {
					firmware = lock.firmware;
				}
				
				// Once the image has no data left, nothing more is sent, and the state waits for
				// the end-of-transfer response.
				if (firmware.hasDataToSend()) {					
					Integer percent = sendDataPacket(firmware);
					if (percent != null) {
						// The Integer percent is unboxed for the comparison; an equal value sends
						// no notification.
						if (percent != progressPercent) {
							notifyFirmwareFlashProgressChanged(progressPercent = percent, false);
						}
					}
				} else {
					logger.i("firmware has no more data");
				}
				return null;

			case end_transfer_req_rsp:
				FCPR_EndTransferPacket packet = (FCPR_EndTransferPacket) args[0]; 
				
				// The reboot request goes out before the result is checked, so the device is told
				// to reboot whether or not the transfer succeeded.
				sendRebootRequest();
				
				if (packet.successfull()) {
					// The poller was restarted on entry to FLASHING, so the reported time covers
					// only the flash phase.
					GoogleAnalytics.firmwareUpgradeTime(mContext, getObserver().getProductType(), mPoller.getPollCountMs());
					
					notifyFirmwareFlashProgressChanged(100, true);
					
					mBtleToggler.toggleOffOn(1000);
					
					gotoReadyState(FirmwareUpgradeResult.SUCCESS);
				} else {
					logger.e("FCPR_EndTransferPacket failed");
					notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.DEVICE_ERROR);
					gotoReadyState(FirmwareUpgradeResult.DEVICE_ERROR);
				}
				return null;

			default:
				throw new AssertionError(event);

			}
		}

		@Override
		int getFirmwareDownloadProgress() {
			return 100;
		}

		@Override
		public String toString() {
			return "FLASH";
		}
		
	}

	/**
	 * Waits for the outcome of the connection reconfirmation requested in RESTARTING, with
	 * exclusive mode released.
	 */
	private class State_RECONFIRMING_CONNECTION extends State {

		@Override
		FirmwareUpgradeResult handleEvent(Event event, Object... args) {
			switch (event) {
			case entry:
				return null;
				
			case user_upgrade:
				return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

			case user_cancel:
				sendRebootRequest();
				
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.USER_CANCELLED);
				gotoReadyState(FirmwareUpgradeResult.USER_CANCELLED);
				
				return null;

			case download_progress:
			case download_complete:
			case download_failed:			
			case device_connected:
			case init_transfer_req_rsp:	
			case data_packet_req_rsp:
			case end_transfer_req_rsp:
				logger.e("Unexpected event", event, "in state", this);
				return null;

			case timer_tick:
				long elapsedSec = mPoller.getPollCountSec();
				if (elapsedSec % 5 == 0) {
					logger.i("Still RECONFIRMING_CONNECTION...");
				}
				return null;

			case device_disconnected:
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				gotoReadyState(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				return null;
				
			case confirmation_accepted:
				// The mode released in RESTARTING is taken back with an assert, so a refusal
				// throws AssertionError instead of sending the init request without it.
				requestExclusiveMode(true);

				sendInitTransferRequest();

				setState(new State_INITIALIZING_FLASH());

				return null;

			case confirmation_failed:
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				gotoReadyState(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				return null;

			default:
				throw new AssertionError(event);
			}
		}

		@Override
		int getFirmwareDownloadProgress() {
			return 100;
		}

		@Override
		int getFirmwareFlashProgress() {
			return 0;
		}

		@Override
		public String toString() {
			return "CONF_CONN";
		}
		
	}

	/**
	 * Waits for the device to reconnect after the interrupt; disconnects are expected here and
	 * ignored. The poller's elapsed seconds, counted from entry, end the wait with
	 * DEVICE_CONNECTION_ERROR once they reach RESTARTING_TIMEOUT_SEC.
	 */
	private class State_RESTARTING extends State {

		@Override
		FirmwareUpgradeResult handleEvent(Event event, Object... args) {
			switch (event) {
			case entry:
				return null;

			case user_upgrade:
				return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

			case user_cancel:
				notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.USER_CANCELLED);
				gotoReadyState(FirmwareUpgradeResult.USER_CANCELLED);
				return null;
			
			case download_complete:
			case download_failed:
			case download_progress:
			case init_transfer_req_rsp:
			case data_packet_req_rsp:
			case end_transfer_req_rsp:
			case confirmation_accepted:
			case confirmation_failed:
				logger.e("Unexpected event", event, "in state", this);
				return null;

			case timer_tick:
				long elapsedSec = mPoller.getPollCountSec();
				if (elapsedSec % 5 == 0) {
					logger.i("Still RESTARTING...");
				}
				if (elapsedSec >= RESTARTING_TIMEOUT_SEC) {
					logger.e("TIMEOUT");
					notifyFirmwareUpgradeFailed(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
					gotoReadyState(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR);
				}
				return null;
				
			case device_disconnected:
				logger.d("Ignoring event", event, "in state", this);
				return null;

			case device_connected:
				// With a ConfirmConnection capability, exclusive mode is released, the listener is
				// added and reconfirmation is requested. Without the capability, the init transfer
				// starts at once.
				ConfirmConnection cf = (ConfirmConnection) getObserver().getCurrentCapability(Capability.CapabilityType.ConfirmConnection);

				if (cf != null) {
					releaseExclusiveMode(true);

					cf.addListener(mConfirmConnectionListener);

					cf.requestReconfirmation();

					setState(new State_RECONFIRMING_CONNECTION());
				} else {
					sendInitTransferRequest();

					setState(new State_INITIALIZING_FLASH());
				}
				return null;

			default:
				throw new AssertionError(event);
			}
		}

		@Override
		int getFirmwareDownloadProgress() {
			return 100;
		}

		@Override
		int getFirmwareFlashProgress() {
			return 0;
		}

		@Override
		public String toString() {
			return "RESTART";
		}
		
	}

	/**
	 * Maps REJECTED and FAILED to confirmation_failed and ACCEPTED to confirmation_accepted. The
	 * waiting states raise no event. Only RECONFIRMING acts on these events; READY ignores
	 * acceptance, and the other states log them as unexpected.
	 */
	private final ConfirmConnection.Listener mConfirmConnectionListener = new ConfirmConnection.Listener() {
	
		@Override
		public void onConfirmationProcedureStateChange(ConfirmConnection.State newState, ConfirmConnection.Error error) {
			logger.i("onConfirmationProcedureStateChange", newState, error);
			
			switch (newState) {
			case REJECTED:
			case FAILED:
				handleEvent(Event.confirmation_failed);
				break;
			case ACCEPTED:
				handleEvent(Event.confirmation_accepted);
				break;
			case READY:
			case WAITING_SETUP:
			case WAITING_USER_CONFIRMATION:
				break;
			}
		}
		
		@Override
		public void onUserAccept() {
		}

	};
	
}
