/*
 * Holds one recorded scan in mutable fields: the scanned code and a comment, the ids that place it
 * (target session, organization, customer, conference), the scan time, the device and app facts it
 * was made on, and whether it has been synced. The getters and setters only store and return
 * values, with no checks or defaults beyond Java's own, so whoever builds a Scan must fill every
 * field it needs before storing or sending it.
 */
package com.zenvevex.checkinapp.model;

import com.zenvevex.checkinapp.common.time.UTCDate;

public class Scan {

    private String scannedCode;
    private String comment;
    /**
     * Primitive int ids start at 0 on a new object, so an id that was never set cannot be told
     * apart from an id of 0.
     */
    private int targetSessionId;
    private int organizationId;
    private int customerId;
    private int conferenceId;
    /**
     * Stays null until set, unlike the int fields.
     */
    private UTCDate scanTime;
    private String osName;
    private String osVersion;
    private String deviceName;
    private String deviceId;
    private String appName;
    private String appVersion;
    private String languageCode;
    /**
     * Java's default leaves a new Scan unsynced until setSynced(true) is called.
     */
    private boolean synced;

    public String getScannedCode() {
        return scannedCode;
    }

    public void setScannedCode(String scannedCode) {
        this.scannedCode = scannedCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getTargetSessionId() {
        return targetSessionId;
    }

    public void setTargetSessionId(int targetSessionId) {
        this.targetSessionId = targetSessionId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(int conferenceId) {
        this.conferenceId = conferenceId;
    }

    public UTCDate getScanTime() {
        return scanTime;
    }

    public void setScanTime(UTCDate scanTime) {
        this.scanTime = scanTime;
    }

    /**
     * Getter and setter spell OS in capitals while the field does not, so the two names differ
     * only in case.
     */
    public String getOSName() {
        return osName;
    }

    public void setOSName(String osName) {
        this.osName = osName;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public void setOSVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
