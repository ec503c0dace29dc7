/*
 * Sends share-site authorisation data, share-site queries and rider name/location updates to a
 * Bolt device, and turns its responses into listener callbacks. Each send method encodes bytes
 * with a packet class and passes them to executeWriteCommand, and reports only whether that write
 * succeeded. Responses arrive through processPacket, which caches auth status per site type and
 * posts callbacks to mCallbackHandler. The capability is registered on connect only when the
 * feature flag is enabled.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltShare;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.share.BDeleteShareSitePacket;
import com.ralrevio.connector.packets.bolt.share.BGetShareSiteAuthStatusPacket;
import com.ralrevio.connector.packets.bolt.share.BSetRiderLocationPacket;
import com.ralrevio.connector.packets.bolt.share.BSetRiderNamePacket;
import com.ralrevio.connector.packets.bolt.share.BShareAuthDataCodec;
import com.ralrevio.connector.util.Features;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class BShareHelper extends ControlPointHelper implements BoltShare {

    private static final Logger L = new Logger("BShareHelper");

    /**
     * A copy-on-write set lets the posted runnables iterate listeners while other threads add or
     * remove them, without extra locking.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * Lock object and owner of the auth-status cache: the map inside may only be read or written
     * while synchronized on ML.
     */
    private final MustLock ML = new MustLock();

    private static class MustLock {
        /**
         * Holds the latest status reported per site type, filled only from auth-status responses.
         */
        final Map<BShareSiteType, BAuthStatus> authStatus = new HashMap<BShareSiteType, BAuthStatus>();
    }

    public BShareHelper(ControlPointHelper.Observer observer) {
        super(observer, BTLECharacteristic.Type.BOLT_SHARE);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public BAuthStatus getAuthStatus(BShareSiteType siteType) {
        synchronized (ML) {
        	// Returns null for a site type whose status has not yet been received.
        	return ML.authStatus.get(siteType);
		}
    }

    @Override
    public void processPacket(Packet packet) {
        // Packet types not listed here fall through the switch and are ignored.
        switch (packet.getPacketType()) {
            case Packet.PacketType.BShareAuthDataPacket: {
                final BShareAuthDataCodec.Rsp rsp = (BShareAuthDataCodec.Rsp) packet;

                final BShareSiteType siteType = rsp.getSiteType();
                final BAuthResult result = rsp.getResult();
                notifySetAuthData(siteType, result);
                break;
            }
            case Packet.PacketType.BGetShareSiteAuthStatusPacket: {
                final BGetShareSiteAuthStatusPacket.Rsp rsp = (BGetShareSiteAuthStatusPacket.Rsp) packet;

                final BShareSiteType siteType = rsp.getSiteType();
                final BAuthStatus status = rsp.getStatus();
                // The cache is written before the callback is posted, so a listener calling
                // getAuthStatus from onAuthStatus sees the new value.
                synchronized (ML) {
                	ML.authStatus.put(siteType, status);
				}
                notifyAuthStatus(siteType, status);
                break;
            }
            case Packet.PacketType.BDeleteShareSitePacket: {
                final BDeleteShareSitePacket bDeleteSitePacket = (BDeleteShareSitePacket) packet;

                final BShareSiteType siteType = bDeleteSitePacket.getSiteType();
                notifyDeleteShareSite(siteType);
                break;
            }
            case Packet.PacketType.BSetRiderLocationPacket: {
                final BSetRiderLocationPacket bSetRiderInfo = (BSetRiderLocationPacket) packet;

                notifySetRiderInfo(//
                        bSetRiderInfo.getId(), //
                        bSetRiderInfo.getLocationTimeMs(), //
                        bSetRiderInfo.getLat(), //
                        bSetRiderInfo.getLon());
                break;
            }
            case Packet.PacketType.BSetRiderNamePacket: {
                final BSetRiderNamePacket bSetRiderName = (BSetRiderNamePacket) packet;

                // The name packet carries set, clear-one and clear-all alike; the notifier tells
                // them apart by id and count.
                notifySetRiderInfo(//
                        bSetRiderName.getId(), //
                        bSetRiderName.getName(), //
                        bSetRiderName.getCount());
                break;
            }
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendClearAllRiderInfo() {
        L.i("sendClearAllRiderInfo");

        // Id 0xFFFF with an empty name and count 0 is the clear-all form; per-rider ids stop at
        // 0xFFFE so this value never names a single rider.
        final byte[] bytes = BSetRiderNamePacket.encodeReqRsp(0xFFFF, "", 0);

        return executeWriteCommand(bytes, Packet.PacketType.BSetRiderNamePacket, 0xFFFF).success();
    }

    @Override
    public boolean sendClearRiderInfo(int id) {
        L.i("sendClearRiderInfo", id);

        // 0xFFFF is excluded because it means all riders.
        if (id < 0 || id > 0xFFFE) {
            throw new IllegalArgumentException("id must be between 0 and 0xFFFE " + id);
        }

        // Count 0 is what marks a single-rider clear when the response is dispatched.
        final byte[] bytes = BSetRiderNamePacket.encodeReqRsp(id, "", 0);

        return executeWriteCommand(bytes, Packet.PacketType.BSetRiderNamePacket, id).success();
    }

    @Override
    public boolean sendDeleteShareSite(BShareSiteType siteType) {
        L.i("sendDeleteShareSite", siteType);

        final byte[] bytes = BDeleteShareSitePacket.encodeReqRsp(siteType);

        return executeWriteCommand(bytes, Packet.PacketType.BDeleteShareSitePacket, siteType.getCode()).success();
    }

    @Override
    public boolean sendGetAllAuthStatus() {
        boolean ok = true;
        for (BShareSiteType siteType : BShareSiteType.VALUES) {
            // Uses non-short-circuit &= so every site type is queried even after a failure; the
            // result is true only if all sends succeeded, and true when there are no site types.
            ok &= sendGetAuthStatus(siteType);
        }
        return ok;
    }

    @Override
    public boolean sendGetAuthStatus(BShareSiteType siteType) {
        L.i("sendGetAuthStatus", siteType);

        final byte[] bytes = BGetShareSiteAuthStatusPacket.encodeReq(siteType);

        return executeWriteCommand(bytes, Packet.PacketType.BGetShareSiteAuthStatusPacket, siteType.getCode()).success();
    }

	@Override
	public boolean sendSetAuthDataTokens(BShareSiteType siteType, String token, String secret) {
		L.i("sendSetAuthDataTokens", siteType);
		
		// With a null secret only the token is encoded, so the device receives one string instead
		// of two.
		if (secret != null)
			return sendSetAuthDataStrings(siteType, token, secret);
		
		return sendSetAuthDataStrings(siteType, token);
	}

	@Override
	public boolean sendSetAuthDataBasic(BShareSiteType siteType, String user, String password) {
		L.i("sendSetAuthDataBasic", siteType);
		return sendSetAuthDataStrings(siteType, user, password);
	}

	@Override
	public boolean sendSetAuthDataWahooCloud(int userId, String token, boolean isPublic) {
		L.i("sendSetAuthDataWahooCloud", userId);
		// The user id is sent as a decimal string, followed by the token and a one-letter flag;
		// for example userId 42, public, gives the strings "42", token, "P".
		return sendSetAuthDataStrings(BShareSiteType.WAHOOCLOUD, ""+userId, token, isPublic ? "P" : "S");
	}

    @Override
    public boolean sendSetRiderInfo(int id, long timeMs, float lat, float lon) {
        L.i("sendSetRiderInfo", id, timeMs, lat, lon);

        if (id < 0 || id > 0xFFFE) {
            throw new IllegalArgumentException("id must be between 0 and 0xFFFE " + id);
        }

        // Both coordinates go through Angle.fix180 and the result is narrowed back to float for
        // the encoder.
        final byte[] bytes = BSetRiderLocationPacket.encodeReqRsp(//
                id, //
                timeMs, //
                (float) Angle.fix180(lat), //
                (float) Angle.fix180(lon));

        return executeWriteCommand(bytes, Packet.PacketType.BSetRiderLocationPacket, id).success();
    }

    @Override
    public boolean sendSetRiderInfo(int id, String name, int count) {
        L.i("sendSetRiderInfo", id, name, count);

        if (id < 0 || id > 0xFFFE) {
            throw new IllegalArgumentException("id must be between 0 and 0xFFFE " + id);
        }

        // Count must fit in one unsigned byte.
        if (count < 0 || count > 0xFF) {
            throw new IllegalArgumentException("count must be between 0 and 0xFF " + count);
        }

        final byte[] bytes = BSetRiderNamePacket.encodeReqRsp(id, name, count);

        return executeWriteCommand(bytes, Packet.PacketType.BSetRiderNamePacket, id).success();
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        // Base connection handling runs first, before the capability is registered.
        super.onDeviceConnected();

        // 16 is the DEVICE_ELEMNT feature
        if (Features.isEnabled(16)) {
            registerCapability(Capability.CapabilityType.BoltShare);
        } else {
            L.e("onDeviceConnected Feature DEVICE_ELEMNT not enabled");
        }
    }

    private void notifyAuthStatus(//
            final BShareSiteType siteType, //
            final BAuthStatus status) {
        L.v("notifyAuthStatus", siteType, status);

        // Skips posting when nobody is listening; listeners present when the runnable later runs
        // are the ones called.
        if (mListeners.isEmpty()) {
            return;
        }

        // Callbacks run on the handler's thread rather than the thread that processed the packet.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onAuthStatus(siteType, status);
                }
            }
        });
    }

    private void notifyDeleteShareSite(final BShareSiteType siteType) {
        L.v("notifyDeleteShareSite", siteType);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onDeleteShareSite(siteType);
                }
            }
        });
    }

    /**
     * Callback for an auth-data response; result is used before the listener check, so it must not
     * be null.
     */
    private void notifySetAuthData(final BShareSiteType siteType, final BAuthResult result) {
        L.ve(result.ok(), "notifySetAuthData", siteType, result);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSetAuthData(siteType, result);
                }
            }
        });
    }

    private void notifySetRiderInfo(//
            final int id, //
            final long timeMs, //
            final float lat, //
            final float lon) {
        L.v("notifySetRiderInfo", id, timeMs, lat, lon);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSetRiderInfo(id, timeMs, lat, lon);
                }
            }
        });
    }

    /**
     * Dispatches the name-packet response to one of three callbacks, checked in this order.
     */
    private void notifySetRiderInfo(//
            final int id, //
            final String name, //
            final int count) {
        L.v("notifySetRiderInfo", id, name, count);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    // Clear-all is tested before count, so id 0xFFFF with any count gives
                    // onClearAllRiderInfo; otherwise id 5 with count 0 gives onClearRiderInfo(5),
                    // and id 5 with count 3 gives onSetRiderInfo.
                    if (id == 0xFFFF) {
                        listener.onClearAllRiderInfo();
                    } else if (count == 0) {
                        listener.onClearRiderInfo(id);
                    } else {
                        listener.onSetRiderInfo(id, name, count);
                    }
                }
            }
        });
    }
    
    /**
     * Splits the strings into parts no larger than the maximum packet size and writes each part in
     * order.
     */
    private boolean sendSetAuthDataStrings(BShareSiteType siteType, String ... strings) {
		L.i("sendSetAuthDataStrings", siteType);
		
		final Array<byte[]> array = BShareAuthDataCodec.encodeReqParts(siteType, strings, getMaxPacketSize());	
		// A null from the encoder means the strings could not be encoded, and nothing is written.
		if (array == null) {
			L.e("sendSetAuthDataStrings encodeReqParts FAILED");
			return false;
		}

		boolean ok = true;
		for (int i = 0, ii = array.size(); i < ii; i++) {			
			// Each part gets its own key of site code times 100 plus part index, e.g. site code 3,
			// part 2 gives 302; all parts are written even after a failure, and the result is true
			// only if every write succeeded.
			ok &= executeWriteCommand(array.get(i), Packet.PacketType.BShareAuthDataPacket, siteType.getCode() * 100 + i).success();
		}
		return ok;
	}
}
