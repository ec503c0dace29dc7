/*
 * Checks how RFLKT_Helper reads button state from a display-state packet. For this product a
 * cleared bit marks a held button.
 */
package com.ralrevio.connector.conn.characteristics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrevio.common.display.DisplayButtonPosition;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic.Type;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.packets.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RFLKT_HelperTest {

    @Test
    public void aHeldButtonReadsPressed() {
        // The stub observer reports an RFLKT+ product, a 20-byte packet limit and no BTLE device,
        // which is all the helper needs to parse this packet.
        RFLKT_Helper helper = new RFLKT_Helper(new ControlPointHelper.Observer() {
            public Capability getCurrentCapability(Capability.CapabilityType capabilityType) { return null; }
            public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) { }
            public ProductType getProductType() { return ProductType.WAHOO_RFLKT_PLUS; }
            public boolean isConnected() { return true; }
            public int getMaxPacketSize() { return 20; }
            public BTLEDevice getBtleDevice() { return null; }
        }, Type.DISPLAY_CONTROL_POINT, Type.DATA_TRANSFER_CONTROL_POINT, RuntimeEnvironment.getApplication());

        // display state: timestamp 1, page 0, button bits; an RFLKT clears the bit of a held button
        helper.processPacket(Packet.create(Type.DISPLAY_CONTROL_POINT, new byte[]{0x01, 1, 0, 0, (byte) 0xFE, 0x00}));

        // 0xFE clears only bit 0, so the button on that bit, NORTH_EAST, reads pressed.
        assertTrue(helper.isButtonPressed(DisplayButtonPosition.NORTH_EAST));
        // NORTH_WEST's bit is still set, so it reads not pressed.
        assertFalse(helper.isButtonPressed(DisplayButtonPosition.NORTH_WEST));
    }
}
