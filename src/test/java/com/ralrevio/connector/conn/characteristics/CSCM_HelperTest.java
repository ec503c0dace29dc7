package com.ralrevio.connector.conn.characteristics;

import static org.junit.Assert.assertEquals;

import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic.Type;
import com.ralrevio.connector.packets.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CSCM_HelperTest {

    /** A CSC measurement with wheel and crank data, as the sensor notifies it. */
    private static Packet csc(long wheelRevs, int crankRevs, int ticks) {
        byte[] b = {3, (byte) wheelRevs, (byte) (wheelRevs >> 8), (byte) (wheelRevs >> 16), (byte) (wheelRevs >> 24),
                (byte) ticks, (byte) (ticks >> 8), (byte) crankRevs, (byte) (crankRevs >> 8), (byte) ticks, (byte) (ticks >> 8)};
        return Packet.create(Type.CYC_SPEED_CADENCE_MEASUREMENT, b);
    }

    @Test
    public void speedsFollowTheCountersAcrossRolloverAndSpikesAreDropped() {
        CSCM_Helper helper = new CSCM_Helper(new CharacteristicHelper.Observer() {
            public Capability getCurrentCapability(Capability.CapabilityType capabilityType) { return null; }
            public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) { }
            public ProductType getProductType() { return ProductType.GENERIC_BIKE_SPEED_CADENCE; }
            public boolean isConnected() { return true; }
        });
        helper.processPacket(csc(0xFFFFFFFEL, 65534, 64512));
        assertEquals(0, helper.getCrankRevsData().getCrankSpeed().asRpm(), 0);

        // counters and event time all wrap: 4 wheel and 2 crank revolutions in 1024 ticks (1 s)
        helper.processPacket(csc(2, 0, 0));
        assertEquals(120, helper.getCrankRevsData().getCrankSpeed().asRpm(), 1e-9);
        assertEquals(2, helper.getCrankRevsData().getAccumulatedCrankRevs());
        assertEquals(240, helper.getWheelRevsData().getWheelSpeed().asRpm(), 1e-9);
        assertEquals(4, helper.getWheelRevsData().getAccumulatedWheelRevs());
        assertEquals(1000, helper.getAccumCrankRevsPeriodMs());

        // 10 crank revolutions in a second (600 rpm) is over the 255 rpm limit: the cadence keeps
        // its last sample while the wheel goes on
        helper.processPacket(csc(6, 10, 1024));
        assertEquals(120, helper.getCrankRevsData().getCrankSpeed().asRpm(), 1e-9);
        assertEquals(2, helper.getCrankRevsData().getAccumulatedCrankRevs());
        assertEquals(8, helper.getWheelRevsData().getAccumulatedWheelRevs());
    }
}
