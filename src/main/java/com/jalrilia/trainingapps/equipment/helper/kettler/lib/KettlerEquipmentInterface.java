/*
 * Callbacks that receive single values reported by a piece of training equipment. They cover
 * authentication outcome, start/stop state, speed, RPM, power, distance, energy, pulse,
 * inclination, brake level and rower readings. Each callback carries one int, except
 * onSpeedCurrent, which carries a float.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler.lib;

public interface KettlerEquipmentInterface {

    void onAuthenticationSuccess();
    void onAuthenticationError();
    void onStartStop(int startStop);

    void onSpeed(int speed);
    void onRpm(int rpm);
    void onSpeedCurrent(float speed);
    void onSpeedMax(int speedMax);
    void onSpeedMin(int speedMin);
    void onSpeedTarget(int speedTarget);

    void onPowerTarget(int power);
    void onPowerCurrent(int power);
    void onPowerMax(int powerMax);
    void onPowerMin(int powerMin);
    void onInPowerRange(int powerRange);

    void onDistance(int distance);
    void onEnergy(int energy);
    void onPulse(int pulse);
    void onInclinationCurrent(int inclinationCurrent);
    void onInclinationMin(int inclinationMin);
    void onInclinationMax(int inclinationMax);

    void onBrakeLevelMin(int level);
    void onBrakeLevelMax(int level);
    void onBrakeLevel(int level);

    void onStrokes(int strokes);

    void onRowerStatus(int rowerStatus);

    void onRowerAuxValues(int rowerAuxValues);
}
