package com.ralrevio.connector.conn.stacks.ant;

import android.os.RemoteException;

import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.channel.AntCommandFailureReason;
import com.dsi.ant.channel.IAntAdapterEventHandler;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.fromant.AntVersionMessage;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;

/**
 * Wraps an ANT radio channel.
 */
public class ANTChannel {
	
	static final private Logger logger = new Logger("ANTChannel");
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// ANTChannelOpenResult
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public enum ANTChannelOpenResult {
		REMOTE_EXCEPTION,
		COMMAND_FAILED,
		BACKGROUND_SCAN_IN_USE,
		SUCCESS;
		
		/**
		 * Only SUCCESS counts as success. BACKGROUND_SCAN_IN_USE is kept apart from COMMAND_FAILED
		 * so callers can tell that failure from the others.
		 */
		public boolean success() {
			return this == SUCCESS;
		}
	}
	
	/**
	 * Not null-checked; every method dereferences it.
	 */
	private final AntChannel mAntChannel;
	
	/**
	 * @param antChannel the ANT radio channel to wrap
	 */
	public ANTChannel(AntChannel antChannel) {
		mAntChannel = antChannel;
	}
	
	/**
	 * Gets the ANT Chip version of the ANT Radio Service.
	 * 
	 * @return String Chip version, or null if it could not be requested
	 */
	public String getVersionString() {
		// Null covers both remote and command failures, which requestAntVersion has already
		// logged.
		AntVersionMessage antVersion = requestAntVersion();
		
		if (antVersion != null) {
			return antVersion.getVersionString();
		} else {
			return null;
		}
	}
	
	/**
	 * Opens this ANT Channel to listen for sensors that match the given {@link ChannelId}.
	 * 
	 * @param channelId
	 * @return the {@link ANTChannelOpenResult}
	 */
	public ANTChannelOpenResult open(ChannelId channelId) {
		try {
			long t0 = TimePeriod.upTimeMs();
			// The id is set before open so that the opened channel uses it. If either call throws,
			// the timing log is skipped and the failure becomes a result instead of an exception.
			mAntChannel.setChannelId(channelId);
			mAntChannel.open();
			logger.v("open took", TimePeriod.upTimeElapsedMs(t0), "ms");
			return ANTChannelOpenResult.SUCCESS;
		} catch (RemoteException e) {
			logger.e("open RemoteException", e);
			e.printStackTrace();
			return ANTChannelOpenResult.REMOTE_EXCEPTION;
		} catch (AntCommandFailedException e) {
			AntCommandFailureReason reason = e.getFailureReason();
			
			// A command failure with no reason is reported as COMMAND_FAILED.
			if (reason == null) {
				logger.e("open failureReason null");
				return ANTChannelOpenResult.COMMAND_FAILED;
			} else {
				switch (reason) {
				// Logged only as a warning and returned as its own result. Other reasons are
				// logged as errors with a stack trace.
				case BACKGROUND_SCAN_IN_USE:
					logger.w("open", ANTChannelManager.toHrString(e));
					return ANTChannelOpenResult.BACKGROUND_SCAN_IN_USE;
				default:
					logger.e("open", ANTChannelManager.toHrString(e));
					e.printStackTrace();
					return ANTChannelOpenResult.COMMAND_FAILED;
				}
			}
		}
	}
	
	/**
	 * @return the ANT Radio channel
	 */
	public AntChannel raw() {
		return mAntChannel;
	}
	
	/**
	 * Release this ANT Channel.
	 */
	public void release() {
		logger.i("release");
		mAntChannel.release();
	}
	
	/**
	 * Requests the ANT Chip version of the ANT Radio Service.
	 * 
	 * @return {@link AntVersionMessage}, or null on failure
	 */
	public AntVersionMessage requestAntVersion() {
		// Both exception kinds are logged and reduced to null; nothing is thrown to the caller.
		try {
			return mAntChannel.requestAntVersion();
		} catch (RemoteException e) {
			logger.e("requestAntVersion RemoteException", e);
			e.printStackTrace();
		} catch (AntCommandFailedException e) {
			logger.e("requestAntVersion AntCommandFailedException", e);
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Set this message as the broadcast message.
	 * 
	 * @param message the broadcast payload
	 * @return if successful
	 */
	public boolean setBroadcastData(byte[] message) {
		try {
			long t0 = TimePeriod.upTimeMs();
			// Only RemoteException is caught here, and it yields false.
			mAntChannel.setBroadcastData(message);
			logger.v("setBroadcastData took", TimePeriod.upTimeElapsedMs(t0), "ms");
			return true;
		} catch (RemoteException e) {
			logger.e("setBroadcastData RemoteException", e);
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Starts sending this message as acknowledged data.
	 * 
	 * @param message the acknowledged data payload
	 * @return {@link ANTChannelManagerDevice.ANTSendAcknowledgedDataResult}
	 */
	public ANTChannelManagerDevice.ANTSendAcknowledgedDataResult startSendAcknowledgedData(byte[] message) {
		try {
			long t0 = TimePeriod.upTimeMs();
			mAntChannel.startSendAcknowledgedData(message);
			logger.v("startSendAcknowledgedData took", TimePeriod.upTimeElapsedMs(t0), "ms");
			return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.SUCCESS;
		} catch (RemoteException e) {
			logger.e("startSendAcknowledgedData RemoteException", e);
			return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
		} catch (AntCommandFailedException e) {
			logger.e("startSendAcknowledgedData AntCommandFailedException", e);

			// Only TRANSFER_IN_PROGRESS maps to FAIL_BUSY, and only CANCELLED maps to CANCELLED.
			// Every other reason, a null reason and a RemoteException all map to
			// FAIL_NOT_CONNECTED.
			AntCommandFailureReason reason = e.getFailureReason(); 
			if (reason == null) {
				return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
			} else {
				switch (reason) {
				case UNKNOWN:
				case IO_ERROR:
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case INVALID_REQUEST:
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case CHANNEL_RESPONSE:
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case TRANSFER_IN_PROGRESS:
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_BUSY;
				case TRANSFER_FAILED:
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case BACKGROUND_SCAN_IN_USE:
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case CHANNEL_RELEASING:
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				case CANCELLED:
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.CANCELLED;
				default:
					// An unlisted reason trips the assert but still returns FAIL_NOT_CONNECTED.
					Logger.assert_(reason);
					return ANTChannelManagerDevice.ANTSendAcknowledgedDataResult.FAIL_NOT_CONNECTED;
				}
			}
		}
	}
	
	/**
	 * A single object that implements both the adapter and the channel event callbacks.
	 */
	public interface Parent extends IAntAdapterEventHandler, IAntChannelEventHandler {}
}
