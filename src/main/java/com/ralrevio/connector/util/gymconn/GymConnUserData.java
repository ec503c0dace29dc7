package com.ralrevio.connector.util.gymconn;

/**
 * User data sent to gym equipment.
 */
public class GymConnUserData {

    public enum FEGender {
        MALE,
        FEMALE
    }
}
