/*
 * Listens for trainer announcements on UDP port 9073. A button starts a background receive loop
 * that turns each datagram of the form text:port into the sender's IP and port and posts it to a
 * Handler on the fragment's creating thread. There, new ip:port pairs become FoundDevice entries
 * passed to the host activity, which must implement both discovery listeners. Discovery ends after
 * 20 s, on a receive timeout or socket error, or through onStopDiscovery(); a run counter keeps a
 * finished thread from stopping a later run.
 */
package com.jalrilia.trainingapps.equipment.helper.computrainer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.FoundDevice;
import com.jalrilia.trainingapps.equipment.helper.OnDeviceDiscoveredListener;
import com.jalrilia.trainingapps.equipment.helper.OnDiscoveryListener;
import com.jalrilia.trainingapps.equipment.helper.computrainer.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

public class FindCompuTrainerFragment extends Fragment {

    private static final String TAG = FindCompuTrainerFragment.class.getSimpleName();

    private static final int WHAT_DISCOVERY_STOPPED = 0;
    private static final int WHAT_DEVICE_DISCOVERED = 1;

    private Handler mHandler = new MyHandler(this);

    private Activity mActivity = null;

    OnDeviceDiscoveredListener mOnDeviceDiscoveredListener;
    OnDiscoveryListener mOnDiscoveryListener;

    private boolean mStopDiscovery = false;
    private boolean mDiscoveryStarted = false;

    /**
     * Incremented by each start. A receive thread keeps the value it started with, so its loop and
     * its final stop message are ignored once a newer run exists.
     */
    private volatile int mDiscoveryRun = 0;
    /**
     * Published so stopDiscovery() on the main thread can close the socket a receive thread is
     * blocked on.
     */
    private volatile DatagramSocket mSocket = null;

    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            stopDiscovery();
        }
    };

    /**
     * ip:port keys reported in the current run, cleared at each start so devices are announced
     * again after a restart.
     */
    private List<String> mFindedDevicesId = new ArrayList<>();

    private LinearLayout mButtonDiscovery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_find_compu_trainer, container, false);

        mButtonDiscovery = (LinearLayout) v.findViewById(R.id.discovery_button);
        mButtonDiscovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDiscovery();
            }
        });

        initForDiscovery();

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;

        try {
            mOnDeviceDiscoveredListener = (OnDeviceDiscoveredListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDeviceDiscoveredListener");
        }

        try {
            mOnDiscoveryListener = (OnDiscoveryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDiscoveryListener");
        }

    }

    public void onStopDiscovery() {
        stopDiscovery();
    }


    private void stopDiscovery() {

        // Guards against repeated stops: the timer, the thread's stop message and
        // onStopDiscovery() can all arrive for one run, but only the first notifies the listener
        // and re-enables the button.
        if (mDiscoveryStarted) {

            // The receive thread checks this between packets; closing the socket also ends a
            // blocked receive.
            mStopDiscovery = true;
            mDiscoveryStarted = false;
            DatagramSocket s = mSocket;
            if (s != null)
                s.close();


            if (mOnDiscoveryListener != null)
                mOnDiscoveryListener.onDiscoveryIsStopped(Equipment.NETWORK_TYPE.COMPU_TRAINER);

            mButtonDiscovery.setEnabled(true);
        }

    }

    private void initForDiscovery() {
        mButtonDiscovery.setEnabled(true);
    }

    private void startDiscovery() {

        mStopDiscovery = false;
        mDiscoveryStarted = true;

        if(mOnDiscoveryListener != null)
            mOnDiscoveryListener.onDiscoveryIsStarted(Equipment.NETWORK_TYPE.COMPU_TRAINER);

        mFindedDevicesId.clear();
        mButtonDiscovery.setEnabled(false);

        final int run = ++mDiscoveryRun;

        new Thread() {
            @Override
            public void run() {
                String result;
                byte[] buf = new byte[1500];
                DatagramSocket socket = null;

                DatagramPacket packet = new DatagramPacket(buf, 0, buf.length);

                try {
                    // Binds the fixed port; if binding fails, the IOException path still posts the
                    // stop message below.
                    socket = new DatagramSocket(9073);
                    mSocket = socket;
                    // With no packet for 20 s, receive throws SocketTimeoutException, an
                    // IOException, which ends the loop through the catch.
                    socket.setSoTimeout(20000);

                    while (true) {

                        // The run check makes a thread from an earlier start quit at its next
                        // packet.
                        if (mStopDiscovery || run != mDiscoveryRun)
                            break;

                        socket.receive(packet);
                        String ip = packet.getAddress().toString().substring(1);

                        // Announcement payload carries the port after a colon
                        result = new String(buf, 0, packet.getLength());
                        // The text after the first colon is the port: X:8080 gives 8080. A payload
                        // with no colon, a non-number or a value outside 0..65535 is skipped
                        // without ending discovery.
                        String[] parts = result.split(":");
                        if (parts.length < 2)
                            continue;

                        int port;
                        try {
                            port = Integer.parseInt(parts[1]);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if (port < 0 || port > 65535)
                            continue;

                        Message.obtain(mHandler, WHAT_DEVICE_DISCOVERED, port, 0, ip).sendToTarget();
                    }

                    socket.close();
                } catch (IOException e) {
                    Log.e("Error", e.getMessage());
                } finally {
                    if (socket != null)
                        socket.close();
                    // Sent on every exit path, whether stop flag, timeout, socket close or bind
                    // failure.
                    Message.obtain(mHandler, WHAT_DISCOVERY_STOPPED, run, 0).sendToTarget();
                }


            }
        }.start();

        // Stops discovery after 20 s even while a receive is blocked. Stopping closes the socket,
        // which ends the blocked receive.
        mHandler.removeCallbacks(mStopRunnable);
        // Together with the removeCallbacks above, a restart gets a full 20 s instead of being
        // stopped by the previous run's pending timer.
        mHandler.postDelayed(mStopRunnable, 20000);

    }

    private void onDeviceDiscovered(String deviceIp, int devicePort) {

        // The ip:port string is the device's identity: it serves as connection string, name and
        // unique id, and duplicates within a run are dropped.
        String id = deviceIp + ":" + devicePort;

        if (!mFindedDevicesId.contains(id)) {
            mFindedDevicesId.add(id);

            FoundDevice device = new FoundDevice();
            device.setConnectionString(id);
            device.setName(id);
            device.setNetworkType(Equipment.NETWORK_TYPE.COMPU_TRAINER);
            device.setJalriliaEquipmentId(5);
            device.setUniqueId(id);

            mOnDeviceDiscoveredListener.onDeviceDiscovered(device);
        }
    }

    private static class MyHandler extends Handler {

        // Using a weak reference means you won't prevent garbage collection
        private WeakReference<FindCompuTrainerFragment> mOwner;

        public MyHandler(FindCompuTrainerFragment owner) {
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            FindCompuTrainerFragment owner = mOwner.get();

            switch (msg.what) {
                case WHAT_DEVICE_DISCOVERED:
                    owner.onDeviceDiscovered((String) msg.obj, msg.arg1);
                    break;

                case WHAT_DISCOVERY_STOPPED:
                    // Compares the run carried in arg1 with the current one, so only the end of
                    // the latest run's thread stops discovery.
                    if (msg.arg1 == owner.mDiscoveryRun)
                        owner.stopDiscovery();
                    break;
            }

        }
    }
}
