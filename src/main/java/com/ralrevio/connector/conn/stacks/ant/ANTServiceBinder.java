/*
 * Tracks the binding to the ANT radio service with a small state machine (Ready, WaitServices,
 * Binding, Bound, Recovering) and hands out adapter and channel providers while bound. bind() and
 * unbind() post request events, while the ServiceConnection, a one-second Poller and a
 * package-install listener post bound, unbound, poll and ant_install events. Every event passes
 * through handleEvent under the MustLock monitor to the current State object. Only State_Bound
 * returns a service, so in every other state the getters return null or an empty list, and a
 * RemoteException from the service posts unbound. acquireChannel configures a channel from an
 * ANTChannelCfg and fixes the process-wide RSSI bias on first use.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dsi.ant.AntService;
import com.dsi.ant.channel.AdapterInfo;
import com.dsi.ant.channel.AntAdapterProvider;
import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.AntChannelProvider;
import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.channel.Capabilities;
import com.dsi.ant.channel.ChannelNotAvailableException;
import com.dsi.ant.channel.IAntAdapterEventHandler;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.channel.NetworkKey;
import com.dsi.ant.channel.PredefinedNetwork;
import com.dsi.ant.channel.UnsupportedFeatureException;
import com.dsi.ant.message.ExtendedAssignment;
import com.dsi.ant.message.LibConfig;
import com.dsi.ant.message.LowPrioritySearchTimeout;
import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.intents.PackageInstallIntentListener;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.util.ant.ANTChecker;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Uses a state machine to track of the state of the connections to the ANT Service.
 */
class ANTServiceBinder {

    private static final Logger L = new Logger("ANTServiceBinder");

    private static final String TAG = "ANTServiceBinder";

    private final Context mContext;

    /**
     * Monitor and holder of the current state; every read or replacement of state happens inside
     * synchronized(ML).
     */
    private final MustLock ML = new MustLock();

    /**
     * RSSI offset shared by every instance; null until the first successful acquireChannel decides
     * it, and after that it never changes.
     */
    private static Integer sRssiBias = null;

    ANTServiceBinder(Context context) {
	mContext = context;
    }

    /**
     * Never returns null: a missing provider, a null result from the library or any exception all
     * yield an empty list. ChannelNotAvailableException leaves the state alone, but any other
     * exception also posts unbound, which moves Bound to Recovering.
     */
    public Collection<AdapterInfo> getAdaptersInfo() {
	final AntAdapterProvider provider = getAntAdapterProvider();

	if (provider == null) {
	    L.w("getAdaptersInfo no adapter provider (yet)");
	    return new ArrayList<AdapterInfo>();
	}

	try {
	    final long startMs = TimePeriod.upTimeMs();

	    final Collection<AdapterInfo> result;

	    // getAdaptersInfo() can return null, so always return a valid collection
	    final Collection<AdapterInfo> adapterInfos = provider.getAdaptersInfo(mContext);

	    if (adapterInfos == null) {
		result = new ArrayList<AdapterInfo>();
	    } else {
		result = adapterInfos;
	    }

	    L.v("getAdaptersInfo", result.size(), "took", (TimePeriod.upTimeMs() - startMs), "");

	    return result;

	} catch (ChannelNotAvailableException e) {

	    L.e("getAdaptersInfo ChannelNotAvailableException", e);
	    e.printStackTrace();

	    return new ArrayList<AdapterInfo>();

	} catch (Exception e) {

	    L.e("getAdaptersInfo Exception", e);
	    e.printStackTrace();

	    handleEvent(Event.unbound);

	    return new ArrayList<AdapterInfo>();
	}
    }

    /**
     * Returns null until the machine reaches Bound. A RemoteException is treated as a lost binding
     * and posts unbound, while UnsupportedFeatureException only yields null.
     */
    public AntAdapterProvider getAntAdapterProvider() {
	final AntService antService = getAntService();

	if (antService == null) {
	    L.w("getAntAdapterProvider no service (yet)");
	    return null;
	}

	try {
	    return antService.getAdapterProvider();
	} catch (RemoteException e) {
	    L.e("getAntAdapterProvider RemoteException", e);
	    e.printStackTrace();
	    handleEvent(Event.unbound);
	    return null;
	} catch (UnsupportedFeatureException e) {
	    L.e("getAntAdapterProvider UnsupportedFeatureException", e);
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Works like getAntAdapterProvider, but only RemoteException is caught, and it posts unbound.
     */
    public AntChannelProvider getAntChannelProvider() {
	final AntService antService = getAntService();

	if (antService == null) {
	    L.e("getAntChannelProvider no service");
	    return null;
	}

	try {
	    return antService.getChannelProvider();
	} catch (RemoteException e) {
	    L.e("getAntChannelProvider RemoteException", e);
	    e.printStackTrace();
	    handleEvent(Event.unbound);
	    return null;
	}
    }

    /**
     * Makes the machine treat the service as lost; from Bound or Binding that means Recovering,
     * which tries to bind again once the poll count reaches five.
     */
    public void interrupt() {
	L.w("interrupt");
	handleEvent(Event.unbound);
    }

    /**
     * Returns null on any caught failure, and the caller must release a returned channel. The
     * steps run in order: pick the network by cfg type, attach both handlers, assign, set the
     * radio parameters, then the adapter-wide lib config.
     */
    ANTChannel acquireChannel(Context context, ANTChannelCfg cfg //
	    , IAntAdapterEventHandler stateHandler //
	    , IAntChannelEventHandler messageHandler) {

	final long startMs = TimePeriod.upTimeMs();

	final AntChannelProvider provider = getAntChannelProvider();

	if (provider == null) {
	    L.i("acquireChannel getAntChannelProvider FAILED");
	    return null;
	}

	L.v("acquireChannel", cfg);

	AntChannel channel = null;
	ANTChannel result = null;

	try {

	    final ANTNetworkType antNetworkType = cfg.getANTNetworkType();

	    final ExtendedAssignment exAssign = new ExtendedAssignment();

	    final Capabilities caps;

	    // Background scanning is requested twice, in the capabilities passed to the provider and
	    // in the extended assignment; for foreground channels caps stays null.
	    if (cfg.isBackground()) {
		caps = new Capabilities();
		caps.supportBackgroundScanning(true);
		exAssign.enableBackgroundScanning();
	    } else {
		caps = null;
	    }

	    switch (antNetworkType) {
	    case ANT_PLUS:
		channel = provider.acquireChannel(context, PredefinedNetwork.ANT_PLUS, null, caps);
		break;
	    case SHIMANO:
		channel = provider.acquireChannelOnPrivateNetwork(context, getShimanoKey(), null, caps);
		break;
	    case PIONEER:
		channel = provider.acquireChannel(context, PredefinedNetwork.PUBLIC, null, caps);
		break;
	    default:
		break;
	    }

	    channel.setAdapterEventHandler(stateHandler);
	    channel.setChannelEventHandler(messageHandler);

	    // An assign failure is rethrown as UnsupportedFeatureException, so it is logged by that
	    // catch below rather than by the AntCommandFailedException one.
	    try {
		channel.assign(cfg.getChannelType(), exAssign);
	    } catch (AntCommandFailedException e) {
		e.printStackTrace();
		throw new UnsupportedFeatureException(e.getMessage());
	    }

	    channel.disableEventBuffer();

	    // A refused frequency is only logged; setup continues with the rest of the configuration.
	    try {
		channel.setRfFrequency(cfg.getFrequency());
	    } catch (AntCommandFailedException e) {
		L.i("acquireChannel", e);
	    }

	    channel.setPeriod(cfg.getMessagePeriod());

	    channel.setProximityThreshold(cfg.getProximity());

	    LowPrioritySearchTimeout lowPrioritySearchTimeout = cfg.getLowPrioritySearchTimeout();
	    if (lowPrioritySearchTimeout != null) {
		channel.setSearchTimeout(lowPrioritySearchTimeout);
	    }

	    // Turns on channel ID and RSSI output for the whole adapter, so it also affects other
	    // channels on it.
	    final LibConfig config = new LibConfig();
	    config.setEnableChannelIdOutput(true);
	    config.setEnableRssiOutput(true);
	    channel.setAdapterWideLibConfig(config);

	    result = new ANTChannel(channel);

	    // Only the first channel to get here decides the RSSI bias; later calls return at once.
	    checkSetRssiBias(context, result.getVersionString());

	} catch (ChannelNotAvailableException e) {
	    L.e("acquireChannel ChannelNotAvailableException", e);
	    e.printStackTrace();

	} catch (RemoteException e) {
	    L.e("acquireChannel RemoteException", e);
	    e.printStackTrace();
	    handleEvent(Event.unbound);

	} catch (UnsupportedFeatureException e) {
	    L.e("acquireChannel UnsupportedFeatureException", e);
	    e.printStackTrace();

	} catch (AntCommandFailedException e) {
	    L.e("acquireChannel", ANTChannelManager.toHrString(e));
	    e.printStackTrace();
	}

	// A channel acquired before a later step threw would otherwise stay held by this process, so
	// it is released here and null is returned.
	if ((result == null) && (channel != null)) {
	    // Something went wrong but we still acquired a channel which must be released
	    L.w("acquireChannel releasing leaked channel");

	    try {

		channel.release();

	    } catch (Exception e) {
		L.e("acquireChannel Exception (release)", e);
		e.printStackTrace();
	    }
	}

	L.i("acquireChannel OK took", TimePeriod.upTimeElapsedMs(startMs) + "");
	return result;
    }

    /**
     * The install listener is started before the request so that, if checkBind lands in
     * WaitServices, an ANT install can post ant_install.
     */
    void bind() {
	L.i("bind");
	mPackageInstallIntentListener.start(mContext);
	handleEvent(Event.bind_req);
    }

    AntService getAntService() {
	synchronized (ML) {
	    return ML.state.getAntService();
	}
    }

    /**
     * Binding, Bound and Recovering unbind the service and return to Ready; WaitServices returns
     * to Ready; Ready ignores the request.
     */
    void unbind() {
	L.i("unbind");
	mPackageInstallIntentListener.stop();
	handleEvent(Event.unbind_req);
    }

    /**
     * The canonical way to change state.
     */
    private void handleEvent(Event event, Object... args) {
	// A state's handler may call setState or checkBind while the lock is held; Java monitors are
	// reentrant, so the nested synchronized blocks do not deadlock.
	synchronized (ML) {
	    ML.state.handleEvent(event, args);
	}
    }

    /**
     * Replaces the state, tags the log prefix with the state name, and restarts the poller for
     * states that poll (Binding and Recovering) or stops it otherwise. It always returns true, so
     * handlers can return its result directly.
     */
    private boolean setState(State state) {
	synchronized (ML) {
	    L.i("setState", ML.state, "", state);
	    ML.state = state;
	    L.setPrefix(state.toString());

	    if (ML.state.polls()) {
		mPoller.restart();

	    } else {
		mPoller.stop();
	    }

	    // Entering Bound starts a background check that the service actually offers channels;
	    // without any, the machine falls back to Recovering.
	    if (state instanceof State_Bound) {

		L.i(">> AsyncTask executeOnExecutor in setState");
		new AsyncTask<Void, Void, Integer>("ANTServiceBinder", "getChannelCount") {

		    @Override
		    protected Integer onBackground(Void[] params) {
			// wait a little in case this is an ant install
			for (int i = 0; i < 5; ++i) {
			    L.i("<< AsyncTask doInBackground in setState", i);
			    try {
				Thread.sleep(500);
			    } catch (InterruptedException e) {
			    }
			    if (!getAdaptersInfo().isEmpty()) {
				break;
			    }
			}

			final AntChannelProvider provider = getAntChannelProvider();
			if (provider == null) {
			    L.e("setState no provider");
			    return -1;
			}

			try {

			    return provider.getNumChannelsAvailable();

			} catch (RemoteException e) {

			    L.e("setState RemoteException", e);
			    e.printStackTrace();
			    return -1;
			}
		    }

		    @Override
		    protected void onComplete(Integer channelCount, boolean interrupted) {
			// A null result, -1 from a missing provider or a RemoteException, or 0 all count as no
			// channels; that posts unbound, which takes Bound to Recovering.
			final boolean hasChannels = channelCount != null && channelCount > 0;
			Log.ie(TAG(), hasChannels, "channelCount=" + channelCount);
			if (hasChannels) {
			    ANTChannelIntentListener.notifyChannelCount(mContext, channelCount);
			} else {
			    handleEvent(Event.unbound);
			}
		    }

		}.start();
	    }
	    return true;
	}
    }

    /**
     * Any exception from unbinding is logged and swallowed, so states can call this whether or not
     * the connection is registered.
     */
    private void unbindService(String reason) {
	L.i("unbindService", reason);
	try {
	    mContext.unbindService(mServiceConnection);
	} catch (Exception e) {
	    L.w("unbindService Exception", e);
	}
    }

    /**
     * Adds the bias, or 0 while it is undecided; for example, with a bias of -55 an rssi of -40
     * becomes -95.
     */
    public synchronized static int fixRssi(int rssi) {
	return rssi + (sRssiBias != null ? sRssiBias : 0);
    }

    /**
     * Determines once the rssi bias applied by fixRssi(rssi), based on the channel's version string.
     */
    private synchronized static void checkSetRssiBias(Context context, String antVersionString) {
	if (sRssiBias != null) {
	    // Already have bias so return immediately.
	    return;
	}

	// A null version string fixes the bias at 0 for the rest of the process.
	if (antVersionString == null) {
	    L.e("checkSetRssiBias antChannel.getVersionString returned null");
	    sRssiBias = 0;
	    return;
	}

	if (antVersionString.equals("") || antVersionString.equals("")) {
	    // This firmware needs -55db added to rssi

	    final int versionCode = AntService.getVersionCode(context);

	    // For a matching version string the bias depends on the installed service's version code:
	    // 40700 or less gives -55, anything higher gives 0.
	    if (versionCode <= 40700) {
		L.w("checkSetRssiBias rssi bias needed");
		sRssiBias = -55;
		return;

	    } else {
		L.i("checkSetRssiBias rssi bias not needed");
		sRssiBias = 0;
		return;
	    }
	} else {
	    sRssiBias = 0;
	    L.i("checkSetRssiBias rssi bias not needed");
	    return;
	}
    }

    private static NetworkKey getAntPublicKey() {
	final byte[] recordKey = new byte[] { };
	return new NetworkKey(recordKey);
    }

    private static NetworkKey getShimanoKey() {
	final byte recordKey[] = new byte[] { };
	return new NetworkKey(recordKey);
    }

    @Override
    public String toString() {
	final StringBuilder sb = new StringBuilder();
	sb.append("ANTServiceBinder []");
	return sb.toString();
    }

    /**
     * Holds the current state; the instance also serves as the lock guarding it.
     */
    private class MustLock {
	State state = new State_Ready();
    }

    /**
     * On connection the binder is wrapped in an AntService and passed as the argument of a bound
     * event; on disconnection unbound is posted.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

	@Override
	public void onServiceDisconnected(ComponentName component) {
	    L.i("<< SERVICE onServiceDisconnected", component);
	    handleEvent(Event.unbound);
	}

	@Override
	public void onServiceConnected(ComponentName component, IBinder service) {
	    L.i("<< SERVICE onServiceConnected", component);
	    handleEvent(Event.bound, new AntService(service));
	}

    };

    /**
     * Generates 'poll' events once a second while the current state polls.
     */
    private final Poller mPoller = new Poller(1000, "ANTService") {

	@Override
	protected void onPoll() {
	    handleEvent(Event.poll, mPoller.getPollCountSec());
	}
    };

    /**
     * Used to call back when a matching package is installed.
     */
    private final PackageInstallIntentListener mPackageInstallIntentListener = new PackageInstallIntentListener() {

	@Override
	protected void onPackageAdded(String packageName) {
	    // Posts ant_install only when the package name contains both fragments; of the states,
	    // only WaitServices acts on it.
	    if (packageName.contains(//
		    "") //
		    && packageName.contains("")) {
		L.i("<< PackageInstallIntentListener onPackageAdded", packageName);
		handleEvent(Event.ant_install);
	    }
	}

    };

    /**
     * bind_req and unbind_req come from callers, bound and unbound from the service connection or
     * from errors, poll from the poller, and ant_install from the package listener.
     */
    private enum Event {
	bind_req, unbind_req, //
	bound, unbound, //
	poll, //
	ant_install, //
    }

    /**
     * handleEvent returns true when an event is handled or deliberately ignored, and false when it
     * is unexpected in the current state.
     */
    private abstract class State {

	abstract boolean handleEvent(Event event, Object... args);

	AntService getAntService() {
	    return null;
	}

	/**
	 * Override and return true to get regular callbacks using 'poll' events.
	 */
	boolean polls() {
	    return false;
	}

	boolean ignore(Event event) {
	    L.i("handleEvent ignore", event);
	    return true;
	}

	boolean unexpected(Event event) {
	    L.e("handleEvent unexpected", event);
	    return false;
	}

	/**
	 * Call only when waiting/retrying for services to be available.
	 */
	protected boolean checkBind() {
	    final ANTChecker.ANTStatus antStatus = ANTChecker.checkStatus(mContext);
	    L.i("checkBind", antStatus);

	    switch (antStatus) {
	    case SUPPORTED:
		if (AntService.bindService(mContext, mServiceConnection)) {
		    L.i("checkBind bindService OK");
		    setState(new State_Binding());
		    return true;
		} else {
		    L.e("checkBind bindService FAIL");
		    setState(new State_Recovering());
		    return false;
		}

	    case MISSING_SERVICES:
	    case NOT_SUPPORTED:
		L.i("checkBind waiting for services");
		setState(new State_WaitServices());
		return false;

	    default:
		Log.assert_(antStatus);
		return false;
	    }
	}

	public abstract String toString();
    }

    /**
     * Initial state and the state after unbind. A bound event arriving here is answered by
     * unbinding, so the stray connection is not kept.
     */
    private class State_Ready extends State {

	@Override
	boolean handleEvent(Event event, Object... args) {
	    switch (event) {

	    case bind_req:
		L.i("handleEvent", event);
		return checkBind();

	    case unbind_req:
	    case ant_install:
		return ignore(event);

	    case bound:
		L.w("handleEvent", event, "unbindService");
		unbindService("unexpected " + event + " in READY");
		return true;

	    case unbound:
	    case poll:
		return unexpected(event);

	    default:
		Log.assert_(event);
		return false;
	    }
	}

	@Override
	public String toString() {
	    return "Ready";
	}
    }

    /**
     * Unbinds on every poll, and once the count reaches five calls checkBind on each poll until
     * the state changes. A late bound is still accepted and moves straight to Bound.
     */
    private class State_Recovering extends State { // TODO rename purge

	@Override
	boolean handleEvent(Event event, Object... args) {
	    switch (event) {

	    case bound:
		L.w("handleEvent", event, "unexpected");
		final AntService antService = (AntService) args[0];
		return setState(new State_Bound(antService));

	    case bind_req:
	    case unbound:
	    case ant_install:
		return ignore(event);

	    case unbind_req:
		L.i("handleEvent", event, "unbindService");
		unbindService(event + " in RECOVERING");
		return setState(new State_Ready());

	    case poll:
		unbindService("recovery poll");

		// The poll event always carries the count as args[0]; a poll without it would fail this
		// cast.
		final long pollCount = (Long) args[0];

		if (pollCount >= 5) { // 5 seconds
		    checkBind();
		}

		return true;

	    default:
		Log.assert_(event);
		return false;
	    }
	}

	@Override
	boolean polls() {
	    return true;
	}

	@Override
	public String toString() {
	    return "Recovering";
	}
    }

    /**
     * Does not poll; it leaves only on an install event, which tries to bind again, or on an
     * unbind request.
     */
    private class State_WaitServices extends State {

	@Override
	boolean handleEvent(Event event, Object... args) {
	    switch (event) {

	    case bind_req:
	    case bound:
	    case unbound:
	    case poll:
		return unexpected(event);

	    case unbind_req:
		return setState(new State_Ready());

	    case ant_install:
		return checkBind();

	    default:
		Log.assert_(event);
		return false;
	    }
	}

	@Override
	public String toString() {
	    return "WaitServices";
	}
    }

    /**
     * Waits for onServiceConnected while polling once a second. An unbound or a timeout sends it
     * to Recovering, and an unbind request cancels the bind and returns to Ready.
     */
    private class State_Binding extends State {

	@Override
	boolean handleEvent(Event event, Object... args) {
	    switch (event) {

	    case bind_req:
	    case ant_install:
		return ignore(event);

	    case bound:
		L.i("handleEvent", event);
		final AntService antService = (AntService) args[0];
		return setState(new State_Bound(antService));

	    case unbound:
		L.e("handleEvent", event, "recovering");
		return setState(new State_Recovering());

	    case unbind_req:
		L.i("handleEvent", event, "unbindService");
		unbindService(event + " in BINDING");
		return setState(new State_Ready());

	    case poll:
		final Long pollCount = (Long) args[0];
		// For example, count 31 gives up and moves to Recovering, while count 10 only logs the
		// still-binding warning.
		if (pollCount > 30) { // 30 seconds
		    L.e("handleEvent", event, "timeout");
		    setState(new State_Recovering());
		} else if (pollCount % 5 == 0) { // keep em peeled
		    L.w("handleEvent still binding");
		}
		return true;

	    default:
		Log.assert_(event);
		return false;
	    }
	}

	@Override
	boolean polls() {
	    return true;
	}

	@Override
	public String toString() {
	    return "Binding";
	}
    }

    /**
     * The only state that exposes the service. An unbound, even a repeated one, moves it to
     * Recovering; an unbind request releases the connection and returns to Ready.
     */
    private class State_Bound extends State {
	final AntService antService;

	State_Bound(AntService antService) {
	    this.antService = antService;
	}

	@Override
	AntService getAntService() {
	    return antService;
	}

	@Override
	boolean handleEvent(Event event, Object... args) {
	    switch (event) {

	    case bind_req:
	    case ant_install:
		return ignore(event);

	    case bound:
	    case poll:
		return unexpected(event);

	    case unbound:
		L.i("handleEvent", event); // allow redundant
		return setState(new State_Recovering());

	    case unbind_req:
		L.i("handleEvent", event, "unbindService");
		unbindService(event + " in BOUND");
		return setState(new State_Ready());

	    default:
		Log.assert_(event);
		return false;
	    }
	}

	@Override
	public String toString() {
	    return "Bound";
	}
    }

}
