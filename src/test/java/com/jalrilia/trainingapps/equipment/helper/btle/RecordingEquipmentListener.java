/*
 * Records what a driver reports so tests can assert on it: updates are kept in order as
 * statistics, and every other callback becomes a short event string. await runs the main looper in
 * small steps while polling for a matching update. The lists are copy-on-write because drivers may
 * add to them from their own threads while a test reads them.
 */
package com.jalrilia.trainingapps.equipment.helper.btle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.EquipmentListener;
import com.jalrilia.trainingapps.equipment.helper.EquipmentStatistic;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** What a driver reports, as the screens would see it; for the sensor drivers' tests. */
public class RecordingEquipmentListener implements EquipmentListener {
    /**
     * Iteration works on a snapshot, so a driver thread appending during await's scan throws no
     * ConcurrentModificationException.
     */
    public final List<EquipmentStatistic> updates = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();

    /** Runs the main looper (drivers and simulated sensors post to it) until an update matches, or fails after timeoutMs. */
    public EquipmentStatistic await(Predicate<EquipmentStatistic> match, long timeoutMs) throws InterruptedException {
        // A wall-clock deadline, since the loop both runs looper time and really sleeps.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Every pass rescans from the first update, so a match recorded before the call is
            // returned too; callers clear the list to avoid stale matches.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (EquipmentStatistic s : updates) {
                if (match.test(s)) return s;
            }
            // A real pause lets driver threads run between looper passes.
            Thread.sleep(20);
        }
        throw new AssertionError("no matching update in " + updates.size() + " updates, events " + events);
    }

    public void onAntAdapterNotDetected() { events.add("adapterNotDetected"); }
    public void onEquipmentUpdate(EquipmentStatistic statistic) { updates.add(statistic); }
    public void onEquipmentConnected() { events.add("connected"); }
    public void onEquipmentConnectFailed() { events.add("connectFailed"); }
    public void onEquipmentStarted() { events.add("started"); }
    public void onEquipmentDisconnected() { events.add("disconnected"); }
    /**
     * The tests build the same "dependencyNotInstalled name package" string to compare.
     */
    public void onAntDependencyNotInstalled(String dependencyName, String dependencyPackageName) { events.add("dependencyNotInstalled " + dependencyName + " " + dependencyPackageName); }
    public void onEquipmentPaused() { events.add("paused"); }
    public void onEquipmentResumed() { events.add("resumed"); }
    public void onEquipmentStopped() { events.add("stopped"); }
    /**
     * Only the feature is recorded; the value is dropped.
     */
    public void onEquipmentChangedFeatureData(Equipment.EQUIPMENT_FEATURE feature, float value) { events.add("changed " + feature); }
    public void onEquipmentReadyToCommunicate() { events.add("ready"); }
    public void onStartTraining() { events.add("startTraining"); }
}
