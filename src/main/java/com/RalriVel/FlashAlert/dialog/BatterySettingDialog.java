/*
 * Shows one seek bar from 0 to 100 that stores the battery threshold as it moves and updates
 * MainActivity's shown percentage to match.
 */
package com.RalriVel.FlashAlert.dialog;

import com.RalriVel.FlashAlert.R;
import com.RalriVel.FlashAlert.activities.MainActivity;
import com.RalriVel.FlashAlert.utils.SharePreferenceUtils;

/** The battery level, in percent, below which the app does not flash. */
public class BatterySettingDialog extends SettingDialog {
    public BatterySettingDialog(MainActivity activity, int themeResId) {
        super(activity, themeResId);
        SharePreferenceUtils sharePreferenceUtils = activity.getSharePreferenceUtils();
        // The same " %" suffix is used in the dialog and on the main screen, so a value of 40
        // appears as "40 %" in both.
        addSeekBar(R.string.battery, 0, 100, " %", sharePreferenceUtils.getBattery(), battery -> {
            sharePreferenceUtils.setBattery(battery);
            activity.updateBattery(battery + " %");
        });
    }
}
