/*
 * Checks that SmartControl refuses to build or parse frames until the SDK accepts a key: each of
 * the three calls must throw APIKeyException.
 */
package com.obsavel.sdk.smartcontrol;

import static org.junit.Assert.fail;

import com.obsavel.sdk.KineticSDK;
import com.obsavel.sdk.exceptions.APIKeyException;

import org.junit.Test;

public class SmartControlTest {

    /** The key the SDK accepts is hidden: the app's placeholder is refused and no frame passes. */
    @Test
    public void framesNeedAValidKey() throws Exception {
        try {
            KineticSDK.initialize("YOUR_KINETIC_API_KEY");
            fail("a placeholder key was accepted");
        } catch (APIKeyException expected) {
        }
        try {
            // This runs after initialize was refused, so no accepted key is in place when the
            // frame is built.
            SmartControl.SetSimulationMode(75f, 0.004f, 0.5f, 1f, 0f);
            fail("a frame was built without a key");
        } catch (APIKeyException expected) {
        }
        try {
            // Zeroed input is enough, because the test expects the key check to throw whatever the
            // frame holds.
            SmartControl.ProcessPowerData(new byte[14], new byte[]{1});
            fail("a frame was parsed without a key");
        } catch (APIKeyException expected) {
        }
    }
}
