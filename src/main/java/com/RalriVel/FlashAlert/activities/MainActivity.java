/*
 * Settings screen for flash alerts. It loads stored preferences into a set of switches, writes
 * every switch change back to SharePreferenceUtils, and opens setting dialogs, time pickers or
 * ManageAppActivity when a row is tapped. The master flash switch gates the rest: flash() enables
 * or disables the other switches and rows and recolours their labels, while the call, SMS and
 * do-not-disturb switches also gate their own rows. Start and end times for do-not-disturb are
 * kept as one integer each, hour * 100 + minute, and are decoded the same way wherever they are
 * shown. Most user actions also call AdmobUtils.loadAdsFull.
 */
package com.RalriVel.FlashAlert.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.RalriVel.FlashAlert.NotificationService;
import com.RalriVel.FlashAlert.R;
import com.RalriVel.FlashAlert.dialog.BatterySettingDialog;
import com.RalriVel.FlashAlert.dialog.CallSettingDialog;
import com.RalriVel.FlashAlert.dialog.SmsSettingDialog;
import com.RalriVel.FlashAlert.utils.AdmobUtils;
import com.RalriVel.FlashAlert.utils.SharePreferenceUtils;

public class MainActivity extends AppCompatActivity {
    /**
     * Preference wrapper shared by initView, both listeners and flash(). It is assigned in
     * onCreate before initView runs, because initView reads from it right away.
     */
    private SharePreferenceUtils sharePreferenceUtils;
    private SwitchCompat ivFlashOnOff, ivCallOnOff, ivSMSOnOff, ivNormalMode, ivVibrateMode, ivSilentMode, ivAppSetting, ivDNDTitle;
    private RelativeLayout relativeCallOnOff, relativeSmsOnOff, relativeNormal, relativeVibrate, relativeSilent, relativeAppSetting, relativeBattery, relativeDNDStart, relativeDNDEnd;
    private LinearLayout linearDNDSetting;
    private TextView tvCallOnOff, tvCallOnOff_2nd, tvSmsOnOff, tvSmsOnOff_2nd, tvNormalMode, tvVibrateMode, tvSilentMode, tvAppSetting,
            tvBattery, tvBatteryPercent, tvDNDStart, tvDNDEnd, tvDNDStartTime, tvDNDEndTime;
    /**
     * The one dialog this screen may hold at a time. The call, SMS and battery rows build a new
     * dialog only when this is null or no longer showing, so a second tap while a dialog is open
     * does not stack another one.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which dereferences sharePreferenceUtils to fill in the
        // switches and times.
        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        setContentView(R.layout.activity_setting);
        AdmobUtils.loadAdsBanner(this);
        initView();
    }

    /**
     * Puts the given text into the battery label exactly as passed. initView appends " %" itself,
     * so a caller must include any suffix it wants shown.
     */
    public void updateBattery(String battery) {
        tvBatteryPercent.setText(battery);
    }

    /**
     * Falls back to SharePreferenceUtils.getInstance when the field has not been set yet, for
     * example if this is called before onCreate has run.
     */
    public SharePreferenceUtils getSharePreferenceUtils() {
        return sharePreferenceUtils != null ? sharePreferenceUtils : SharePreferenceUtils.getInstance(this);
    }

    /**
     * Binds all views, attaches the listeners, then sets the stored switch states. The order
     * matters: the checked-change listener is attached before setChecked runs, so restoring a
     * state that differs from the layout default goes through onCheckedChanged, which writes the
     * value back and recolours that row.
     */
    public void initView() {
        relativeCallOnOff = (RelativeLayout) findViewById(R.id.rlCallOnOff);
        relativeSmsOnOff = (RelativeLayout) findViewById(R.id.rlSMSOnOff);
        relativeNormal = (RelativeLayout) findViewById(R.id.rlNormalMode);
        relativeVibrate = (RelativeLayout) findViewById(R.id.rlVibrateMode);
        relativeSilent = (RelativeLayout) findViewById(R.id.rlSilentMode);
        relativeAppSetting = (RelativeLayout) findViewById(R.id.rlAppSetting);
        relativeBattery = (RelativeLayout) findViewById(R.id.rlBattery);
        relativeDNDStart = (RelativeLayout) findViewById(R.id.rlDNDStart);
        relativeDNDEnd = (RelativeLayout) findViewById(R.id.rlDNDEnd);

        linearDNDSetting = (LinearLayout) findViewById(R.id.llDNDSetting);

        tvCallOnOff = (TextView) findViewById(R.id.tvCallOnOff);
        tvCallOnOff_2nd = (TextView) findViewById(R.id.tvCallOnOff_2nd);
        tvSmsOnOff = (TextView) findViewById(R.id.tvSMSOnOff);
        tvSmsOnOff_2nd = (TextView) findViewById(R.id.tvSMSOnOff_2nd);
        tvNormalMode = (TextView) findViewById(R.id.tvNormalMode);
        tvVibrateMode = (TextView) findViewById(R.id.tvVibrateMode);
        tvSilentMode = (TextView) findViewById(R.id.tvSilentMode);
        tvAppSetting = (TextView) findViewById(R.id.tvAppSetting);
        tvBattery = (TextView) findViewById(R.id.tvBattery);
        tvBatteryPercent = (TextView) findViewById(R.id.tvBatteryPercent);
        tvDNDStart = (TextView) findViewById(R.id.tvDNDStart);
        tvDNDEnd = (TextView) findViewById(R.id.tvDNDEnd);
        tvDNDStartTime = (TextView) findViewById(R.id.tvDNDStartTime);
        tvDNDEndTime = (TextView) findViewById(R.id.tvDNDEndTime);

        ivFlashOnOff = (SwitchCompat) findViewById(R.id.ivFlashOnOff);
        ivCallOnOff = (SwitchCompat) findViewById(R.id.ivCallOnOff);
        ivSMSOnOff = (SwitchCompat) findViewById(R.id.ivSMSOnOff);
        ivNormalMode = (SwitchCompat) findViewById(R.id.ivNormalMode);
        ivVibrateMode = (SwitchCompat) findViewById(R.id.ivVibrateMode);
        ivSilentMode = (SwitchCompat) findViewById(R.id.ivSilentMode);
        ivAppSetting = (SwitchCompat) findViewById(R.id.ivAppSetting);
        ivDNDTitle = (SwitchCompat) findViewById(R.id.ivDNDTitle);

        relativeCallOnOff.setOnClickListener(onClickListener);
        relativeSmsOnOff.setOnClickListener(onClickListener);
        relativeNormal.setOnClickListener(onClickListener);
        relativeVibrate.setOnClickListener(onClickListener);
        relativeSilent.setOnClickListener(onClickListener);
        relativeAppSetting.setOnClickListener(onClickListener);
        relativeBattery.setOnClickListener(onClickListener);
        relativeDNDStart.setOnClickListener(onClickListener);
        relativeDNDEnd.setOnClickListener(onClickListener);
        // The app-setting switch gets the click listener, not the checked-change listener. Tapping
        // it opens ManageAppActivity, and its checked state is set only in onResume.
        ivAppSetting.setOnClickListener(onClickListener);

        sharePreferenceUtils.getCallOnLength();
        sharePreferenceUtils.getCallOffLength();
        sharePreferenceUtils.getSMSOnLength();
        sharePreferenceUtils.getSMSOffLength();
        sharePreferenceUtils.getTimes();

        // The stored battery value is shown with " %" appended here, unlike updateBattery, which
        // shows its text unchanged.
        tvBatteryPercent.setText(sharePreferenceUtils.getBattery() + " %");

        // DND times are stored as hour * 100 + minute
        int time = sharePreferenceUtils.getDNDStartTime();
        // Decodes hour * 100 + minute, e.g. 2230 gives hour 22 and minute 30, and 905 gives hour 9
        // and minute 5, shown as "09:05" by the %02d padding.
        int hour = time / 100;
        int min = time % 100;
        tvDNDStartTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", min));

        time = sharePreferenceUtils.getDNDStopTime();
        hour = time / 100;
        min = time % 100;
        tvDNDEndTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", min));

        // CompoundButton fires this listener only when setChecked actually changes the state. A
        // switch already matching its stored value therefore never reaches onCheckedChanged, and
        // the flash() call below is what brings every row's clickability and colours in line.
        ivFlashOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivCallOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSMSOnOff.setOnCheckedChangeListener(onCheckedChangeListener);
        ivNormalMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivVibrateMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivSilentMode.setOnCheckedChangeListener(onCheckedChangeListener);
        ivDNDTitle.setOnCheckedChangeListener(onCheckedChangeListener);

        ivFlashOnOff.setChecked(sharePreferenceUtils.isFlashOnOff());
        ivCallOnOff.setChecked(sharePreferenceUtils.isCall());
        ivSMSOnOff.setChecked(sharePreferenceUtils.isSMS());
        ivNormalMode.setChecked(sharePreferenceUtils.isNormalMode());
        ivVibrateMode.setChecked(sharePreferenceUtils.isVibrateMode());
        ivSilentMode.setChecked(sharePreferenceUtils.isSilentMode());
        ivDNDTitle.setChecked(sharePreferenceUtils.isDNDOnOff());

        // Runs after the setChecked calls so the master flash state wins. If flash is off, this
        // makes the call, SMS and DND rows unclickable again even though their own listeners may
        // have just made them clickable.
        flash(sharePreferenceUtils.isFlashOnOff());

        ((ImageView) findViewById(R.id.imageSms)).setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.imageAppSetting)).setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.imageDNDStart)).setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.imageDNDEnd)).setColorFilter(ContextCompat.getColor(this, R.color.lollipop_light_icon_2), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Handles taps on the setting rows and the app-setting switch. After each case's action it
     * requests a full-screen ad, except the app-setting case, which requests the ad before
     * starting the activity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlCallOnOff:
                    // A new CallSettingDialog replaces the field only when no dialog is showing,
                    // so whichever dialog is open keeps the screen. If the battery dialog is open,
                    // tapping this row opens nothing.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new CallSettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    AdmobUtils.loadAdsFull(MainActivity.this);
                    break;
                case R.id.rlSMSOnOff:
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new SmsSettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    AdmobUtils.loadAdsFull(MainActivity.this);
                    break;
                case R.id.rlNormalMode:
                    // Tapping the row just flips its switch. The switch's checked-change listener
                    // then stores the new value, so the same logic runs whether the row or the
                    // switch was touched.
                    if (ivNormalMode.isChecked()) {
                        ivNormalMode.setChecked(false);
                    } else {
                        ivNormalMode.setChecked(true);
                    }
                    AdmobUtils.loadAdsFull(MainActivity.this);
                    break;
                case R.id.rlVibrateMode:
                    if (ivVibrateMode.isChecked()) {
                        ivVibrateMode.setChecked(false);
                    } else {
                        ivVibrateMode.setChecked(true);
                    }
                    AdmobUtils.loadAdsFull(MainActivity.this);
                    break;
                case R.id.rlSilentMode:
                    if (ivSilentMode.isChecked()) {
                        ivSilentMode.setChecked(false);
                    } else {
                        ivSilentMode.setChecked(true);
                    }
                    AdmobUtils.loadAdsFull(MainActivity.this);
                    break;

                // The row and the switch both lead to ManageAppActivity. When the user returns,
                // onResume refreshes the switch from NotificationService.isActive.
                case R.id.rlAppSetting:
                case R.id.ivAppSetting:
                    AdmobUtils.loadAdsFull(MainActivity.this);
                    startActivity(new Intent(MainActivity.this, ManageAppActivity.class));
                    break;

                case R.id.rlBattery:
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new BatterySettingDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        dialog.show();
                    }
                    AdmobUtils.loadAdsFull(MainActivity.this);
                    break;

                case R.id.rlDNDStart:
                    // Fills the picker with the stored start time, decoded the same way as in
                    // initView. The final true argument to TimePickerDialog selects 24-hour mode,
                    // which matches the hour range 0-23 that the encoding expects.
                    int time = sharePreferenceUtils.getDNDStartTime();
                    int hour = time / 100;
                    int min = time % 100;

                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Stores the picked time as hour * 100 + minute, e.g. 7:45 is stored
                            // as 745 and 23:05 as 2305, and updates the label at once without
                            // re-reading preferences.
                            sharePreferenceUtils.setDNDStartTime(selectedHour * 100 + selectedMinute);
                            tvDNDStartTime.setText(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                        }
                    }, hour, min, true);
                    mTimePicker.setTitle(getString(R.string.start_time));
                    mTimePicker.show();
                    AdmobUtils.loadAdsFull(MainActivity.this);
                    break;

                case R.id.rlDNDEnd:
                    // time, hour, min and mTimePicker were declared in the start-time case. A
                    // switch body is one scope, so they are reused here without declaring them
                    // again.
                    time = sharePreferenceUtils.getDNDStopTime();
                    hour = time / 100;
                    min = time % 100;

                    mTimePicker = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Same encoding as the start time, written to the stop-time
                            // preference. The picker callback runs later, when the user confirms,
                            // not during onClick.
                            sharePreferenceUtils.setDNDStopTime(selectedHour * 100 + selectedMinute);
                            tvDNDEndTime.setText(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                        }
                    }, hour, min, true);
                    mTimePicker.setTitle(getString(R.string.end_time));
                    mTimePicker.show();
                    AdmobUtils.loadAdsFull(MainActivity.this);
                    break;
            }
        }

    };

    /**
     * Persists each switch's new state and keeps any dependent row in step. The call, SMS and DND
     * switches also set their row's clickability and label colours. This does not check the master
     * flash state, but when flash is off these switches are disabled by flash(), so the user
     * cannot toggle them.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.ivFlashOnOff:
                    // Stores the master state and reapplies it to every other control through
                    // flash().
                    if (isChecked) {
                        sharePreferenceUtils.setFlashOnOff(true);
                        flash(true);
                    } else {
                        sharePreferenceUtils.setFlashOnOff(false);
                        flash(false);
                    }
                    break;

                case R.id.ivCallOnOff:
                    if (isChecked) {
                        sharePreferenceUtils.setCall(true);
                        // The call row opens CallSettingDialog only while it is clickable, so
                        // turning the call switch off blocks the dialog. The second label gets a
                        // different colour when enabled but the same disabled colour as the first
                        // when off.
                        relativeCallOnOff.setClickable(true);
                        tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_seekbar_text_title));
                    } else {
                        sharePreferenceUtils.setCall(false);
                        relativeCallOnOff.setClickable(false);
                        tvCallOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;

                case R.id.ivSMSOnOff:
                    if (isChecked) {
                        // Mirrors the call case for the SMS row and its two labels.
                        sharePreferenceUtils.setSMS(true);
                        relativeSmsOnOff.setClickable(true);
                        tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_seekbar_text_title));
                    } else {
                        sharePreferenceUtils.setSMS(false);
                        relativeSmsOnOff.setClickable(false);
                        tvSmsOnOff.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;

                case R.id.ivNormalMode:
                    // Normal, vibrate and silent only store their flag. No row here depends on
                    // them.
                    if (isChecked) {
                        sharePreferenceUtils.setNormalMode(true);
                    } else {
                        sharePreferenceUtils.setNormalMode(false);
                    }
                    break;

                case R.id.ivVibrateMode:
                    if (isChecked) {
                        sharePreferenceUtils.setVibrateMode(true);
                    } else {
                        sharePreferenceUtils.setVibrateMode(false);
                    }
                    break;

                case R.id.ivSilentMode:
                    if (isChecked) {
                        sharePreferenceUtils.setSilentMode(true);
                    } else {
                        sharePreferenceUtils.setSilentMode(false);
                    }
                    break;

                case R.id.ivDNDTitle:
                    if (isChecked) {
                        // Both DND time rows follow this switch. When it is off, neither time
                        // picker can be opened and both labels show the disabled colour.
                        sharePreferenceUtils.setDNDOnOff(true);
                        relativeDNDStart.setClickable(true);
                        relativeDNDEnd.setClickable(true);
                        tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_normal));
                    } else {
                        sharePreferenceUtils.setDNDOnOff(false);
                        relativeDNDStart.setClickable(false);
                        relativeDNDEnd.setClickable(false);
                        tvDNDStart.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                        tvDNDEnd.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.lollipop_light_text_disable));
                    }
                    break;
            }
        }

    };

    /**
     * Applies the master flash state in three passes. First every other switch and row is enabled
     * or disabled together. If flash is on, the call, SMS and DND rows are narrowed back to their
     * own stored flags. Last, label colours are chosen, with the call, SMS and DND labels read
     * from the resulting clickability.
     */
    private void flash(boolean isFlash) {
        // ivFlashOnOff is left out of these calls so the master switch stays usable and flash can
        // be turned back on.
        ivCallOnOff.setEnabled(isFlash);
        ivSMSOnOff.setEnabled(isFlash);
        ivNormalMode.setEnabled(isFlash);
        ivVibrateMode.setEnabled(isFlash);
        ivSilentMode.setEnabled(isFlash);
        ivAppSetting.setEnabled(isFlash);
        ivDNDTitle.setEnabled(isFlash);

        relativeCallOnOff.setClickable(isFlash);
        relativeSmsOnOff.setClickable(isFlash);
        relativeNormal.setClickable(isFlash);
        relativeVibrate.setClickable(isFlash);
        relativeSilent.setClickable(isFlash);
        relativeAppSetting.setClickable(isFlash);
        relativeBattery.setClickable(isFlash);
        relativeDNDStart.setClickable(isFlash);
        relativeDNDEnd.setClickable(isFlash);

        if (isFlash) {
            // Second pass for the rows that have their own switch. With flash on, a row is
            // clickable only if its own preference is also on. With flash off, the first pass has
            // already made them all unclickable.
            relativeCallOnOff.setClickable(sharePreferenceUtils.isCall());
            relativeSmsOnOff.setClickable(sharePreferenceUtils.isSMS());
            relativeDNDStart.setClickable(sharePreferenceUtils.isDNDOnOff());
            relativeDNDEnd.setClickable(sharePreferenceUtils.isDNDOnOff());
        }

        int normColor = ContextCompat.getColor(this, R.color.lollipop_light_text_normal);
        int disableColor = ContextCompat.getColor(this, R.color.lollipop_light_text_disable);

        // tvDNDStart and tvDNDEnd are set here and then overwritten below from the clickability of
        // their rows. The later colour is the one that sticks.
        if (isFlash) {
            tvNormalMode.setTextColor(normColor);
            tvVibrateMode.setTextColor(normColor);
            tvSilentMode.setTextColor(normColor);
            tvAppSetting.setTextColor(normColor);
            tvBattery.setTextColor(normColor);
            tvDNDStart.setTextColor(normColor);
            tvDNDEnd.setTextColor(normColor);
        } else {
            tvNormalMode.setTextColor(disableColor);
            tvVibrateMode.setTextColor(disableColor);
            tvSilentMode.setTextColor(disableColor);
            tvAppSetting.setTextColor(disableColor);
            tvBattery.setTextColor(disableColor);
            tvDNDStart.setTextColor(disableColor);
            tvDNDEnd.setTextColor(disableColor);
        }

        // Basing the colour on clickability covers both gates at once. The call labels look
        // enabled only when flash is on and the call preference is on; any other case gives the
        // disabled colour.
        if (relativeCallOnOff.isClickable()) {
            tvCallOnOff.setTextColor(normColor);
            tvCallOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        } else {
            tvCallOnOff.setTextColor(disableColor);
            tvCallOnOff_2nd.setTextColor(disableColor);
        }

        if (relativeSmsOnOff.isClickable()) {
            tvSmsOnOff.setTextColor(normColor);
            tvSmsOnOff_2nd.setTextColor(ContextCompat.getColor(this, R.color.lollipop_seekbar_text_title));
        } else {
            tvSmsOnOff.setTextColor(disableColor);
            tvSmsOnOff_2nd.setTextColor(disableColor);
        }

        // Both DND rows share the DND flag, so these two labels always end up with the same
        // colour.
        if (relativeDNDStart.isClickable()) {
            tvDNDStart.setTextColor(normColor);
        } else {
            tvDNDStart.setTextColor(disableColor);
        }

        if (relativeDNDEnd.isClickable()) {
            tvDNDEnd.setTextColor(normColor);
        } else {
            tvDNDEnd.setTextColor(disableColor);
        }
    }

    /**
     * Runs each time the screen comes back into view, including after ManageAppActivity closes. It
     * shows whether NotificationService.isActive is set. ivAppSetting has no checked-change
     * listener, so this only changes what is displayed and writes no preference.
     */
    @Override
    protected void onResume() {
        if (NotificationService.isActive) {
            ivAppSetting.setChecked(true);
        } else {
            ivAppSetting.setChecked(false);
        }
        super.onResume();
    }

}
