/*
 * Shows three seek bars for the message blink: on and off lengths from 50 to 2000 ms and a flash
 * count from 1 to 10, each stored as it moves.
 */
package com.RalriVel.FlashAlert.dialog;

import com.RalriVel.FlashAlert.R;
import com.RalriVel.FlashAlert.activities.MainActivity;
import com.RalriVel.FlashAlert.utils.SharePreferenceUtils;

/** The message flash's on and off lengths, in milliseconds, and its number of flashes. */
public class SmsSettingDialog extends SettingDialog {
    public SmsSettingDialog(MainActivity activity, int themeResId) {
        super(activity, themeResId);
        SharePreferenceUtils sharePreferenceUtils = activity.getSharePreferenceUtils();
        addSeekBar(R.string.on_length, 50, 2000, " ms", sharePreferenceUtils.getSMSOnLength(), sharePreferenceUtils::setSMSOnLength);
        addSeekBar(R.string.off_length, 50, 2000, " ms", sharePreferenceUtils.getSMSOffLength(), sharePreferenceUtils::setSMSOffLength);
        // The count's bar starts at 1, so progress 4 stores 5 flashes, and zero flashes cannot be
        // chosen.
        addSeekBar(R.string.times, 1, 10, "", sharePreferenceUtils.getTimes(), sharePreferenceUtils::setTimes);
    }
}
