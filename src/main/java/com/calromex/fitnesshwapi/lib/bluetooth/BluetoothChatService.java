package com.calromex.fitnesshwapi.lib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial link to one machine over a classic Bluetooth RFCOMM socket: connect, then a thread that
 * reads whatever the machine sends, while write() sends commands.
 */
public class BluetoothChatService {

	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

	private static final int STATE_NONE = 0;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;

	private int mState = STATE_NONE;
	private BluetoothChatListener mListener;
	/** The link, or the socket still connecting, so that close() ends an attempt too. */
	private BluetoothSocket mSocket;
	private OutputStream mOutStream;
	/** The thread of the current connect(); close() clears it. */
	private Thread mConnectThread;

	public void setListener(BluetoothChatListener listener) {
		mListener = listener;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		if (mListener != null) mListener.onBluetoothChatStateChanged(state);
	}

	/** Drops any link, so the service is idle and ready for connect(). */
	public synchronized void start() {
		close();
		setState(STATE_NONE);
	}

	public synchronized void connect(final BluetoothDevice device) {
		close();
		setState(STATE_CONNECTING);
		mConnectThread = new Thread("BluetoothChatConnect") {
			@Override
			public void run() {
				BluetoothSocket socket = null;
				InputStream in;
				try {
					socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
					synchronized (BluetoothChatService.this) {
						if (mConnectThread != this) throw new IOException("connect cancelled");
						mSocket = socket;
					}
					socket.connect();
					in = socket.getInputStream();
					synchronized (BluetoothChatService.this) {
						if (mConnectThread != this) throw new IOException("connect cancelled");
						mOutStream = socket.getOutputStream();
						setState(STATE_CONNECTED);
					}
				} catch (IOException e) {
					closeQuietly(socket);
					synchronized (BluetoothChatService.this) {
						// An attempt ended by stop() or a new connect() is not a failed one.
						if (mConnectThread != this) return;
						close();
						setState(STATE_NONE);
					}
					if (mListener != null) mListener.onBluetoothChatConnectFailed();
					return;
				}
				read(socket, in);
				if (mListener != null) mListener.onBluetoothChatConnectSuccess(device.getName());
			}
		};
		mConnectThread.start();
	}

	private void read(final BluetoothSocket socket, final InputStream in) {
		new Thread("BluetoothChatRead") {
			@Override
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					while (true) {
						int length = in.read(buffer);
						if (length < 0) throw new IOException("end of stream");
						if (mListener != null) mListener.onBluetoothChatDataRead(buffer, length);
					}
				} catch (IOException e) {
					synchronized (BluetoothChatService.this) {
						// A link closed by stop() or a new connect() is not a lost one.
						if (mSocket != socket) return;
						close();
					}
					setState(STATE_NONE);
					if (mListener != null) mListener.onBluetoothChatConnectLost();
				}
			}
		}.start();
	}

	public void write(byte[] buffer) {
		OutputStream out;
		synchronized (this) {
			if (mState != STATE_CONNECTED) return;
			out = mOutStream;
		}
		try {
			out.write(buffer);
			if (mListener != null) mListener.onBluetoothChatDataWrite(buffer, buffer.length);
		} catch (IOException e) {
			// the read thread reports the lost link
		}
	}

	public synchronized void stop() {
		close();
		setState(STATE_NONE);
	}

	private synchronized void close() {
		closeQuietly(mSocket);
		mSocket = null;
		mOutStream = null;
		mConnectThread = null;
	}

	private static void closeQuietly(BluetoothSocket socket) {
		if (socket == null) return;
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
