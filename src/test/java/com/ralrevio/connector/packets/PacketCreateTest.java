/*
 * Decodes raw characteristic payloads through Packet.create and its typed variants and checks the
 * fields of the resulting packets. It also encodes requests through the packet classes' static
 * encoders, then checks their bytes or feeds them back through the factory. Payloads are built
 * with the b helper, so unsigned byte values can be written as plain ints. Several cases check
 * that an unknown op code or result code gives null rather than a packet. One test changes the
 * default time zone and restores it in a finally block.
 */
package com.ralrevio.connector.packets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.BikeTorque;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.capabilities.bolt.BoltShare;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic.Type;
import com.ralrevio.connector.data.BTLEDataStream;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.cfg.BBoltTimeInfoImplem;
import com.ralrevio.connector.packets.bolt.cfg.BCompCfgPacket;
import com.ralrevio.connector.packets.bolt.share.BDeleteShareSitePacket;
import com.ralrevio.connector.packets.bolt.wifi.BConnectHiddenWifiCodec;
import com.ralrevio.connector.packets.bolt.wifi.BForgetWifiPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmf.CPMCPF_Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.dcp.response.DCPR_DatePacket;
import com.ralrevio.connector.packets.dtcp.response.DTCPR_InitDataTransferPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPE_ItemUploadPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_ItemUploadPacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCPR_RequestSupportedWorkoutPacket;
import com.ralrevio.connector.packets.hcp.HCPR_SetModePacket;
import com.ralrevio.connector.packets.mam.MAM_Packet;
import com.ralrevio.connector.packets.mam.MAM_XCountInfo;
import com.ralrevio.connector.packets.txcp.TXCP_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PacketCreateTest {

    /**
     * Narrows each int to a byte, keeping its bit pattern, so 0xFB becomes the byte -5.
     */
    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    @Test
    public void powerMeasurementDecodesTheFlaggedFields() {
        // flags: balance + left, crank revs, energy; 250 W, 101/2 %, 300 revs at tick 2048, 12 kJ
        byte[] data = b(0x23, 0x08, 250, 0, 101, 0x2C, 0x01, 0x00, 0x08, 12, 0);
        // A false second argument selects the full decode; the legacy path is checked in its own
        // test below.
        CPMM_Packet p = Packet.create_CPMM_Packet(data, false);

        assertEquals(250, p.getPowerWatts(), 0);
        assertEquals(50.5f, p.getPedalPowerBalancePercent(), 0);
        assertTrue(p.isPowerBalanceKnownLeft());
        // The bytes 0x2C, 0x01 give 300 and 0x00, 0x08 give 2048, both read low byte first.
        assertEquals(300, p.getCrankRevs());
        assertEquals(2048, p.getCrankRevsTicks());
        // Crank event time counts in 1/1024 s, so the 16-bit counter wraps after 65536 / 1024 = 64
        // s, reported as 64000 ms.
        assertEquals(1024, p.getCrankRevsTicksPerSecond());
        assertEquals(64000, p.getCrankRevsTickRolloverMs());
        assertEquals(12, p.getAccumEnergyKj());
        assertFalse(p.hasWheelRevs());
        // An absent field reads -1 rather than 0.
        assertEquals(-1, p.getWheelRevs());
        assertFalse(p.hasAccumTorque());
    }

    @Test
    public void powerMeasurementWheelTorqueAndPackedAngles() {
        // flags: torque (wheel source), wheel revs, extreme angles; -5 W
        byte[] data = b(0x14, 0x01, 0xFB, 0xFF, 0x40, 0x00, 0xFF, 0xFF, 0xFF, 0xFF, 0x10, 0x00, 0x68, 0x41, 0x01);
        CPMM_Packet p = Packet.create_CPMM_Packet(data, false);

        // The bytes 0xFB, 0xFF are read as a signed 16-bit value, giving -5.
        assertEquals(-5, p.getPowerWatts(), 0);
        assertEquals(64, p.getAccumTorque_1_32Nm());
        // Flag bit 3 (0x08) is clear in 0x14, and this gives the wheel as the torque source.
        assertEquals(BikeTorque.TorqueSource.WHEEL, p.getAccumTorqueSource());
        // Wheel revolutions are an unsigned 32-bit count, so all bits set gives 4294967295 rather
        // than -1.
        assertEquals(0xFFFFFFFFL, p.getWheelRevs());
        assertEquals(16, p.getWheelRevsTicks());
        assertEquals(2048, p.getWheelRevsTicksPerSecond());
        // Wheel event time counts in 1/2048 s, so the 16-bit counter wraps every 65536 / 2048 = 32
        // s.
        assertEquals(32000, p.getWheelRevsTickRolloverMs());
        // The three angle bytes form 0x014168, read low byte first. The low 12 bits, 0x168 = 360,
        // give the maximum and the high 12 bits, 0x014 = 20, give the minimum.
        assertEquals(360, p.getExtremeAngleMaxDeg());
        assertEquals(20, p.getExtremeAngleMinDeg());
    }

    @Test
    public void legacyPowerMeasurementKeepsOnlyThePower() {
        // These are the same bytes as the first test, but with the legacy flag set only the power
        // is decoded, even though the flags announce more fields.
        CPMM_Packet p = Packet.create_CPMM_Packet(b(0x23, 0x08, 250, 0, 101, 0x2C, 0x01, 0x00, 0x08, 12, 0), true);
        assertEquals(250, p.getPowerWatts(), 0);
        assertFalse(p.hasPedalPowerBalance());
        assertFalse(p.hasCrankRevs());
    }

    @Test
    public void powerFeatureReportsCrankLengthAndOffsetCompensation() {
        // The bytes 0x00, 0x12 give the feature word 0x1200, with bits 9 and 12 set. The bytes
        // 0xFF, 0x01 give 0x01FF, which sets bits 0 to 8 but neither of those two, so both checks
        // read false.
        CPMCPF_Packet both = (CPMCPF_Packet) Packet.create(Type.CYC_POWER_METER_FEATURE, b(0x00, 0x12, 0, 0));
        assertTrue(both.isOffsetCompensationSupported());
        assertTrue(both.isSetCrankLengthSupported());
        CPMCPF_Packet none = (CPMCPF_Packet) Packet.create(Type.CYC_POWER_METER_FEATURE, b(0xFF, 0x01, 0, 0));
        assertFalse(none.isOffsetCompensationSupported());
        assertFalse(none.isSetCrankLengthSupported());
    }

    @Test
    public void wifiResponsesDecode() {
        BForgetWifiPacket.Rsp forget = (BForgetWifiPacket.Rsp) Packet.create(Type.BOLT_WIFI, b(0x06, 3, 2));
        assertEquals(3, forget.getWifiNetworkId());
        assertEquals(BoltWifi.BForgetResult.NOT_FOUND, forget.getResult());
        // an unknown result code gives no packet
        assertNull(Packet.create(Type.BOLT_WIFI, b(0x06, 3, 9)));

        BConnectHiddenWifiCodec.Rsp hidden = (BConnectHiddenWifiCodec.Rsp) Packet.create(Type.BOLT_WIFI, b(0x0D, 7, 1, 0, 3));
        assertEquals(7, hidden.getStdBlobRsp().getRequestId());
        assertEquals(BoltWifi.BConnectResult.FAILED, hidden.getConnectResult());
        // Without the trailing result byte, decoding still gives a packet, with a null connect
        // result instead of a failure.
        BConnectHiddenWifiCodec.Rsp noResult = (BConnectHiddenWifiCodec.Rsp) Packet.create(Type.BOLT_WIFI, b(0x0D, 7, 1, 0));
        assertNull(noResult.getConnectResult());
    }

    @Test
    public void shareOpCodesAreHidden() {
        assertNull(Packet.create(Type.BOLT_SHARE, b(0x01, 0x00)));
        try {
            BDeleteShareSitePacket.encodeReqRsp(BoltShare.BShareSiteType.STRAVA);
            // The test reaches this line only if encoding succeeded. The catch below takes only
            // UnsupportedOperationException, so this error escapes and fails the test.
            throw new AssertionError("encoded without op code");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void componentSettingsRoundTrip() {
        TimeZone zone = TimeZone.getTimeZone("Europe/Paris");
        TimeInstant time = TimeInstant.fromMs(1_700_000_000_000L);
        // The time zone offset in seconds is passed separately from the zone itself, and each is
        // checked on its own after the round trip.
        BoltCfg.BBoltTimeInfo sent = new BBoltTimeInfoImplem(time, zone, 3600);
        BCompCfgPacket info = (BCompCfgPacket) Packet.create(Type.BOLT_CFG,
                BCompCfgPacket.encodeReqRspV1(BoltCfg.BCompCfg.BOLT_TIME_INFO, sent, null));
        BoltCfg.BBoltTimeInfo got = (BoltCfg.BBoltTimeInfo) info.getValue();
        assertEquals(time, got.getTime());
        assertEquals("Europe/Paris", got.getTimeZone().getID());
        assertEquals(3600, got.getTimeZoneOffsetSec());

        BCompCfgPacket locale = (BCompCfgPacket) Packet.create(Type.BOLT_CFG,
                BCompCfgPacket.encodeReqRspV1(BoltCfg.BCompCfg.LOCALE, Locale.CANADA_FRENCH, null));
        assertEquals(Locale.CANADA_FRENCH, locale.getValue());

        // A leap-day date of birth, parsed from a yyyyMMdd string, must come back equal to the one
        // sent.
        TimeInstant dob = TimeInstant.fromString("yyyyMMdd", "19800229");
        BCompCfgPacket dobPacket = (BCompCfgPacket) Packet.create(Type.BOLT_CFG,
                BCompCfgPacket.encodeReqRspV1(BoltCfg.BCompCfg.DOB, dob, null));
        assertEquals(dob, dobPacket.getValue());
    }

    @Test
    public void userDataControlPointResponsesAndEvents() {
        GCUDCPR_RequestSupportedWorkoutPacket workouts = (GCUDCPR_RequestSupportedWorkoutPacket)
                Packet.create(Type.GYMCONN_FE_USER_DATA_CONTROL_POINT, b(0xFE, 0x0B, 1, 0x01, 0x01, 4, 9));
        // The vendor bytes 0x01, 0x01, read low byte first, give 257; each byte after them becomes
        // one supported workout id.
        assertEquals(Integer.valueOf(257), workouts.getVendor());
        assertEquals(Arrays.asList(4, 9), workouts.getSupportedWorkouts());

        GCUDCPR_ItemUploadPacket chunkAck = (GCUDCPR_ItemUploadPacket)
                Packet.create(Type.GYMCONN_FE_USER_DATA_CONTROL_POINT, b(0xFE, 32, 1, 0, 5));
        assertEquals(32, chunkAck.getOpCode());
        assertEquals(5, chunkAck.getSeqNumber());

        GCUDCPE_ItemUploadPacket progress = (GCUDCPE_ItemUploadPacket)
                Packet.create(Type.GYMCONN_FE_USER_DATA_CONTROL_POINT, b(0xFD, 0x0D, 40));
        assertEquals(40, progress.getUploadProgress());
    }

    @Test
    public void motionCountTrailerFollowsItsFlags() {
        // MAM flags: motion count (16 bit); X_COUNTING; count 7 at 1024; trailer: moving + incorrect
        MAM_Packet p = (MAM_Packet) Packet.create(Type.MOTION_ANALYSIS_MEASUREMENT,
                b(0x02, 5, 7, 0, 0, 4, 0x05, 0x00, 0x08, 0x00, 0x02));
        MAM_XCountInfo info = (MAM_XCountInfo) p.getActivityInfo();
        assertEquals(7, p.getMotionCount());
        assertTrue(info.hasAccumMovingTime());
        // The trailer flag byte 0x05 sets bits 0 and 2, so the correct-position time is skipped.
        // The moving time 0x0800 = 2048 and the incorrect-position time 0x0200 = 512 follow in
        // flag order.
        assertEquals(2048, info.getAccumMovingTime_1024s());
        assertFalse(info.hasAccumCorrectPosTime());
        assertEquals(512, info.getAccumIncorrectPosTime_1024s());
    }

    @Test
    public void hiddenWifiRequestSplitsIntoBlobParts() {
        Array<byte[]> parts = BConnectHiddenWifiCodec.encodeReqParts(7, "home", "secret-pass", 8);
        Array<IBlobPacket> received = new Array<>();
        for (int i = 0; i < parts.size(); i++) {
            Decoder d = new Decoder(parts.get(i));
            boolean last = i == parts.size() - 1;
            // Every part except the last starts with op 0x0B and the last one starts with 0x0C.
            // Reading that byte here leaves the decoder at the blob packet body, and the last flag
            // comes from the part's position.
            assertEquals(last ? 0x0C : 0x0B, d.uint8());
            received.add(BlobUtils.decodePacketFromRaw(d, true, last));
        }
        // The reassembled blob carries id 7, and its data holds the two strings as length-prefixed
        // strings in the order they were passed.
        IBlob blob = BlobUtils.decodeBlobFromPackets(received);
        Decoder d = new Decoder(blob.getData());
        assertEquals(Integer.valueOf(7), blob.getBlobId());
        assertEquals("home", d.stringWithLen());
        assertEquals("secret-pass", d.stringWithLen());
    }

    @Test
    public void dataTransferCarriesTheConfigCrcAndHash() throws Exception {
        byte[] req = DTCPR_InitDataTransferPacket.encodeRequest("123456789".getBytes());
        // CRC-16/CCITT-FALSE check value 0x29B1, low byte first
        assertEquals((byte) 0xB1, req[4]);
        assertEquals((byte) 0x29, req[5]);
        // The result is a 16-byte digest whose first byte, 0x90, matches the well-known MD5 test
        // vector for "abc".
        byte[] hash = BTLEDataStream.computeHash("abc".getBytes());
        assertEquals(16, hash.length);
        assertEquals((byte) 0x90, hash[0]);
    }

    @Test
    public void userDataEventWithUnlistedCodeGivesNoPacket() {
        assertNull(Packet.create(Type.GYMCONN_FE_USER_DATA_CONTROL_POINT, b(0xFD, 0x50)));
    }

    @Test
    public void setModeRequestCarriesTheModeAsOneByte() {
        assertArrayEquals(b(0x04, 3), HCPR_SetModePacket.encode(3));
    }

    @Test
    public void activityDownloadTrimsTheDiscardedTrailingSamples() {
        // summary format 0 (14 bytes) and its CRC, scheme 0 at 1 s, 160 samples in blocks of 50
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = b(0, 0, 0, 0, 0, 60, 0, 0, 0, 0, 1, 70, 0, 0, 0);
        // The CRC covers all 15 header bytes. It is appended low byte first by the two writes
        // below, and ByteArrayOutputStream.write(int) keeps only the low 8 bits of its argument.
        int crc = Decode.crc16(header);
        out.write(header, 0, header.length);
        out.write(crc);
        out.write(crc >> 8);
        // Scheme 0, then a sample interval of 1 s.
        out.write(0);
        out.write(1);
        for (int block = 0; block < 4; block++) {
            // Each block checksum starts at 101 and adds every sample byte. Each sample adds 0 +
            // 80 + 90 = 170, and only the low byte of the total is written.
            int sum = 101;
            for (int i = 0; i < (block < 3 ? 50 : 10); i++) {
                out.write(0);
                out.write(80);
                out.write(90);
                sum += 170;
            }
            out.write(sum);
        }
        // discard 158, checksum (158 + 101 + 0) & 0xFF
        out.write(158);
        // The discard count goes out as two bytes, 158 and then 0, low byte first, followed by its
        // checksum byte 3.
        out.write(0);
        out.write(3);
        TXCP_Activity activity = TXCP_Activity.decode(null, out.toByteArray());
        // Three blocks of 50 plus one of 10 give 160 samples, and 160 - 158 discarded leaves 2.
        assertEquals(2, activity.getActivitySamples().size());
    }

    @Test
    public void displayDateKeepsTheSentOffsetInDaylightSaving() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped for this test and restored in finally, so later tests in the
        // same JVM keep the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            // get-date response: 2023-07-01 12:00 UTC (709905600 s after 2001), offset +7200 s (CEST)
            DCPR_DatePacket date = (DCPR_DatePacket) Packet.create(Type.DISPLAY_CONTROL_POINT,
                    b(0x09, 0x08, 0x01, 0, 0xC0, 0x4C, 0x50, 0x2A, 0x20, 0x1C, 0, 0));
            // 12:00 UTC plus the sent 7200 s offset reads as hour 14.
            assertEquals(14, date.getDate().get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
