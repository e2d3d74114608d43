/*
 * Drives NotificationService under Robolectric, using a shadow camera "0" that has a flash. The
 * tests post fake notifications and advance the main looper to watch the torch switch on and off.
 * setUp sets the battery to 50 % and message blinks to 100 ms on, 200 ms off, twice; each test
 * then changes preferences. The time of day is faked by replacing the default time zone.
 */
package com.RalriVel.FlashAlert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.RalriVel.FlashAlert.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(context);
    private final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    private final NotificationService service = Robolectric.setupService(NotificationService.class);

    @Before
    public void setUp() throws Exception {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", back);
        // The torch starts off in every test, so any light seen afterwards was switched on by the
        // service.
        cameraManager.setTorchMode("0", false);
        // 50 % is above the default threshold of 10 %, so battery does not hold the light back
        // unless a test lowers it.
        battery(50);
        prefs.setSMSOnLength(100);
        prefs.setSMSOffLength(200);
        prefs.setTimes(2);
    }

    private void battery(int percent) {
        shadowOf((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
    }

    /** Makes the time of day now hhmm, as hour * 100 + minute. */
    private void at(int hhmm) {
        // The current minute of the UTC day, from 0 to 1439.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // The zone offset is the target minute minus the UTC minute. For example, hhmm 2330 at UTC
        // minute 600 gives (1410 - 600) minutes, 13.5 hours ahead, so local time reads 23:30.
        TimeZone.setDefault(new SimpleTimeZone((int) ((hhmm / 100 * 60 + hhmm % 100 - utcMinute) * 60000), "test"));
    }

    private StatusBarNotification post(String packageName, String category) {
        Notification notification = new Notification();
        notification.category = category;
        StatusBarNotification sbn = new StatusBarNotification(packageName, null, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
        service.onNotificationPosted(sbn);
        // Idling for zero time runs the runnable that blink posted without a delay, so the torch
        // is already on when post returns.
        idle(0);
        return sbn;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean light() {
        return shadowOf(cameraManager).getTorchMode("0");
    }

    /**
     * Each round checks that the light is on, that it is off after the on length, and then waits
     * out the off length.
     */
    private void assertBlinks(long on, long off, int times) {
        for (int i = 0; i < times; i++) {
            assertTrue(light());
            idle(on);
            assertFalse(light());
            idle(off);
        }
    }

    @Test
    public void messageBlinksTheStoredNumberOfTimes() {
        post("com.example.sms", Notification.CATEGORY_MESSAGE);
        // With times set to 2, the runnable posts nothing after the second off, so the light stays
        // off.
        assertBlinks(100, 200, 2);
        assertFalse(light());
    }

    @Test
    public void callBlinksUntilItsNotificationIsRemoved() {
        prefs.setCallOnLength(300);
        prefs.setCallOffLength(400);
        StatusBarNotification call = post("com.example.dialer", Notification.CATEGORY_CALL);
        // A call counts with -1 and never runs out; ten rounds only sample it.
        assertBlinks(300, 400, 10);
        // This lands 100 ms into the eleventh on period, so removal must switch the light off and
        // cancel the pending callback; the 5000 ms wait checks that nothing restarts it.
        idle(100);
        service.onNotificationRemoved(call);
        assertFalse(light());
        idle(5000);
        assertFalse(light());
    }

    @Test
    public void onlyChosenAppsFlash() {
        prefs.setApps(Collections.singleton("com.example.chosen"));
        // A null category that is not in the chosen set must not flash, even though messages are
        // enabled.
        post("com.example.other", null);
        assertFalse(light());
        post("com.example.chosen", null);
        assertTrue(light());
    }

    private void assertNoFlash() {
        post("com.example.sms", Notification.CATEGORY_MESSAGE);
        assertFalse(light());
    }

    @Test
    public void rulesHoldTheLightBack() {
        // Each rule is turned off alone, checked, then restored, so the next rule is tested by
        // itself.
        prefs.setFlashOnOff(false);
        assertNoFlash();
        prefs.setFlashOnOff(true);

        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        prefs.setVibrateMode(false);
        assertNoFlash();
        prefs.setVibrateMode(true);

        // 9 is just below the default threshold of 10. 10 passes, because the check is level >=
        // threshold.
        battery(9);
        assertNoFlash();
        battery(10);

        prefs.setDNDOnOff(true);
        prefs.setDNDStartTime(2200);
        prefs.setDNDStopTime(600);
        // 23:30 and 05:00 lie on either side of midnight inside the 22:00 to 06:00 window.
        at(2330);
        assertNoFlash();
        at(500);
        assertNoFlash();
        prefs.setDNDStartTime(900);
        prefs.setDNDStopTime(1700);
        at(1200);
        assertNoFlash();

        // 18:00 is outside 09:00 to 17:00, and every other rule is restored, so the light comes
        // on. The ringer is still on vibrate, which is allowed.
        at(1800);
        post("com.example.sms", Notification.CATEGORY_MESSAGE);
        assertTrue(light());
        // A null default makes later code use the system's time zone again.
        TimeZone.setDefault(null);
    }
}
