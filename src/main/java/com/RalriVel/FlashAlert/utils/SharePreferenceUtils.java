/*
 * Wraps one private SharedPreferences file with a typed getter and setter for each setting, and
 * each getter supplies its default when the key is absent. Every setter writes with apply(), which
 * updates the in-memory values at once and saves to disk later. getInstance builds a new wrapper
 * on each call, so instances share state only through the preferences file.
 */
package com.RalriVel.FlashAlert.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The app's settings: lengths in ms, battery level in percent, DND times as hour * 100 + minute. */
public class SharePreferenceUtils {
    private final SharedPreferences preferences;

    private SharePreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("flash_alert", Context.MODE_PRIVATE);
    }

    /**
     * No instance is cached, but within a process SharedPreferences of the same name are one
     * object, so a value set through one wrapper is read by any other.
     */
    public static SharePreferenceUtils getInstance(Context context) {
        return new SharePreferenceUtils(context);
    }

    private boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The int and boolean helpers share names and are picked by the default's type. A key stored
     * as one type and read as the other throws ClassCastException.
     */
    private int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private void set(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The master switch, calls, messages and all three ringer modes default to on.
     */
    public boolean isFlashOnOff() {
        return get("flash", true);
    }

    public void setFlashOnOff(boolean flash) {
        set("flash", flash);
    }

    public boolean isCall() {
        return get("call", true);
    }

    public void setCall(boolean call) {
        set("call", call);
    }

    public boolean isSMS() {
        return get("sms", true);
    }

    public void setSMS(boolean sms) {
        set("sms", sms);
    }

    public boolean isNormalMode() {
        return get("normal_mode", true);
    }

    public void setNormalMode(boolean normalMode) {
        set("normal_mode", normalMode);
    }

    public boolean isVibrateMode() {
        return get("vibrate_mode", true);
    }

    public void setVibrateMode(boolean vibrateMode) {
        set("vibrate_mode", vibrateMode);
    }

    public boolean isSilentMode() {
        return get("silent_mode", true);
    }

    public void setSilentMode(boolean silentMode) {
        set("silent_mode", silentMode);
    }

    public boolean isDNDOnOff() {
        // Do-not-disturb is the only switch that defaults to off.
        return get("dnd", false);
    }

    public void setDNDOnOff(boolean dnd) {
        set("dnd", dnd);
    }

    /**
     * Calls default to 500 ms on and 500 ms off; messages default to 300 ms and 300 ms.
     */
    public int getCallOnLength() {
        return get("call_on", 500);
    }

    public void setCallOnLength(int length) {
        set("call_on", length);
    }

    public int getCallOffLength() {
        return get("call_off", 500);
    }

    public void setCallOffLength(int length) {
        set("call_off", length);
    }

    public int getSMSOnLength() {
        return get("sms_on", 300);
    }

    public void setSMSOnLength(int length) {
        set("sms_on", length);
    }

    public int getSMSOffLength() {
        return get("sms_off", 300);
    }

    public void setSMSOffLength(int length) {
        set("sms_off", length);
    }

    /**
     * Number of message blinks, by default 3.
     */
    public int getTimes() {
        return get("times", 3);
    }

    public void setTimes(int times) {
        set("times", times);
    }

    public int getBattery() {
        // The minimum battery percentage for flashing: with the default 10, a level of 9 blocks
        // the light and 10 lets it flash.
        return get("battery", 10);
    }

    public void setBattery(int battery) {
        set("battery", battery);
    }

    public int getDNDStartTime() {
        // With hour * 100 + minute, the defaults 2200 and 600 mean 22:00 to 06:00, a window that
        // runs across midnight.
        return get("dnd_start", 2200);
    }

    public void setDNDStartTime(int time) {
        set("dnd_start", time);
    }

    public int getDNDStopTime() {
        return get("dnd_stop", 600);
    }

    public void setDNDStopTime(int time) {
        set("dnd_stop", time);
    }

    /** Package names of the apps whose notifications flash; the set returned is not to be changed. */
    public Set<String> getApps() {
        // When no set was ever stored, this returns an immutable empty set, so no app's
        // notifications flash.
        return preferences.getStringSet("apps", Collections.<String>emptySet());
    }

    public void setApps(Set<String> apps) {
        // The stored set is a fresh HashSet, not the caller's object, so later changes to the
        // argument do not touch the saved value.
        preferences.edit().putStringSet("apps", new HashSet<>(apps)).apply();
    }
}
