package com.RalriVel.FlashAlert;

import android.app.Notification;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.RalriVel.FlashAlert.utils.SharePreferenceUtils;

import java.util.Calendar;

/**
 * Blinks the camera light for incoming calls, messages and the chosen apps' notifications, once
 * the user has given the app notification access.
 */
public class NotificationService extends NotificationListenerService {
    /** Whether the system has connected this service: notification access is on. */
    public static boolean isActive;

    /**
     * All blink steps run on the main thread, and clearing this handler drops every pending step,
     * so at most one blink sequence runs at a time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Key of the call notification that the light blinks for until it is removed. */
    private String callKey;

    @Override
    public void onListenerConnected() {
        isActive = true;
    }

    @Override
    public void onListenerDisconnected() {
        isActive = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // A new instance on each post, so every notification is checked against the current
        // settings.
        SharePreferenceUtils sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        if (!mayFlash(sharePreferenceUtils)) {
            return;
        }
        // The category may be null. Comparing from the constant side makes a null category match
        // nothing.
        String category = sbn.getNotification().category;
        if (Notification.CATEGORY_CALL.equals(category) && sharePreferenceUtils.isCall()) {
            // A later call replaces the key, so only the removal of the latest call stops the
            // light.
            callKey = sbn.getKey();
            blink(sharePreferenceUtils.getCallOnLength(), sharePreferenceUtils.getCallOffLength(), -1);
        } else if (callKey == null && (Notification.CATEGORY_MESSAGE.equals(category) && sharePreferenceUtils.isSMS()
                || sharePreferenceUtils.getApps().contains(sbn.getPackageName()))) {
            // Skipped while a call blinks, so a message never cuts the endless call blink short. A
            // chosen app flashes whatever its category, even with SMS turned off.
            blink(sharePreferenceUtils.getSMSOnLength(), sharePreferenceUtils.getSMSOffLength(), sharePreferenceUtils.getTimes());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // While no call blinks, callKey is null and no key matches it.
        if (sbn.getKey().equals(callKey)) {
            callKey = null;
            // Pending steps go first, or a queued step could turn the light back on after it is
            // switched off.
            handler.removeCallbacksAndMessages(null);
            setTorch(false);
        }
    }

    private boolean mayFlash(SharePreferenceUtils sharePreferenceUtils) {
        int ringerMode = ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode();
        // Any ringer mode other than normal or vibrate counts as silent.
        boolean mode = ringerMode == AudioManager.RINGER_MODE_NORMAL ? sharePreferenceUtils.isNormalMode()
                : ringerMode == AudioManager.RINGER_MODE_VIBRATE ? sharePreferenceUtils.isVibrateMode()
                : sharePreferenceUtils.isSilentMode();

        // A DND window whose start is later than its stop runs across midnight.
        Calendar now = Calendar.getInstance();
        // For example, 23:30 gives 2330. With a window from 2200 to 600, both 2330 and 500 fall
        // inside it and 1200 does not. Equal start and stop give an empty window.
        int time = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        int start = sharePreferenceUtils.getDNDStartTime();
        int stop = sharePreferenceUtils.getDNDStopTime();
        boolean dnd = sharePreferenceUtils.isDNDOnOff()
                && (start <= stop ? time >= start && time < stop : time >= start || time < stop);

        // The threshold is inclusive: a level equal to the setting still flashes.
        int battery = ((BatteryManager) getSystemService(BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return sharePreferenceUtils.isFlashOnOff() && mode && !dnd && battery >= sharePreferenceUtils.getBattery();
    }

    /** Blinks the light times times, or until stopped when times is -1. */
    private void blink(int onLength, int offLength, int times) {
        // A new blink replaces a running one, including a call's endless blink.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            // The count drops once per off phase, so 2 gives on, off, on, off. Both 0 and 1 give
            // one flash, and -1 never reaches zero.
            private int left = times;
            private boolean on;

            @Override
            public void run() {
                // The first step turns the light on, since on starts false.
                on = !on;
                setTorch(on);
                if (on) {
                    handler.postDelayed(this, onLength);
                } else if (left < 0 || --left > 0) {
                    handler.postDelayed(this, offLength);
                }
            }
        });
    }

    /** Sets the light of the first camera that has a flash. */
    private void setTorch(boolean on) {
        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                // A missing flash entry gives null, which counts as no flash.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(cameraId, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // The camera is in use: this blink is skipped.
        }
    }
}
