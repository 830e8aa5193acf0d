/*
 * Turns a sensor client job into a flat request record that lower layers read through getters.
 * Each constructor copies the job's addressing and property data through a private initCommon
 * overload. It then adds any payload or setting property id the message needs, and records which
 * SensorCallback status event answers the request. Element jobs address one destination, while
 * group jobs address the group and also keep the group handler and the group's source addresses.
 * There are no setters, so every field stays as the constructor left it.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.sensor;

import com.belrinor.bluetoothmesh.adk.functionality_control.base.SensorPropertiesGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorMessageFlags;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.base.ControlGroupHandlerPrivate;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetCadenceStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetColumnStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetDescriptionsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetSeriesStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorGetSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorSetCadenceJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlElementSensorSetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetCadenceStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetColumnStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetDescriptionsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetSeriesStatusJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorGetSettingsJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorSetCadenceJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.ControlGroupSensorSetSettingJob;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlElementSensorSetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorGetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.functionality_control.sensor.jobs.base.ControlGroupSensorSetJobBase;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.SensorCallback;

import java.util.Set;

public class SensorClientRequest {
    private Model model;
    /**
     * For element jobs this is the job's destination; for group jobs it is the group's address.
     * Only initCommon writes it.
     */
    private int serverAddress;
    private int appKeyIndex;
    private int propertyId;
    /**
     * Stays 0 unless the job is a get-setting or set-setting job.
     */
    private int settingPropertyId;
    /**
     * Column gets store raw value X, and series gets store X1 followed by X2. Set jobs store the
     * job's own data, and every other get leaves this null.
     */
    private byte[] data;
    /**
     * Only the two group overloads of initCommon set this to true. They also fill handlerPrivate
     * and sourceAddresses, which stay null for element requests.
     */
    private boolean isGroupRequest;
    private ControlGroupHandlerPrivate handlerPrivate;

    /**
     * The status event expected in reply. A set job expects the same status as its matching get;
     * for example, set cadence expects MESH_SENSOR_EVENT_CADENCE_STATUS.
     */
    private SensorCallback.SENSOR_EVENT_TYPE sensorEventType;
    private Set<Integer> sourceAddresses;
    /**
     * Only the set-job overloads of initCommon copy this, so it is null for every get request.
     */
    private SensorMessageFlags flags;

    /**
     * Java picks the initCommon overload from the job's compile-time type, so the constructor that
     * runs fixes whether element or group addressing is used.
     */
    public SensorClientRequest(ControlElementSensorGetJob job, Model model) {
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_STATUS;
    }

    public SensorClientRequest(ControlElementSensorGetDescriptionsJob job, Model model) {
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_DESCRIPTOR_STATUS;
    }

    public SensorClientRequest(ControlElementSensorGetSettingsJob job, Model model) {
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_SETTINGS_STATUS;
    }

    public SensorClientRequest(ControlElementSensorGetCadenceStatusJob job, Model model) {
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_CADENCE_STATUS;
    }

    public SensorClientRequest(ControlElementSensorGetSettingJob job, Model model) {
        // The setting property id is read before initCommon. The order makes no difference,
        // because initCommon never writes settingPropertyId or data.
        settingPropertyId = job.getSensorPropertiesGet().getSettingPropertyId();
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_SETTING_STATUS;
    }

    public SensorClientRequest(ControlElementSensorGetColumnStatusJob job, Model model) {
        data = job.getSensorPropertiesGet().getRawValueX();
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_COLUMN_STATUS;
    }

    public SensorClientRequest(ControlElementSensorGetSeriesStatusJob job, Model model) {
        // Two slots are filled in order, X1 then X2, so the joined data carries X1 first.
        byte[][] buffers = new byte[2][];
        SensorPropertiesGet sensorPropertiesGet = job.getSensorPropertiesGet();
        buffers[0] = sensorPropertiesGet.getRawValueX1();
        buffers[1] = sensorPropertiesGet.getRawValueX2();

        data = Utils.joinByteArrays(buffers);
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_SERIES_STATUS;
    }

    /**
     * For set jobs, initCommon runs before the payload is copied, and flags come from the set
     * overload of initCommon.
     */
    public SensorClientRequest(ControlElementSensorSetCadenceJob job, Model model) {
        initCommon(job, model);
        data = job.getData();
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_CADENCE_STATUS;
    }

    public SensorClientRequest(ControlElementSensorSetSettingJob job, Model model) {
        initCommon(job, model);
        // Unlike the get-setting path, the setting id comes straight from the job rather than from
        // its SensorPropertiesGet.
        settingPropertyId = job.getSettingPropertyId();
        data = job.getData();
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_SETTING_STATUS;
    }

    /**
     * The group constructors mirror the element ones one for one. The only difference is the
     * initCommon overload they reach, which targets the group address.
     */
    public SensorClientRequest(ControlGroupSensorGetJob job, Model model) {
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_STATUS;
    }

    public SensorClientRequest(ControlGroupSensorGetSettingsJob job, Model model) {
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_SETTINGS_STATUS;
    }

    public SensorClientRequest(ControlGroupSensorGetSettingJob job, Model model) {
        settingPropertyId = job.getSensorPropertiesGet().getSettingPropertyId();
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_SETTING_STATUS;
    }

    public SensorClientRequest(ControlGroupSensorGetDescriptionsJob job, Model model) {
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_DESCRIPTOR_STATUS;
    }

    public SensorClientRequest(ControlGroupSensorGetCadenceStatusJob job, Model model) {
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_CADENCE_STATUS;
    }

    public SensorClientRequest(ControlGroupSensorGetColumnStatusJob job, Model model) {
        data = job.getSensorPropertiesGet().getRawValueX();
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_COLUMN_STATUS;
    }

    public SensorClientRequest(ControlGroupSensorGetSeriesStatusJob job, Model model) {
        byte[][] buffers = new byte[2][];
        SensorPropertiesGet sensorPropertiesGet = job.getSensorPropertiesGet();
        buffers[0] = sensorPropertiesGet.getRawValueX1();
        buffers[1] = sensorPropertiesGet.getRawValueX2();

        data = Utils.joinByteArrays(buffers);
        initCommon(job, model);
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_SERIES_STATUS;
    }

    public SensorClientRequest(ControlGroupSensorSetCadenceJob job, Model model) {
        initCommon(job, model);
        data = job.getData();
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_CADENCE_STATUS;
    }

    public SensorClientRequest(ControlGroupSensorSetSettingJob job, Model model) {
        initCommon(job, model);
        settingPropertyId = job.getSettingPropertyId();
        data = job.getData();
        sensorEventType = SensorCallback.SENSOR_EVENT_TYPE.MESH_SENSOR_EVENT_SETTING_STATUS;
    }

    /**
     * Get jobs carry their property id inside SensorPropertiesGet, and this overload leaves flags
     * untouched.
     */
    private void initCommon(ControlElementSensorGetJobBase job, Model model) {
        propertyId = job.getSensorPropertiesGet().getPropertyId();
        appKeyIndex = job.getAppKeyIndex();
        serverAddress = job.getDst();
        this.model = model;
    }

    /**
     * Set jobs expose their property id and flags directly, without a SensorPropertiesGet.
     */
    private void initCommon(ControlElementSensorSetJobBase job, Model model) {
        propertyId = job.getPropertyId();
        appKeyIndex = job.getAppKeyIndex();
        serverAddress = job.getDst();
        this.model = model;
        flags = job.getFlags();
    }

    /**
     * Group get: the destination is the group's address, and the handler and the group's source
     * addresses are taken from getGroupImpl() and the job.
     */
    private void initCommon(ControlGroupSensorGetJobBase job, Model model) {
        propertyId = job.getSensorPropertiesGet().getPropertyId();
        appKeyIndex = job.getAppKeyIndex();
        serverAddress = job.getGroupImpl().getAddress();
        this.model = model;
        isGroupRequest = true;
        handlerPrivate = job.getHandler();
        sourceAddresses = job.getGroupImpl().getSourceAddresses();
    }

    /**
     * Group set: this does the same as the group get overload, and also copies the job's flags.
     */
    private void initCommon(ControlGroupSensorSetJobBase job, Model model) {
        propertyId = job.getPropertyId();
        appKeyIndex = job.getAppKeyIndex();
        serverAddress = job.getGroupImpl().getAddress();
        this.model = model;
        flags = job.getFlags();
        isGroupRequest = true;
        handlerPrivate = job.getHandler();
        sourceAddresses = job.getGroupImpl().getSourceAddresses();
    }

    public Model getModel() {
        return model;
    }

    public int getServerAddress() {
        return serverAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public int getPropertyId() {
        return propertyId;
    }

    /**
     * Returned as stored, without a copy. It is null for gets that carry no payload.
     */
    public byte[] getData() {
        return data;
    }

    public SensorMessageFlags getFlags() {
        return flags;
    }

    /**
     * This is 0 for requests that are neither get-setting nor set-setting.
     */
    public int getSettingPropertyId() {
        return settingPropertyId;
    }

    public ControlGroupHandlerPrivate getHandlerPrivate() {
        return handlerPrivate;
    }

    /**
     * Null for element requests, because only the group overloads of initCommon assign it.
     */
    public Set<Integer> getSourceAddresses() {
        return sourceAddresses;
    }

    public boolean isGroupRequest() {
        return isGroupRequest;
    }

    public SensorCallback.SENSOR_EVENT_TYPE getSensorEventType() {
        return sensorEventType;
    }
}
