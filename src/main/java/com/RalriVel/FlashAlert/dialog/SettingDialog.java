package com.RalriVel.FlashAlert.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.RalriVel.FlashAlert.R;

/** A settings dialog of rows, each a label, its value and a SeekBar whose moves are stored at once. */
abstract class SettingDialog extends Dialog {
    interface Store {
        void set(int value);
    }

    private final LinearLayout llSetting;

    SettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_setting);
        llSetting = findViewById(R.id.llSetting);
    }

    /**
     * Rows appear in the order of the calls. A value outside min to max puts the bar at its
     * nearest end, while the text still shows the value.
     */
    void addSeekBar(int labelResId, int min, int max, String unit, int value, Store store) {
        View row = getLayoutInflater().inflate(R.layout.item_seekbar, llSetting, false);
        ((TextView) row.findViewById(R.id.tvLabel)).setText(labelResId);
        TextView tvValue = row.findViewById(R.id.tvValue);
        tvValue.setText(value + unit);
        // SeekBar.setMin needs API 26, so the bar runs from 0 and its progress is offset by min.
        SeekBar sbValue = row.findViewById(R.id.sbValue);
        sbValue.setMax(max - min);
        // For example, min 50 and value 450 give progress 400.
        sbValue.setProgress(value - min);
        // The listener is set only after the progress, so opening the dialog stores nothing.
        sbValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for changes made in code too, since fromUser is not checked.
                tvValue.setText(min + progress + unit);
                store.set(min + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        llSetting.addView(row);
    }
}
