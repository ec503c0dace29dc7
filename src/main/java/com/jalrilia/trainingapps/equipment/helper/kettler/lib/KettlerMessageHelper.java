/*
 * Builds outgoing frames for the equipment protocol and turns incoming byte streams back into
 * decoded messages for a listener. Sending runs getMessage and then makeMessage, which lays out a
 * 2-byte message id, a 1-byte subfunction, a 2-byte length and the data, takes a checksum over
 * those raw bytes, escapes control bytes with messageEncode, and wraps the result between a start
 * byte and an end byte followed by the two checksum bytes. Receiving runs onDeviceData, which
 * appends each chunk to the shared buffer mReceiveBytes, cuts out the complete frames it finds and
 * keeps the rest for the next call. processData then unescapes each frame, reads its header and
 * passes id, subfunction and payload to the listener. The constructor fills the two lookup tables
 * that map enum values to wire bytes, and the listener must be set before data arrives, otherwise
 * parsed frames are dropped.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler.lib;

import android.util.Log;

import com.jalrilia.api.helper.util.CRCCCITTKermit16b;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class KettlerMessageHelper {

    private static final String TAG = KettlerMessageHelper.class.getSimpleName();

    /**
     * Created eagerly, so both lookup tables are filled before the first getInstance call returns.
     */
    private static KettlerMessageHelper mInstance = new KettlerMessageHelper();
    public static KettlerMessageHelper getInstance()
    {
        return mInstance;
    }

    /**
     * Appended after the random salt to form the input that getAuthentificationMessage hashes.
     */
    private static final byte[] SECRET = {};

    /**
     * Each value maps to a 2-byte wire id in createMessageIds; the ROWER_ values map to empty
     * arrays.
     */
    public enum MESSAGE_ID
    {
        AUTHENTIFICATION,
        FIRMWARE_VERSION,
        DEVICE_STATE,
        DEVICE_BRAKE_MODE,
        PULSE,
        RPM,
        POWER_TARGET,
        POWER_CURRENT,
        POWER_MIN,
        POWER_MAX,
        DISTANCE,
        ENERGY,
        DEVICE_NAME,
        SERIAL_NUMBER,
        ARTICLE_NUMBER,
        CALIBRATION_VERSION,
        DEVICE_TYPE,
        DEVICE_IDENTIFIER,
        POWER_RANGE,
        BRAKE_LEVEL,
        BRAKE_LEVEL_MIN,
        BRAKE_LEVEL_MAX,
        INCLINATION_TARGET,
        INCLINATION_CURRENT,
        INCLINATION_MIN,
        INCLINATION_MAX,
        SPEED_TARGET,
        SPEED_CURRENT,
        SPEED_MIN,
        SPEED_MAX,
        SPEED,
        START_STOP,
        ROWER_SETUP,
        ROWER_BRAKE_LEVEL,
        ROWER_MIN_BRAKE_LEVEL,
        ROWER_MAX_BRAKE_LEVEL,
        ROWER_AUX_VALUES,
        ROWER_STATUS,
    }

    /**
     * Each value maps to one wire byte, from 0x01 to 0x06, in createSubfunctions.
     */
    public enum SUBFUNCTION
    {
        READ,
        WRITE,
        ANSWER,
        STATUS,
        ERROR,
        RESET
    }

    /**
     * Pairs a framing byte with the byte that stands for it after a DLE prefix. For example, 0x02
     * is sent as 0x10 0x22.
     */
    public static class CONTROL_BYTES
    {
        private byte mValue;
        private byte mEscapedValue;

        public CONTROL_BYTES(byte value, byte escapedValue)
        {
            mValue = value;
            mEscapedValue = escapedValue;
        }

        public byte getValue()
        {
            return mValue;
        }

        /**
         * Returns a new one-element array on each call so it can be passed straight to
         * System.arraycopy.
         */
        public byte[] getValueArray()
        {
            byte[] value = {mValue};
            return value;
        }

        public byte getEscapedValue()
        {
            return mEscapedValue;
        }
    }

    public static final CONTROL_BYTES CONTROL_BYTES_START = new CONTROL_BYTES((byte)0x02, (byte)0x22);   // ^B
    public static final CONTROL_BYTES CONTROL_BYTES_END = new CONTROL_BYTES((byte)0x03, (byte)0x23);     // ^C
    public static final CONTROL_BYTES CONTROL_BYTES_DLE = new CONTROL_BYTES((byte)0x10, (byte)0x30);     // ^P

    /**
     * Field sizes in bytes. A frame is start(1), id(2), subfunction(1), length(2), payload,
     * end(1), checksum(2).
     */
    private final int CONTROL_BYTES_LENGTH = 1;
    private final int PAYLOAD_LENGTH = 2;
    private final int MESSAGE_ID_LENGTH = 2;
    private final int SUBFUNCTION_LENGTH = 1;
    private final int CHECKSUM_LENGTH = 2;

    /**
     * Searched by linear scan in findMessageId, which compares the wire bytes by content.
     */
    private HashMap<MESSAGE_ID, byte[]> mMessageIdValues = new HashMap<>();
    private HashMap<SUBFUNCTION, Byte> mSubfunctionValues = new HashMap<>();

    /**
     * Bytes received but not yet consumed as part of a complete frame; null until the first chunk
     * arrives.
     */
    private byte[] mReceiveBytes = null;

    private KettlerMessageHelperListener mKettlerMessageHelperListener;

    private KettlerMessageHelper()
    {
        createMessageIds();
        createSubfunctions();
    }

    /**
     * Compares with Arrays.equals, so any array holding the same two bytes matches. An unknown id
     * returns null, and processData then drops the message.
     */
    public MESSAGE_ID findMessageId(byte[] value)
    {
        for (HashMap.Entry<MESSAGE_ID, byte[]> entry : mMessageIdValues.entrySet()) {

            if (Arrays.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }

        return null;
    }

    private void createMessageIds()
    {
        mMessageIdValues.put(MESSAGE_ID.AUTHENTIFICATION, new byte[]{0x00, 0x01});

        mMessageIdValues.put(MESSAGE_ID.FIRMWARE_VERSION, new byte[]{0x00, 0x02});

        mMessageIdValues.put(MESSAGE_ID.DEVICE_STATE, new byte[]{0x00, 0x06});

        mMessageIdValues.put(MESSAGE_ID.DEVICE_BRAKE_MODE, new byte[]{0x00, 0x07});

        mMessageIdValues.put(MESSAGE_ID.PULSE, new byte[]{0x00, 0x08});

        mMessageIdValues.put(MESSAGE_ID.RPM, new byte[]{0x00, 0x09});

        mMessageIdValues.put(MESSAGE_ID.POWER_TARGET, new byte[]{0x00, 0x0A});

        mMessageIdValues.put(MESSAGE_ID.POWER_CURRENT, new byte[]{0x00, 0x0B});

        mMessageIdValues.put(MESSAGE_ID.POWER_MIN, new byte[]{0x00, 0x0C});

        mMessageIdValues.put(MESSAGE_ID.POWER_MAX, new byte[]{0x00, 0x0D});

        mMessageIdValues.put(MESSAGE_ID.SPEED, new byte[]{0x00, 0x0E});

        mMessageIdValues.put(MESSAGE_ID.DISTANCE, new byte[]{0x00, 0x0F});

        mMessageIdValues.put(MESSAGE_ID.ENERGY, new byte[]{0x00, 0x10});

        mMessageIdValues.put(MESSAGE_ID.DEVICE_NAME, new byte[]{0x00, 0x14});

        mMessageIdValues.put(MESSAGE_ID.SERIAL_NUMBER, new byte[]{0x00, 0x15});

        mMessageIdValues.put(MESSAGE_ID.ARTICLE_NUMBER, new byte[]{0x00, 0x16});

        mMessageIdValues.put(MESSAGE_ID.CALIBRATION_VERSION, new byte[]{0x00, 0x17});

        mMessageIdValues.put(MESSAGE_ID.DEVICE_TYPE, new byte[]{0x00, 0x18});

        mMessageIdValues.put(MESSAGE_ID.DEVICE_IDENTIFIER, new byte[]{0x00, 0x19});

        mMessageIdValues.put(MESSAGE_ID.POWER_RANGE, new byte[]{0x00, 0x1A});

        mMessageIdValues.put(MESSAGE_ID.BRAKE_LEVEL, new byte[]{0x00, 0x1B});

        mMessageIdValues.put(MESSAGE_ID.BRAKE_LEVEL_MIN, new byte[]{0x00, 0x1C});

        mMessageIdValues.put(MESSAGE_ID.BRAKE_LEVEL_MAX, new byte[]{0x00, 0x1D});

        mMessageIdValues.put(MESSAGE_ID.INCLINATION_TARGET, new byte[]{0x00, 0x1E});

        mMessageIdValues.put(MESSAGE_ID.INCLINATION_CURRENT, new byte[]{0x00, 0x1F});

        mMessageIdValues.put(MESSAGE_ID.INCLINATION_MIN, new byte[]{0x00, 0x20});

        mMessageIdValues.put(MESSAGE_ID.INCLINATION_MAX, new byte[]{0x00, 0x21});

        mMessageIdValues.put(MESSAGE_ID.SPEED_TARGET, new byte[]{0x00, 0x22});

        mMessageIdValues.put(MESSAGE_ID.SPEED_CURRENT, new byte[]{0x00, 0x23});

        mMessageIdValues.put(MESSAGE_ID.SPEED_MIN, new byte[]{0x00, 0x24});

        mMessageIdValues.put(MESSAGE_ID.SPEED_MAX, new byte[]{0x00, 0x25});

        mMessageIdValues.put(MESSAGE_ID.START_STOP, new byte[]{0x00, 0x26});

        // Empty arrays, so Arrays.equals never matches them against the 2-byte id read from an
        // incoming frame.
        mMessageIdValues.put(MESSAGE_ID.ROWER_SETUP, new byte[]{});

        mMessageIdValues.put(MESSAGE_ID.ROWER_BRAKE_LEVEL, new byte[]{});

        mMessageIdValues.put(MESSAGE_ID.ROWER_MIN_BRAKE_LEVEL, new byte[]{});

        mMessageIdValues.put(MESSAGE_ID.ROWER_MAX_BRAKE_LEVEL, new byte[]{});

        mMessageIdValues.put(MESSAGE_ID.ROWER_AUX_VALUES, new byte[]{});

        mMessageIdValues.put(MESSAGE_ID.ROWER_STATUS, new byte[]{});
    }

    /**
     * The Byte from the map is unboxed, so this compares numeric values. Any byte outside
     * 0x01–0x06 returns null.
     */
    public SUBFUNCTION findSubfunction(byte value)
    {
        for (HashMap.Entry<SUBFUNCTION, Byte> entry : mSubfunctionValues.entrySet()) {

            if (value == entry.getValue()) {
                return entry.getKey();
            }
        }

        return null;
    }

    private void createSubfunctions()
    {
        mSubfunctionValues.put(SUBFUNCTION.READ, (byte)0x01);

        mSubfunctionValues.put(SUBFUNCTION.WRITE, (byte)0x02);

        mSubfunctionValues.put(SUBFUNCTION.ANSWER, (byte)0x03);

        mSubfunctionValues.put(SUBFUNCTION.STATUS, (byte)0x04);

        mSubfunctionValues.put(SUBFUNCTION.ERROR, (byte)0x05);

        mSubfunctionValues.put(SUBFUNCTION.RESET, (byte)0x06);
    }

    /**
     * Produces the salt followed by the digest of salt plus SECRET, so the receiver can recompute
     * the digest from the salt it is sent. If getMd5 returns null, the result is empty and the
     * authentication frame goes out with no payload.
     */
    private static byte[] getAuthentificationMessage()
    {
        byte[] saltRandomBytes = getSaltRandomBytes();
        byte[] helpArray = new byte[SECRET.length + saltRandomBytes.length];

        System.arraycopy(saltRandomBytes, 0, helpArray, 0, saltRandomBytes.length);
        System.arraycopy(SECRET, 0, helpArray, saltRandomBytes.length, SECRET.length);

        byte[] md5bytes = getMd5(helpArray);

        if (md5bytes == null)
        {
            return new byte[0];
        }

        byte[] result = new byte[saltRandomBytes.length + md5bytes.length];

        System.arraycopy(saltRandomBytes, 0, result, 0, saltRandomBytes.length);
        System.arraycopy(md5bytes, 0, result, saltRandomBytes.length, md5bytes.length);

        return result;
    }

    /**
     * Returns null when messageId or subfunction is not a key, including null. For example, PULSE
     * with READ and no data gives the body 00 08 01 00 00, which contains no control bytes, so the
     * frame is 9 bytes: 02 00 08 01 00 00 03 followed by the two checksum bytes.
     */
    private byte[] makeMessage(MESSAGE_ID messageId, SUBFUNCTION subfunction, byte[] data)
    {
        byte[] result = null;

        if (mMessageIdValues.containsKey(messageId)
            && mSubfunctionValues.containsKey(subfunction))
        {
            //encode payload length as value has type UInt16
            int length = messageEncode(data).length;
            // The length counts data after escaping, so data {0x10} gives a length byte of 2. The
            // high byte is always 0x00 and only the low 8 bits of the length are kept.
            byte[] payloadLength = {0x00, (byte)length};

            // The checksum covers the unescaped id, subfunction, length and data, before any DLE
            // bytes are inserted.
            byte[] checkSum = calculateChecksum(messageId, subfunction, data, payloadLength);

            byte[] array = new byte[MESSAGE_ID_LENGTH + SUBFUNCTION_LENGTH + PAYLOAD_LENGTH + data.length];

            System.arraycopy(mMessageIdValues.get(messageId), 0, array, 0, MESSAGE_ID_LENGTH);
            System.arraycopy(new byte[]{mSubfunctionValues.get(subfunction)}, 0, array, MESSAGE_ID_LENGTH, SUBFUNCTION_LENGTH);
            System.arraycopy(payloadLength, 0, array, MESSAGE_ID_LENGTH + SUBFUNCTION_LENGTH, PAYLOAD_LENGTH);
            System.arraycopy(data, 0, array, MESSAGE_ID_LENGTH + SUBFUNCTION_LENGTH + PAYLOAD_LENGTH, data.length);

            // The whole header is escaped together with the data, so header bytes equal to 0x02,
            // 0x03 or 0x10 are escaped too. For example, ENERGY's id 00 10 is sent as 00 10 30.
            array = messageEncode(array);

            // The total is the start byte, the end byte, the escaped body and two checksum bytes.
            result = new byte[CONTROL_BYTES_START.getValueArray().length + CONTROL_BYTES_END.getValueArray().length + array.length + CHECKSUM_LENGTH];

            System.arraycopy(CONTROL_BYTES_START.getValueArray(), 0, result, 0, CONTROL_BYTES_LENGTH);
            System.arraycopy(array, 0, result, 0 + 1, array.length);
            System.arraycopy(CONTROL_BYTES_END.getValueArray(), 0, result, array.length + 1, CONTROL_BYTES_LENGTH);
            // The checksum comes after the end byte and is not escaped; onDeviceData relies on
            // exactly two bytes following the end byte.
            System.arraycopy(checkSum, 0, result, array.length + 2, checkSum.length);
        }

        return result;
    }

    /**
     * Lays out the same bytes that makeMessage writes before escaping. intToByteArray keeps the
     * low 16 bits of the crcb result, high byte first. Unknown keys give an empty array.
     */
    private byte[] calculateChecksum(MESSAGE_ID messageId, SUBFUNCTION subfunction, byte[] data, byte[] payloadLength)
    {
        byte[] result = null;

        if (mMessageIdValues.containsKey(messageId) && mSubfunctionValues.containsKey(subfunction))
        {
            byte[] array = new byte[MESSAGE_ID_LENGTH + SUBFUNCTION_LENGTH + payloadLength.length + data.length];

            System.arraycopy(mMessageIdValues.get(messageId), 0, array, 0, MESSAGE_ID_LENGTH);
            System.arraycopy(new byte[]{mSubfunctionValues.get(subfunction)}, 0, array, MESSAGE_ID_LENGTH, SUBFUNCTION_LENGTH);
            System.arraycopy(payloadLength, 0, array, MESSAGE_ID_LENGTH + SUBFUNCTION_LENGTH, payloadLength.length);
            System.arraycopy(data, 0, array, MESSAGE_ID_LENGTH + SUBFUNCTION_LENGTH + payloadLength.length, data.length);

            result = intToByteArray(CRCCCITTKermit16b.crcb(array));
        }
        else
        {
            result = new byte[0];
        }

        return result;
    }

    /**
     * Public entry point that returns a complete frame ready to send, or null for a null id or
     * subfunction. A null data argument is sent as an empty payload.
     */
    public byte[] getMessage(MESSAGE_ID messageId, SUBFUNCTION subfunction, byte[] data)
    {
        // Authentication is sent as READ with the random salt as payload, followed by
        //  the MD5 of the salt combined with the secret value
        if (messageId == MESSAGE_ID.AUTHENTIFICATION)
        {
            subfunction = SUBFUNCTION.READ;
            data = getAuthentificationMessage();
        }

        if (data == null)
        {
            data = new byte[0];
        }

        return makeMessage(messageId, subfunction, data);
    }

    /**
     * Replaces each 0x02, 0x03 and 0x10 with 0x10 followed by its escaped value and passes other
     * bytes through unchanged. For example, 01 02 10 becomes 01 10 22 10 30.
     */
    private static byte[] messageEncode(byte[] message)
    {
        List<Byte> byteList = new ArrayList<>();

        for (int i = 0; i < message.length; ++i)
        {
            byte next = message[i];

            if (next == CONTROL_BYTES_START.getValue()
                || next == CONTROL_BYTES_END.getValue()
                || next == CONTROL_BYTES_DLE.getValue())
            {
                byteList.add(CONTROL_BYTES_DLE.getValue());

                if (next == CONTROL_BYTES_START.getValue())
                {
                    byteList.add(CONTROL_BYTES_START.getEscapedValue());
                }
                else if (next == CONTROL_BYTES_END.getValue())
                {
                    byteList.add(CONTROL_BYTES_END.getEscapedValue());
                }
                else if (next == CONTROL_BYTES_DLE.getValue())
                {
                    byteList.add(CONTROL_BYTES_DLE.getEscapedValue());
                }
            }
            else
            {
                byteList.add(next);
            }
        }

        byte[] result = new byte[byteList.size()];

        for (int i = 0; i < byteList.size(); ++i)
        {
            result[i] = byteList.get(i);
        }

        return result;
    }

    /**
     * Reverses messageEncode. A DLE byte enters the first branch but matches none of the inner
     * cases, so it is dropped. The following 0x22, 0x23 or 0x30, seen with prev equal to DLE,
     * becomes 0x02, 0x03 or 0x10. For example, 01 10 22 10 30 decodes to 01 02 10. Unescaped start
     * and end bytes pass through, which is why processData skips one leading byte.
     */
    private static byte[] messageDecode(byte[] message)
    {
        List<Byte> byteList = new ArrayList<Byte>();

        byte prev = -1;

        for (int i = 0; i < message.length; ++i)
        {
            byte next = message[i];

            if ((prev != -1
                    && prev == CONTROL_BYTES_DLE.getValue()
                    && (next == CONTROL_BYTES_START.getEscapedValue()
                            || next == CONTROL_BYTES_END.getEscapedValue()
                            || next == CONTROL_BYTES_DLE.getEscapedValue()
                        )
                )
                || next == CONTROL_BYTES_DLE.getValue())
            {
                if (next == CONTROL_BYTES_START.getEscapedValue())
                {
                    byteList.add(CONTROL_BYTES_START.getValue());
                }
                else if (next == CONTROL_BYTES_END.getEscapedValue())
                {
                    byteList.add(CONTROL_BYTES_END.getValue());
                }
                else if (next == CONTROL_BYTES_DLE.getEscapedValue())
                {
                    byteList.add(CONTROL_BYTES_DLE.getValue());
                }
            }
            else
            {
                byteList.add(next);
            }

            prev = next;
        }

        byte[] result = new byte[byteList.size()];

        for (int i = 0; i < byteList.size(); ++i)
        {
            result[i] = byteList.get(i);
        }

        return result;
    }

    /**
     * Digests the array with the algorithm named in the getInstance call. If that algorithm is
     * unavailable, it logs the error and returns null, which getAuthentificationMessage turns into
     * an empty payload.
     */
    private static byte[] getMd5(byte[] array)
    {
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("");
            md5.update(array);

            return md5.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.e("Error", e.getMessage());
            return null;
        }
    }

    /**
     * A new SecureRandom supplies two fresh salt bytes for every authentication message.
     */
    private static byte[] getSaltRandomBytes()
    {
        byte[] random = new byte[2];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(random);

        return random;
    }

    /**
     * Accepts chunks of any size and joins frames that arrive split across calls. A 0x02 always
     * resets the start position, so noise before a later start byte is skipped, and an end byte
     * counts only after a start. For example, with the 9-byte buffer 02 00 08 01 00 00 03 c1 c2,
     * the start is 0 and the end is 6, and 6+2+1 is not greater than 9, so all 9 bytes form one
     * frame and lastEndPos becomes 9.
     */
    public void onDeviceData(byte[] data)
    {
        if (mReceiveBytes == null)
        {
            mReceiveBytes = data;
        }
        else
        {
            byte[] result = new byte[mReceiveBytes.length + data.length];

            System.arraycopy(mReceiveBytes, 0, result, 0, mReceiveBytes.length);
            System.arraycopy(data, 0, result, mReceiveBytes.length, data.length);

            mReceiveBytes = result;
        }

        // Check how much data we got
        // Get next message until complete
        List<byte[]> returnList = new ArrayList<>();

        // Index of the first byte not yet consumed. Bytes before it are discarded, including noise
        // that came before a completed frame.
        int lastEndPos = 0;
        int startPos = -1;
        int endPos = -1;

        for (int i = 0; i < mReceiveBytes.length; ++i)
        {
            if (mReceiveBytes[i] == CONTROL_BYTES_START.getValue())
            {
                startPos = i;
            }
            else if (mReceiveBytes[i] == CONTROL_BYTES_END.getValue() && startPos >= 0)
            {
                endPos = i;
            }

            // We don't have a beginning and ending yet
            if (startPos == -1 || endPos == -1)
            {
                continue;
            }

            // Size beyond array
            if (endPos + CHECKSUM_LENGTH + CONTROL_BYTES_LENGTH > mReceiveBytes.length)
            {
                continue;
            }

            // Covers the start byte through the end byte plus the checksum bytes: 6 - 0 + 2 + 1 =
            // 9 in the example above.
            int size = endPos - startPos + CHECKSUM_LENGTH + CONTROL_BYTES_LENGTH;

            byte[] messagePart = new byte[size];
            System.arraycopy(mReceiveBytes, startPos, messagePart, 0, size);

            if (size > 0)
            {
                returnList.add(messagePart);
            }

            // First byte after the end byte and checksum of this message
            lastEndPos = endPos + CONTROL_BYTES_LENGTH + CHECKSUM_LENGTH;
            startPos = -1;
            endPos = -1;
        }

        if (lastEndPos < 0)
        {
            lastEndPos = 0;
        }

        // Remove the complete messages from the cached bytes
        byte[] result = new byte[mReceiveBytes.length - lastEndPos];
        // Keeps the unconsumed tail, such as a partial frame, so the next chunk is appended to it.
        System.arraycopy(mReceiveBytes, lastEndPos, result, 0, result.length);
        mReceiveBytes = result;

        // Frames are dispatched in arrival order, only after the buffer has been trimmed.
        if (returnList.size() > 0)
        {
            for (byte[] messageBytes: returnList)
            {
                processData(messageBytes);
            }
        }
    }

    /**
     * Drops a frame without a callback if it is shorter than the header, if its declared payload
     * runs past the decoded bytes, or if its id or subfunction is unknown. A zero length yields a
     * null payload rather than an empty array.
     */
    private void processData(byte[] data)
    {
        byte[] decodedData = messageDecode(data);

        // 1 + 2 + 1 + 2 = 6, the offset of the first payload byte, counting the leading start
        // byte.
        final int headerLength = CONTROL_BYTES_LENGTH + MESSAGE_ID_LENGTH + SUBFUNCTION_LENGTH + PAYLOAD_LENGTH;

        if (decodedData.length < headerLength)
        {
            Log.w(TAG, "Discarding message shorter than its header");
            return;
        }

        byte[] messageIdBytes = new byte[MESSAGE_ID_LENGTH];
        System.arraycopy(decodedData, CONTROL_BYTES_LENGTH, messageIdBytes, 0, MESSAGE_ID_LENGTH);
        MESSAGE_ID messageId = findMessageId(messageIdBytes);

        byte[] subfunctionBytes = new byte[SUBFUNCTION_LENGTH];
        System.arraycopy(decodedData, CONTROL_BYTES_LENGTH + MESSAGE_ID_LENGTH, subfunctionBytes, 0, SUBFUNCTION_LENGTH);
        SUBFUNCTION subfunction = findSubfunction(subfunctionBytes[0]);

        byte[] payloadLengthBytes = new byte[PAYLOAD_LENGTH];
        System.arraycopy(decodedData, CONTROL_BYTES_LENGTH + MESSAGE_ID_LENGTH + SUBFUNCTION_LENGTH, payloadLengthBytes, 0, PAYLOAD_LENGTH);
        int payloadLength = byteArrayToInt(payloadLengthBytes);

        // The bytes after the header also include the end byte and two checksum bytes. A 2-byte
        // payload therefore decodes to an 11-byte frame, and 11 - 6 = 5 leaves room for it.
        if (payloadLength > decodedData.length - headerLength)
        {
            Log.w(TAG, "Discarding message with payload length beyond message size");
            return;
        }

        byte[] payloadBytes = null;

        if (payloadLength > 0)
        {
            payloadBytes = new byte[payloadLength];
            System.arraycopy(decodedData, CONTROL_BYTES_LENGTH + MESSAGE_ID_LENGTH + SUBFUNCTION_LENGTH + PAYLOAD_LENGTH, payloadBytes, 0, payloadLength);
        }

        if (mKettlerMessageHelperListener != null
            && messageId != null
                && subfunction != null
        )
        {
            mKettlerMessageHelperListener.onMessage(messageId, subfunction, payloadBytes);
        }
    }

    /**
     * Reads an unsigned big-endian value. For example, {0x01, 0x2C} gives 300 and a single byte
     * gives 0–255. Any other length gives 0.
     */
    static int byteArrayToInt(byte[] bytes) {
        if (bytes.length == 2)
        {
            return (bytes[1] & 0xFF) | ((bytes[0] & 0xFF) << 8);
        }
        else if (bytes.length == 1)
        {
            return bytes[0] & 0xFF;
        }

        return 0;
    }

    /**
     * Holds a single listener, and each call replaces it; passing null stops dispatch.
     */
    void setKettlerMessageHelperListener(KettlerMessageHelperListener listener)
    {
        mKettlerMessageHelperListener = listener;
    }

    /**
     * Prints the bytes as hex separated by spaces. Integer.toHexString sign-extends, so 0xF0
     * prints as fffffff0.
     */
    public static void logByteArray(String message, byte[] data)
    {
        StringBuilder returnString = new StringBuilder();

        for (byte d : data)
        {
            if (!returnString.toString().equals(""))
            {
                returnString.append(" ");
            }

            returnString.append(Integer.toHexString(d));
        }

        Log.d("KETTCRASH", message + returnString);
    }

    /**
     * Keeps the low 16 bits, high byte first, so 0x1234 gives {0x12, 0x34}; this is the inverse of
     * byteArrayToInt for 2 bytes.
     */
    public byte[] intToByteArray(int value)
    {
        return new byte[] {(byte)(value >>> 8), (byte)value};
    }

    /**
     * Keeps only the low 8 bits, so 300 gives {0x2C}.
     */
    public byte[] intToByteArrayUInt8(int value)
    {
        return new byte[] {(byte)value};
    }
}
