/*
 * Describes message 65283 for pedal samples: a timestamp, the side, up to twelve normals and
 * twelve tangents, torque, cadence and efficiency. The static block builds the definition once and
 * adds packed byte fields whose twelve components each target the normals or tangents field.
 * Accessors go through Mesg by field number. The three private helpers give the two arrays fixed
 * twelve-slot reads and index checks, and torque is scaled by 256 on write and back on read.
 */
package com.garmin.fit;

public class WahooPedalMonitorMesg extends Mesg {

    /**
     * pedalMonitor field numbers
     */
    public static final int TimestampFieldNum = 253;
    public static final int SideFieldNum = 1;
    public static final int NormalsFieldNum = 2;
    public static final int TangentsFieldNum = 4;
    public static final int Normals12FieldNum = 3;
    public static final int Tangents12FieldNum = 5;
    public static final int TorqueFieldNum = 6;
    public static final int CadenceFieldNum = 7;
    public static final int EfficiencyFieldNum = 8;

    protected final static Mesg pedalMonitorMesg;

    static {
        pedalMonitorMesg = new Mesg("WahooPedalMonitorMesg", 65283);

        pedalMonitorMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        pedalMonitorMesg.addField(new Field("side", SideFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.SIDE));
        pedalMonitorMesg.addField(new Field("normals", NormalsFieldNum, 132, 7.0, 1.0, "", false, Profile.Type.UINT16));

        // twelve packed 4-bit normal components
        Field field = new Field("normals12", Normals12FieldNum, 13, 1.0, 0.0, "", false, Profile.Type.BYTE);
        pedalMonitorMesg.addField(field);
        // Every component targets normals with the same scale 7 and offset 1 that the normals
        // field itself declares, so normals unpacked from normals12 and normals written directly
        // share one encoding.
        for (int i = 0; i < 12; i++)
            field.components.add(new FieldComponent(NormalsFieldNum, false, 4, 7.0, 1.0));

        pedalMonitorMesg.addField(new Field("tangents", TangentsFieldNum, 134, 63.0, 1.0, "", false, Profile.Type.UINT32));

        // twelve packed 8-bit tangent components
        field = new Field("tangents12", Tangents12FieldNum, 13, 1.0, 0.0, "", false, Profile.Type.BYTE);
        pedalMonitorMesg.addField(field);
        // Each tangent component likewise uses scale 63 and offset 1, matching the tangents field
        // declared as UINT32 above.
        for (int i = 0; i < 12; i++)
            field.components.add(new FieldComponent(TangentsFieldNum, false, 8, 63.0, 1.0));

        pedalMonitorMesg.addField(new Field("torque", TorqueFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        pedalMonitorMesg.addField(new Field("cadence", CadenceFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
        pedalMonitorMesg.addField(new Field("efficiency", EfficiencyFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.UINT8));
    }

    public WahooPedalMonitorMesg() {
        super(Factory.createMesg(65283));
    }

    public WahooPedalMonitorMesg(final Mesg mesg) {
        super(mesg);
    }

    /*
     * Get timestamp field
     */
    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    /**
     * Set timestamp field
     */
    public void setTimestamp(DateTime timestamp) {
        // timestamp must not be null, because its getTimestamp is called before anything is
        // written.
        setFieldValue(TimestampFieldNum, 0, timestamp.getTimestamp(), Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get side field
     */
    public Boolean isLeft() {
        // Returns null when no side is stored, true only for Side.LEFT, and false for any other
        // stored side value.
        final Short value = getFieldShortValue(SideFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);

        if (value != null) {
            return Side.getByValue(value) == Side.LEFT;
        }

        return null;
    }

    /**
     * Set side field
     */
    public void setIsLeft(boolean value) {
        // Only LEFT or RIGHT can be written; this method gives no way to clear the side.
        setFieldValue(SideFieldNum, 0, (value ? Side.LEFT : Side.RIGHT).value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get numNormals field
     */
    public int getNumNormals() {
        // Counts the values stored in normals, which may be fewer than the twelve slots getNormals
        // returns.
        return getNumFieldValues(NormalsFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get normals field
     */
    public Float getNormalValue(int index) {
        return getArrayFieldValue(NormalsFieldNum, index);
    }

    /**
     * Set normals field
     */
    public void setNormalValue(int index, float normalValue) {
        setFieldValue(NormalsFieldNum, index, normalValue, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get normals array
     */
    public float[] getNormals() {
        return getArrayField(NormalsFieldNum);
    }

    /**
     * Set normals array
     */
    public void setNormals(float[] normalValues) {
        setArrayField(NormalsFieldNum, normalValues);
    }

    /**
     * Get numTangents field
     */
    public int getNumTangents() {
        return getNumFieldValues(TangentsFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get tangents field
     */
    public Float getTangentValue(int index) {
        return getArrayFieldValue(TangentsFieldNum, index);
    }

    /**
     * Set tangents field
     */
    public void setTangentValue(int index, float tangentValue) {
        setFieldValue(TangentsFieldNum, index, tangentValue, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get tangents as array
     */
    public float[] getTangents() {
        return getArrayField(TangentsFieldNum);
    }

    /**
     * Set tangents array
     */
    public void setTangents(float[] tangentValues) {
        setArrayField(TangentsFieldNum, tangentValues);
    }

    public Float getTorqueNm() {
        Integer i = getFieldIntegerValue(TorqueFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);

        // The stored integer counts 1/256 units, so a stored 3200 reads back as 12.5; an unset
        // field gives null.
        return (i != null) ? (float) (i / 256.0) : null;
    }

    /**
     * Set torqueValue field
     */
    public void setTorqueNm(float torqueValue) {
        // The int cast truncates the product rather than rounding it: 1.003 times 256 is 256.768,
        // stored as 256, which reads back as 1.0.
        setFieldValue(TorqueFieldNum, 0, (int) (torqueValue * 256f), Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get cadenceValue field
     */
    public Short getCadenceRpm() {
        return getFieldShortValue(CadenceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set cadenceValue field
     */
    public void setCadenceRpm(short value) {
        // The field is UINT8 while the parameter is a short; what a value past 255 becomes is left
        // to setFieldValue.
        setFieldValue(CadenceFieldNum, 0, value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get efficiencyValue field
     */
    public Short getEfficiencyPercent() {
        return getFieldShortValue(EfficiencyFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set efficiencyValue field
     */
    public void setEfficiencyPercent(short value) {
        setFieldValue(EfficiencyFieldNum, 0, value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    private Float getArrayFieldValue(int fieldNum, int index) {
        // Bounds reads to the twelve slots the arrays use: index -1 or 12 returns null without
        // consulting the field.
        if ((index < 0) || (index > 11))
            return null;

        return getFieldFloatValue(fieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    private float[] getArrayField(int fieldNum) {
        // The result always has twelve entries. Slots past the stored count stay 0.0, so 3 stored
        // values leave 9 trailing zeros, and values past the twelfth are not returned.
        float[] values = new float[12];

        for (int n = 0; n < Math.min(12, getNumFieldValues(fieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD)); n++)
            values[n] = getFieldFloatValue(fieldNum, n, Fit.SUBFIELD_INDEX_MAIN_FIELD);

        return values;
    }

    private void setArrayField(int fieldNum, float[] values) {
        int n = 0;
        // Writes values[n] at index n for n from 0 to values.length - 1; an empty array writes
        // nothing.
        for (float v : values)
            setFieldValue(fieldNum, n++, v, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
