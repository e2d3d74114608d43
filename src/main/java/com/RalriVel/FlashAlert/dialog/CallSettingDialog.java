/*
 * Shows two seek bars from 50 to 2000 ms that store the call blink's on and off lengths as they
 * move.
 */
package com.RalriVel.FlashAlert.dialog;

import com.RalriVel.FlashAlert.R;
import com.RalriVel.FlashAlert.activities.MainActivity;
import com.RalriVel.FlashAlert.utils.SharePreferenceUtils;

/** The call flash's on and off lengths, in milliseconds. */
public class CallSettingDialog extends SettingDialog {
    public CallSettingDialog(MainActivity activity, int themeResId) {
        super(activity, themeResId);
        SharePreferenceUtils sharePreferenceUtils = activity.getSharePreferenceUtils();
        // The bar's progress is the value minus 50, so a stored 450 ms shows as progress 400.
        addSeekBar(R.string.on_length, 50, 2000, " ms", sharePreferenceUtils.getCallOnLength(), sharePreferenceUtils::setCallOnLength);
        addSeekBar(R.string.off_length, 50, 2000, " ms", sharePreferenceUtils.getCallOffLength(), sharePreferenceUtils::setCallOffLength);
    }
}
