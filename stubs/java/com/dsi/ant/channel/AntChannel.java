// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: one radio channel; it keeps the handlers and the settings it is given.
package com.dsi.ant.channel;

import android.os.RemoteException;

import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.ChannelType;
import com.dsi.ant.message.ExtendedAssignment;
import com.dsi.ant.message.LibConfig;
import com.dsi.ant.message.LowPrioritySearchTimeout;
import com.dsi.ant.message.fromant.AntVersionMessage;

public class AntChannel {
    public IAntAdapterEventHandler adapterEventHandler;
    public IAntChannelEventHandler channelEventHandler;
    public ChannelId channelId;
    public byte[] broadcastData;
    public boolean open;

    public void setAdapterEventHandler(IAntAdapterEventHandler handler) throws RemoteException {
        adapterEventHandler = handler;
    }

    public void setChannelEventHandler(IAntChannelEventHandler handler) throws RemoteException {
        channelEventHandler = handler;
    }

    /**
     * Unlike the real channel, which sends these commands to the ANT radio and can fail, assign
     * and the setters up to setAdapterWideLibConfig do nothing here and never throw.
     */
    public void assign(ChannelType channelType, ExtendedAssignment assignment) throws RemoteException, AntCommandFailedException {
    }

    public void disableEventBuffer() throws RemoteException, AntCommandFailedException {
    }

    public void setRfFrequency(int frequency) throws RemoteException, AntCommandFailedException {
    }

    public void setPeriod(int period) throws RemoteException, AntCommandFailedException {
    }

    public void setProximityThreshold(int threshold) throws RemoteException, AntCommandFailedException {
    }

    public void setSearchTimeout(LowPrioritySearchTimeout timeout) throws RemoteException, AntCommandFailedException {
    }

    public void setAdapterWideLibConfig(LibConfig config) throws RemoteException, AntCommandFailedException {
    }

    public void setChannelId(ChannelId id) throws RemoteException, AntCommandFailedException {
        channelId = id;
    }

    public void open() throws RemoteException, AntCommandFailedException {
        open = true;
    }

    public void release() {
        open = false;
        channelEventHandler = null;
        adapterEventHandler = null;
    }

    /**
     * Gives null, where the real call returns the radio's version message.
     */
    public AntVersionMessage requestAntVersion() throws RemoteException, AntCommandFailedException {
        return null;
    }

    public void setBroadcastData(byte[] data) throws RemoteException {
        broadcastData = data;
    }

    /**
     * Sends nothing; it only fails before open() has been called.
     */
    public void startSendAcknowledgedData(byte[] data) throws RemoteException, AntCommandFailedException {
        if (!open) {
            throw new AntCommandFailedException(null, AntCommandFailureReason.CHANNEL_RESPONSE, null);
        }
    }
}
