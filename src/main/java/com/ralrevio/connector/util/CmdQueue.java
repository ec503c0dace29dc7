/*
 * Sends commands from two priority lists on one worker thread, one at a time, and waits for each
 * response. Producers call add to enqueue a command and onCmdRsp to report a response for the
 * current command. Both calls interrupt the worker so it wakes from its one-second sleep. Queue,
 * current-command, blacklist and stop state live in MustLock and are touched only under its lock,
 * while each Cmd guards its own attempt and response fields.
 */
package com.ralrevio.connector.util;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CmdQueue {

	private final String TAG;

	private static class MustLock {
		Cmd cmd;
		final List<Cmd> queueP1 = new ArrayList<Cmd>();
		final List<Cmd> queueP2 = new ArrayList<Cmd>();
		/**
		 * Holds clients whose command failed or timed out. Their commands are skipped so other
		 * clients get a turn, until every queued client is listed and the set is cleared.
		 */
		final Set<Object> blacklistedClients = new HashSet<Object>();
		boolean stopRequested = false;
	}

	private final MustLock mustLock = new MustLock();

	private final Thread mThread = new Thread() {
		// interrupted() clears the interrupt flag, so a pending wake-up skips exactly one sleep
		// instead of being lost. An interrupt arriving during sleep ends the sleep early.
		private void safeSleep(String reason) {
			try {
				if (!interrupted()) {
					sleep(1000);
				}
			} catch (InterruptedException ignore) {
			}
		}

		@Override
		public void run() {
			while (!stopRequested()) {
				Cmd cmd = getNextCmd();

				if (cmd == null) {
					safeSleep("nothing to do");
					continue;
				}

				// The start time is taken before sending, so the response timeout also counts the
				// time spent sending.
				long upTimeMsBeforeSend = TimePeriod.upTimeMs();

				CmdSendResult cmdSendResult = cmd.sendReq();

				// Attempts are counted on every outcome, so maxAttempts 3 allows three sends in
				// total.
				int attempts = cmd.incAttempts();
				boolean noMoreAttempts = attempts >= cmd.maxAttempts;

				switch (cmdSendResult) {
				case SENT_OK:
				case SEND_OK_BUT_REPEAT:
					final boolean sentOk = cmdSendResult == CmdSendResult.SENT_OK;

					Log.v(TAG, ">>", cmd, attempts);
					// The loop polls once per second, and an interrupt from onCmdRsp usually ends
					// the wait early. With rspTimeoutMs 2500 and no response, it breaks on the
					// first check after 2500 ms.
					while (cmd.isRspOk() == null) {
						if (TimePeriod.upTimeHasElapsed(upTimeMsBeforeSend, cmd.rspTimeoutMs)) {
							break;
						}
						safeSleep("WAIT_RSP");
					}
					String rspTime = TimePeriod.upTimeElapsedMs(upTimeMsBeforeSend) + "ms";
					Boolean rspOk = cmd.isRspOk();
					// SEND_OK_BUT_REPEAT waits out the window, then clears the response and keeps
					// the command queued without blacklisting its client. The attempt limit is not
					// checked on this path.
					if (!sentOk) {
						Log.w(TAG, "<< SEND_OK_BUT_REPEAT", cmd, rspTime, "TRY_AGAIN");
						cmd.resetRspInfo();
					} else if (rspOk != null && rspOk) {
						Log.v(TAG, "<<", cmd, rspTime);
						cmd.onCmdRspOk(cmd.rspObject);
						synchronized (mustLock) {
							// List.remove relies on Cmd.equals, which is identity. A command that
							// add replaced in place meanwhile therefore stays queued.
							mustLock.queueP1.remove(cmd);
							mustLock.queueP2.remove(cmd);
						}
					} else {
						if (rspOk != null) {
							Log.w(TAG, "<< RSP_FAIL", cmd, rspTime, noMoreAttempts ? "NO_MORE_ATTEMPTS"
									: "TRY_AGAIN");
						} else {
							Log.w(TAG, "<< TIMEOUT", cmd, rspTime, noMoreAttempts ? "NO_MORE_ATTEMPTS" : "TRY_AGAIN");
						}
						synchronized (mustLock) {
							// Blacklisting the client lets other clients' commands run before this
							// one is retried.
							mustLock.blacklistedClients.add(cmd.clientId);
							if (noMoreAttempts) {
								cmd.onCmdFail();
								mustLock.queueP1.remove(cmd);
								mustLock.queueP2.remove(cmd);
							} else {
								cmd.resetRspInfo();
							}
						}
					}
					break;

				// The command is removed without waiting for any response.
				case SENT_OK_DONE:
					Log.v(TAG, ">>", cmd, attempts, "done");
					synchronized (mustLock) {
						mustLock.queueP1.remove(cmd);
						mustLock.queueP2.remove(cmd);
					}
					break;

				case SEND_FAIL:
					Log.w(TAG, ">> SEND_FAIL", cmd, noMoreAttempts ? "NO_MORE_ATTEMPTS" : "TRY_AGAIN");
					synchronized (mustLock) {
						mustLock.blacklistedClients.add(cmd.clientId);
						if (noMoreAttempts) {
							cmd.onCmdFail();
							mustLock.queueP1.remove(cmd);
							mustLock.queueP2.remove(cmd);
						}
					}
					break;

				// The command is removed whatever its attempt count, and onCmdFail is not called.
				case SEND_FAIL_DONE:
					Log.w(TAG, ">> SEND_FAIL_DONE", cmd);
					synchronized (mustLock) {
						mustLock.blacklistedClients.add(cmd.clientId);
						mustLock.queueP1.remove(cmd);
						mustLock.queueP2.remove(cmd);
					}
					break;
				}
			}
		}
	};

	public CmdQueue(String tag) {
		this.TAG = "CmdQueue-" + tag;
	}

	/**
	 * This can return a command already removed from both lists. cmd is reset only when getNextCmd
	 * next finds both lists empty.
	 */
	public Cmd getCmd() {
		synchronized (mustLock) {
			return mustLock.cmd;
		}
	}

	public boolean isQueued(Object clientId, Object cmdId) {
		synchronized (mustLock) {
			if (mustLock.cmd != null && mustLock.cmd.matches(clientId, cmdId)) {
				return true;
			}
			for (Cmd queued : mustLock.queueP1) {
				if (queued.matches(clientId, cmdId)) {
					return true;
				}
			}
			for (Cmd queued : mustLock.queueP2) {
				if (queued.matches(clientId, cmdId)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * All of P1 is searched before P2, and the first command whose client is not blacklisted is
	 * taken.
	 */
	private Cmd getNextCmd() {
		synchronized (mustLock) {
			if (mustLock.queueP1.isEmpty() && mustLock.queueP2.isEmpty()) {
				mustLock.cmd = null;
				return null;
			} else {
				for (Cmd queued : mustLock.queueP1) {
					if (!mustLock.blacklistedClients.contains(queued.clientId)) {
						mustLock.cmd = queued;
						return mustLock.cmd;
					}
				}

				for (Cmd queued : mustLock.queueP2) {
					if (!mustLock.blacklistedClients.contains(queued.clientId)) {
						mustLock.cmd = queued;
						return mustLock.cmd;
					}
				}

				// Every queued client is blacklisted: reset the blacklist and try again
				mustLock.blacklistedClients.clear();
				// Recursion goes one level deep. With the blacklist empty, it picks the first
				// command of P1, or of P2 when P1 is empty.
				mustLock.cmd = getNextCmd();
				return mustLock.cmd;
			}
		}
	}

	private boolean stopRequested() {
		synchronized (mustLock) {
			return mustLock.stopRequested;
		}
	}

	/**
	 * Queues a command - if it has a uniqueId and a matching command is already queued, that command is replaced in
	 * place.
	 * 
	 * @param p1
	 *            true to use the P1 queue, false for the P2 queue
	 * @param newCmd
	 *            the command to queue
	 */
	public void add(boolean p1, Cmd newCmd) {
		synchronized (mustLock) {
			List<Cmd> useQueue = p1 ? mustLock.queueP1 : mustLock.queueP2;

			int idx = -1;

			// Without a uniqueId the command is appended. With one, a queued command with the same
			// client, cmdId and uniqueId is replaced at its index, so the new command keeps that
			// place in the order.
			if (newCmd.uniqueId != null) {

				int size = useQueue.size();

				for (int i = 0; i < size; i++) {
					Cmd queuedCmd = useQueue.get(i);

					if (queuedCmd.matches(newCmd)) {
						useQueue.remove(i);
						idx = i;
						break;
					}
				}
			}

			if (idx >= 0) {
				useQueue.add(idx, newCmd);
				Log.v(TAG, "add", newCmd, useQueue.size(), "replace", idx);
			} else {
				useQueue.add(newCmd);
				Log.v(TAG, "add", newCmd, useQueue.size());
			}
		}
		mThread.interrupt();
	}

	public int clearTag(Object clientId, Object tag) {
		synchronized (mustLock) {
			int cleared = 0;

			Iterator<Cmd> itIter = mustLock.queueP1.iterator();

			while (itIter.hasNext()) {
				Cmd queuedCmd = itIter.next();
				// Commands with a null tag never match.
				if (queuedCmd.tag != null && queuedCmd.clientId.equals(clientId) && queuedCmd.tag.equals(tag)) {
					itIter.remove();
					cleared++;
				}
			}

			itIter = mustLock.queueP2.iterator();

			while (itIter.hasNext()) {
				Cmd queuedCmd = itIter.next();
				if (queuedCmd.tag != null && queuedCmd.clientId.equals(clientId) && queuedCmd.tag.equals(tag)) {
					itIter.remove();
					cleared++;
				}
			}
			return cleared;
		}
	}

	public boolean containsTag(Object clientId, Object tag) {
		synchronized (mustLock) {
			for (Cmd queuedCmd : mustLock.queueP1) {
				if (queuedCmd.tag != null && queuedCmd.clientId.equals(clientId) && queuedCmd.tag.equals(tag)) {
					return true;
				}
			}
			for (Cmd queuedCmd : mustLock.queueP2) {
				if (queuedCmd.tag != null && queuedCmd.clientId.equals(clientId) && queuedCmd.tag.equals(tag)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Removes all Cmds with the specified client.
	 * 
	 * @return the number of removed Cmds
	 */
	public int clearClient(Object clientId) {
		synchronized (mustLock) {
			int cleared = 0;

			Iterator<Cmd> itIter = mustLock.queueP1.iterator();

			while (itIter.hasNext()) {
				Cmd queuedCmd = itIter.next();
				if (queuedCmd.clientId.equals(clientId)) {
					itIter.remove();
					cleared++;
				}
			}

			itIter = mustLock.queueP2.iterator();

			while (itIter.hasNext()) {
				Cmd queuedCmd = itIter.next();
				if (queuedCmd.clientId.equals(clientId)) {
					itIter.remove();
					cleared++;
				}
			}
			return cleared;
		}
	}

	public void clearP1() {
		synchronized (mustLock) {
			Log.i(TAG, "clearP1", mustLock.queueP1.size());
			mustLock.queueP1.clear();
		}
	}

	public void clearP2() {
		synchronized (mustLock) {
			Log.i(TAG, "clearP2", mustLock.queueP2.size());
			mustLock.queueP2.clear();
		}
	}

	/**
	 * Callback returning the result for cmd that was sent.
	 * 
	 * @return the current cmd, or null if the clientId, cmdId combo did not match it - this does not reflect whether
	 *         or not ok is true or false.
	 */
	public Cmd onCmdRsp(Object clientId, Object cmdId, boolean ok) {
		return onCmdRsp(clientId, cmdId, ok, null);
	}

	public Cmd onCmdRsp(Object clientId, Object cmdId, boolean ok, Object rspObject) {
		Cmd rv = null;
		synchronized (mustLock) {
			// Only the current command can take a response. A response for any other command is
			// logged and null is returned.
			if (mustLock.cmd != null && mustLock.cmd.clientId.equals(clientId) && mustLock.cmd.cmdId.equals(cmdId)) {
				rv = mustLock.cmd;
				mustLock.cmd.setRspInfo(ok, rspObject);
			} else {
				Log.e(TAG, "confirmCmd unexpected " + clientId, cmdId, "expecting", mustLock.cmd);
			}
		}
		mThread.interrupt();
		return rv;
	}

	/**
	 * Thread.start throws on a second call, so the queue cannot be restarted after stop.
	 */
	public void start() {
		Log.i(TAG, "start");
		mThread.start();
	}

	/**
	 * The loop exits at its next check. A command already waiting for its response still finishes
	 * that wait first.
	 */
	public void stop() {
		Log.i(TAG, "stop");
		synchronized (mustLock) {
			mustLock.stopRequested = true;
			mustLock.queueP1.clear();
			mustLock.queueP2.clear();
		}
		mThread.interrupt();
	}

	public enum CmdSendResult {
		SENT_OK, SEND_FAIL, SEND_OK_BUT_REPEAT, SEND_FAIL_DONE, SENT_OK_DONE
	}

	/**
	 * clientId and cmdId are dereferenced without null checks in matching, toString and onCmdRsp,
	 * so both must be non-null.
	 */
	public static abstract class Cmd {
		private final Object clientId;
		private final Object cmdId;
		private final Object uniqueId;
		private final Object tag;
		private final int rspTimeoutMs;
		private final int maxAttempts;

		private int attempts;

		/**
		 * Null means no response yet. onCmdRsp sets this field from another thread and the worker
		 * reads it, which is why its accessors are synchronized.
		 */
		private Boolean rspOk;
		private Object rspObject;

		protected Cmd(Object clientId, Object cmdId, Object uniqueId, Object tag, int rspTimeoutMs, int maxAttempts) {
			this.clientId = clientId;
			this.cmdId = cmdId;
			this.uniqueId = uniqueId;
			this.tag = tag;
			this.rspTimeoutMs = rspTimeoutMs;
			this.maxAttempts = maxAttempts;
		}

		/**
		 * Implementation must send the command and return immediately.
		 */
		public abstract CmdSendResult sendReq();

		/**
		 * Optional notifications.
		 */
		protected void onCmdRspOk(Object rspObject) {
		};
		protected void onCmdFail() {
		}

		@Override
		public final boolean equals(Object obj) {
			return super.equals(obj);
		}

		/**
		 * Matches the same object, or a command with equal clientId and cmdId and equal uniqueIds.
		 * Two null uniqueIds count as equal.
		 */
		public boolean matches(Cmd other) {
			if (other == null) {
				return false;
			} else if (equals(other)) {
				return true;
			} else if (!this.clientId.equals(other.clientId)) {
				return false;
			} else if (!this.cmdId.equals(other.cmdId)) {
				return false;
			} else if (uniqueId != null ? !uniqueId.equals(other.uniqueId) : other.uniqueId != null) {
				return false;
			} else {
				return true;
			}
		}

		public synchronized int incAttempts() {
			return ++attempts;
		}

		@Override
		public final int hashCode() {
			return super.hashCode();
		}

		public boolean matches(Object clientId, Object cmdId) {
			return this.clientId.equals(clientId) && this.cmdId.equals(cmdId);
		}

		private synchronized void resetRspInfo() {
			rspOk = null;
			rspObject = null;
		}

		@Override
		public String toString() {
			return clientId.toString() + ":" + cmdId.toString();
		}

		private synchronized Boolean isRspOk() {
			return rspOk;
		}

		private synchronized void setRspInfo(boolean ok, Object rspObject) {
			this.rspOk = ok;
			this.rspObject = rspObject;
		}
	}
}
