/*
 * Starts MainActivity under Robolectric through the launcher intent and checks that its switches,
 * texts and dialogs show and write SharePreferenceUtils. Preferences are set before open(), so the
 * activity reads them when it is created. Taps are sent as real touch events, so views made
 * unclickable ignore them. Dialogs are taken from ShadowDialog and driven through their seek bars.
 * The last test also checks ManageAppActivity's list and that the app-access switch follows
 * NotificationService.isActive.
 */
package com.RalriVel.FlashAlert.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.RalriVel.FlashAlert.NotificationService;
import com.RalriVel.FlashAlert.R;
import com.RalriVel.FlashAlert.dialog.BatterySettingDialog;
import com.RalriVel.FlashAlert.dialog.CallSettingDialog;
import com.RalriVel.FlashAlert.utils.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> controller;

    /** Starts the app as the launcher does. */
    private void open() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.RalriVel.FlashAlert");
        // Confirms that the manifest's launcher entry is MainActivity before building the activity
        // with that intent.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean grey(int id) {
        // A label counts as greyed when its color equals the disabled text color.
        return ((TextView) view(id)).getCurrentTextColor() == controller.get().getColor(R.color.lollipop_light_text_disable);
    }

    /** A finger's tap: a view that is not clickable ignores it. */
    private void tap(int id) {
        // Both events hit (1, 1) inside the view. An enabled, clickable view posts its click on
        // ACTION_UP, so the looper is idled to run it.
        view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SeekBar seekBar(Dialog dialog, int row) {
        // The row index follows the order of the addSeekBar calls in the dialog's constructor.
        return ((ViewGroup) dialog.findViewById(R.id.llSetting)).getChildAt(row).findViewById(R.id.sbValue);
    }

    @Test
    public void launcherOpensTheStoredSettings() {
        prefs.setBattery(25);
        prefs.setDNDStartTime(705);
        prefs.setDNDStopTime(2330);
        prefs.setSMS(false);
        prefs.setSilentMode(false);
        open();
        // 705 and 2330 are shown as zero-padded hh:mm.
        assertEquals("25 %", text(R.id.tvBatteryPercent));
        assertEquals("07:05", text(R.id.tvDNDStartTime));
        assertEquals("23:30", text(R.id.tvDNDEndTime));
        // Keys not set above fall back to their defaults: flash, call, normal and vibrate on, DND
        // off.
        assertTrue(checked(R.id.ivFlashOnOff) && checked(R.id.ivCallOnOff) && checked(R.id.ivNormalMode) && checked(R.id.ivVibrateMode));
        assertFalse(checked(R.id.ivSMSOnOff) || checked(R.id.ivSilentMode) || checked(R.id.ivDNDTitle));
    }

    @Test
    public void flashSwitchOffDisablesTheRest() {
        prefs.setSMS(false);
        open();
        tap(R.id.ivFlashOnOff);
        // With the master switch off, the other switches are disabled and their rows stop taking
        // clicks.
        assertFalse(prefs.isFlashOnOff() || view(R.id.ivCallOnOff).isEnabled() || view(R.id.ivDNDTitle).isEnabled());
        assertFalse(view(R.id.rlCallOnOff).isClickable() || view(R.id.rlNormalMode).isClickable() || view(R.id.rlBattery).isClickable());
        assertTrue(grey(R.id.tvNormalMode) && grey(R.id.tvCallOnOff));

        tap(R.id.ivFlashOnOff);
        assertTrue(view(R.id.ivCallOnOff).isEnabled() && view(R.id.rlCallOnOff).isClickable() && view(R.id.rlNormalMode).isClickable());
        // Turning the master switch back on enables only rows whose own setting is on. SMS was
        // stored off, so its row stays unclickable and greyed, and DND, off by default, keeps its
        // start row unclickable.
        assertFalse(view(R.id.rlSMSOnOff).isClickable() || view(R.id.rlDNDStart).isClickable() || grey(R.id.tvNormalMode));
        assertTrue(grey(R.id.tvSMSOnOff));
    }

    @Test
    public void ringerModeRowFlipsItsSwitch() {
        open();
        // Tapping the row, not the switch itself, flips the vibrate setting both on screen and in
        // storage.
        tap(R.id.rlVibrateMode);
        assertFalse(checked(R.id.ivVibrateMode) || prefs.isVibrateMode());
        tap(R.id.rlVibrateMode);
        assertTrue(checked(R.id.ivVibrateMode) && prefs.isVibrateMode());
    }

    @Test
    public void dndTimeIsPickedAndStored() {
        open();
        // DND is off by default, so its switch is turned on first; otherwise the start row ignores
        // the tap.
        tap(R.id.ivDNDTitle);
        tap(R.id.rlDNDStart);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:05 must be stored as 7 * 100 + 5 = 705.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(705, prefs.getDNDStartTime());
        assertEquals("07:05", text(R.id.tvDNDStartTime));
    }

    @Test
    public void callDialogShowsAndStoresLengths() {
        prefs.setCallOnLength(450);
        open();
        tap(R.id.rlCallOnOff);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallSettingDialog);
        // The bars start at 50, so a stored 450 shows as progress 400, and progress 950 on the off
        // bar stores 1000.
        assertEquals(400, seekBar(dialog, 0).getProgress());
        seekBar(dialog, 1).setProgress(950);
        assertEquals(1000, prefs.getCallOffLength());

        // A tap while the dialog is up, then turning calls off and tapping the row, must not open
        // another dialog, so only one is ever shown.
        tap(R.id.rlCallOnOff);
        dialog.dismiss();
        tap(R.id.ivCallOnOff);
        tap(R.id.rlCallOnOff);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void smsDialogStoresTheNumberOfFlashes() {
        open();
        tap(R.id.rlSMSOnOff);
        // Row 2 is the flash count, and progress 4 plus the minimum of 1 stores 5.
        seekBar(ShadowDialog.getLatestDialog(), 2).setProgress(4);
        assertEquals(5, prefs.getTimes());
    }

    @Test
    public void batteryDialogStoresAndShowsTheLevel() {
        prefs.setBattery(30);
        open();
        tap(R.id.rlBattery);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BatterySettingDialog);
        // The battery bar starts at 0, so progress equals the stored percentage. Moving it to 40
        // must also update the main screen's text.
        assertEquals(30, seekBar(dialog, 0).getProgress());
        seekBar(dialog, 0).setProgress(40);
        assertEquals(40, prefs.getBattery());
        assertEquals("40 %", text(R.id.tvBatteryPercent));
    }

    private ListView appList(Intent intent) {
        ManageAppActivity manageApp = Robolectric.buildActivity(ManageAppActivity.class, intent).setup().get();
        // Each opening of the list is expected to first ask for the notification access settings.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(manageApp).getNextStartedActivity().getAction());
        // The ListView is the content frame's only child, because it was passed straight to
        // setContentView.
        return (ListView) ((ViewGroup) manageApp.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void appSettingListsLaunchableAppsAndStoresTheTicks() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers two launcher apps whose labels sort with Alpha before Beta.
        for (String app : new String[]{"Alpha", "Beta"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example." + app;
            info.nonLocalizedLabel = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
        open();
        tap(R.id.rlAppSetting);
        ListView list = appList(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("Alpha", list.getItemAtPosition(0).toString());
        assertEquals("Beta", list.getItemAtPosition(1).toString());
        // Clicking position 1 ticks Beta, so only its package is stored.
        list.performItemClick(null, 1, 1);
        assertEquals(Collections.singleton("com.example.Beta"), prefs.getApps());

        // A new instance reads the stored set, so Beta comes back ticked and Alpha does not.
        list = appList(null);
        assertTrue(list.isItemChecked(1) && !list.isItemChecked(0));

        // The switch shows whether the service is connected.
        NotificationService service = Robolectric.setupService(NotificationService.class);
        service.onListenerConnected();
        // The activity is paused and resumed after each change of isActive, before the switch is
        // checked.
        controller.pause().resume();
        assertTrue(checked(R.id.ivAppSetting));
        service.onListenerDisconnected();
        controller.pause().resume();
        assertFalse(checked(R.id.ivAppSetting));
    }
}
