/*
 * Runs FitnessHwApiDevice over Robolectric's shadow RFCOMM socket: a helper connects and returns
 * the shadow, whose output sink holds the bytes the device wrote. Tests check the frames of three
 * commands, that disconnect during a blocked connect closes the socket, and that closing the input
 * side makes the device report onDeviceDisconnected.
 */
package com.calromex.fitnesshwapi.lib.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.lang.reflect.Proxy;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FitnessHwApiDeviceTest {
	private static final String ADDRESS = "00:11:22:33:44:55";

	/** Connects a device over Robolectric's serial socket (one socket shared by all devices). */
	private ShadowBluetoothSocket connect(FitnessHwApiDevice device) throws Exception {
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID());
		device.connect(ADDRESS);
		// Polls for up to 200 × 10 ms = 2 s, then waits 100 ms more after the socket reports
		// connected before the first command is sent.
		for (int i = 0; i < 200 && !socket.isConnected(); i++) Thread.sleep(10);
		Thread.sleep(100);
		return shadowOf(socket);
	}

	private static byte[] read(ShadowBluetoothSocket socket, int length) throws Exception {
		byte[] bytes = new byte[length];
		// A read may return fewer bytes than asked for, so it repeats until length bytes have
		// arrived.
		for (int n = 0; n < length; ) n += socket.getOutputStreamSink().read(bytes, n, length - n);
		return bytes;
	}

	@Test
	public void commandsAreFramedOnTheSerialLink() throws Exception {
		FitnessHwApiDevice device = new FitnessHwApiDevice();
		ShadowBluetoothSocket socket = connect(device);
		device.setIncline((byte) 5);
		// The frame starts with 85 and the command byte, and the third byte counts the payload
		// bytes that follow: one here, two for watts, five in the distance frame.
		assertArrayEquals(new byte[]{85, 17, 1, 5}, read(socket, 4));
		// Watts go high byte first: 300 = 1 * 256 + 44.
		device.setTargetWatt(300);
		assertArrayEquals(new byte[]{85, 35, 2, 1, 44}, read(socket, 5));
	}

	@Test
	public void distanceTargetGoesInKilometresAndHundredths() throws Exception {
		FitnessHwApiDevice device = new FitnessHwApiDevice();
		ShadowBluetoothSocket socket = connect(device);
		// 60 goes out as one byte; 5250 is split into 5250 / 1000 = 5 and (5250 % 1000) / 10 = 25;
		// calories 300 go high byte first as 1 and 44.
		device.setTargetTimeDistanceAndCalorie(60, 5250, 300);
		assertArrayEquals(new byte[]{85, 14, 5, 60, 5, 25, 1, 44}, read(socket, 8));
	}

	@Test
	public void disconnectWhileConnectingClosesThePendingSocket() throws Exception {
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID());
		// blockConnect keeps the device's connect call waiting, so disconnect arrives while the
		// attempt is still pending.
		shadowOf(socket).blockConnect();
		FitnessHwApiDevice device = new FitnessHwApiDevice();
		device.connect(ADDRESS);
		// The socket counts as connected once connect() is entered, while it still waits.
		for (int i = 0; i < 200 && !socket.isConnected(); i++) Thread.sleep(10);
		device.disconnect();
		assertFalse(socket.isConnected());
	}

	@Test
	public void aLinkClosedByTheMachineIsReportedDisconnected() throws Exception {
		FitnessHwApiDevice device = new FitnessHwApiDevice();
		final CountDownLatch disconnected = new CountDownLatch(1);
		// The proxy answers every listener call with null and only counts onDeviceDisconnected, so
		// no other callback needs a body.
		device.addListener((FitnessHwApiDeviceListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{FitnessHwApiDeviceListener.class}, (proxy, method, args) -> {
					if (method.getName().equals("onDeviceDisconnected")) disconnected.countDown();
					return null;
				}));
		// Closing the feeder ends the device's input stream the way a machine closing the link
		// would.
		connect(device).getInputStreamFeeder().close();
		assertTrue(disconnected.await(5, TimeUnit.SECONDS));
	}
}
