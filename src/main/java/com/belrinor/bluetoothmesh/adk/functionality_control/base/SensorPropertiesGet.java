/*
 * Carries the parameters of a sensor get request and is built only through the named static
 * factories, one per status or descriptor kind. Each factory fills just the fields its kind needs;
 * the rest stay zero or null. Callers should therefore read only the getters that match the
 * factory used.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.base;

public class SensorPropertiesGet
{
    private int propertyId;
    private int settingPropertyId;
    private byte[] rawValueX;
    private byte[] rawValueX1;
    private byte[] rawValueX2;

    /**
     * Used by the factories that set more than the property id; it starts with every field at its
     * default.
     */
    private SensorPropertiesGet(){}

    private SensorPropertiesGet(int propertyId)
    {
        this.propertyId = propertyId;
    }

    /**
     * Setting status query: carries both the sensor property id and the setting property id, and
     * all raw value arrays stay null.
     */
    public static SensorPropertiesGet SensorPropertiesGetForSensorSettingStatus(int propertyId, int settingPropertyId)
    {
        SensorPropertiesGet sensorPropertiesGet = new SensorPropertiesGet();
        sensorPropertiesGet.propertyId = propertyId;
        sensorPropertiesGet.settingPropertyId = settingPropertyId;
        return sensorPropertiesGet;
    }

    /**
     * The settings, cadence, status and descriptor factories build the same shape, with only the
     * property id set.
     */
    public static SensorPropertiesGet SensorPropertiesGetForSensorSettingsStatus(int propertyId)
    {
        return new SensorPropertiesGet(propertyId);
    }

    public static SensorPropertiesGet SensorPropertiesGetForSensorCadenceStatus(int propertyId)
    {
        return new SensorPropertiesGet(propertyId);
    }

    public static SensorPropertiesGet SensorPropertiesGetForSensorStatus(int propertyId)
    {
        return new SensorPropertiesGet(propertyId);
    }

    /**
     * Column query: stores the caller's array reference, so later changes to that array show
     * through getRawValueX.
     */
    public static SensorPropertiesGet SensorPropertiesGetForSensorColumnStatus(int propertyId, byte[] rawValueX)
    {
        SensorPropertiesGet getColumn = new SensorPropertiesGet();
        getColumn.propertyId = propertyId;
        getColumn.rawValueX = rawValueX;
        return getColumn;
    }

    /**
     * Series query: keeps both array references as given, and settingPropertyId stays zero.
     */
    public static SensorPropertiesGet SensorPropertiesGetForSensorSeriesStatus(int propertyId, byte[] rawValueX1, byte[] rawValueX2)
    {
        SensorPropertiesGet getSeries = new SensorPropertiesGet();
        getSeries.propertyId = propertyId;
        getSeries.rawValueX1 = rawValueX1;
        getSeries.rawValueX2 = rawValueX2;
        return getSeries;
    }

    public static SensorPropertiesGet SensorPropertiesGetForDescriptor(int propertyId)
    {
        return new SensorPropertiesGet(propertyId);
    }

    public int getSettingPropertyId()
    {
        return settingPropertyId;
    }

    public byte[] getRawValueX()
    {
        return rawValueX;
    }

    public byte[] getRawValueX1()
    {
        return rawValueX1;
    }

    public byte[] getRawValueX2()
    {
        return rawValueX2;
    }

    public int getPropertyId()
    {
        return propertyId;
    }
}
