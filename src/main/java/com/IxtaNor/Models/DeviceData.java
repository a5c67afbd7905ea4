/*
 * Bundles nine string descriptors of a device, one of them holding request XML, each reached
 * through a plain getter and setter. Nothing here checks or parses any value. Unlike CityData and
 * StateData, every field starts as null, so callers must null-check anything that was never set.
 */
package com.IxtaNor.Models;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the derived ID changes with the field list, and
 * copies serialized before such a change can no longer be read back.
 */
public class DeviceData implements Serializable
{
    private String code;
    private String name;
    private String type;
    /**
     * type and deviceType are set independently; nothing keeps the two in agreement.
     */
    private String deviceType;
    private String displayName;
    private String packageName;
    private String installName;
    private String serialTagName;
    /**
     * Held as an opaque string; nothing here checks that it is well-formed XML.
     */
    private String requestXML;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getInstallName() {
        return installName;
    }

    public void setInstallName(String installName) {
        this.installName = installName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRequestXML() {
        return requestXML;
    }

    public void setRequestXML(String requestXML) {
        this.requestXML = requestXML;
    }

    public String getSerialTagName() {
        return serialTagName;
    }

    public void setSerialTagName(String serialTagName) {
        this.serialTagName = serialTagName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
