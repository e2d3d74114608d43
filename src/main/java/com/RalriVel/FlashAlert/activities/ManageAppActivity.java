/*
 * Builds a multiple-choice list of every app with a launcher activity, sorted by display name, and
 * ticks those whose package is in the stored app set. Each tap writes the whole set back, and
 * NotificationService reads that set to decide which apps' notifications flash. The packages and
 * labels lists run in parallel, so list position i is always packages.get(i). If the listener is
 * not connected, the system's notification access screen is opened first, because
 * NotificationService sees nothing until access is given.
 */
package com.RalriVel.FlashAlert.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.RalriVel.FlashAlert.NotificationService;
import com.RalriVel.FlashAlert.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Lists the apps that have a launcher entry; the ticked ones' notifications flash. */
public class ManageAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is only a prompt: the list below is built whether or not access is then granted.
        if (!NotificationService.isActive) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
        SharePreferenceUtils sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> launchables = packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Sorting before the lists are filled keeps labels and packages in the same order as the
        // ListView rows. An app with two launcher activities gets two rows that share one package
        // name.
        Collections.sort(launchables, new ResolveInfo.DisplayNameComparator(packageManager));
        List<String> packages = new ArrayList<>();
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo launchable : launchables) {
            packages.add(launchable.activityInfo.packageName);
            labels.add(launchable.loadLabel(packageManager));
        }

        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        Set<String> apps = sharePreferenceUtils.getApps();
        for (int i = 0; i < packages.size(); i++) {
            listView.setItemChecked(i, apps.contains(packages.get(i)));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The set from getApps is not to be changed, so a copy is edited and then stored
            // whole.
            Set<String> chosen = new HashSet<>(sharePreferenceUtils.getApps());
            // In CHOICE_MODE_MULTIPLE the ListView toggles the row before calling this listener,
            // so isItemChecked already gives the new tick.
            if (listView.isItemChecked(position)) {
                chosen.add(packages.get(position));
            } else {
                chosen.remove(packages.get(position));
            }
            sharePreferenceUtils.setApps(chosen);
        });
        setContentView(listView);
    }
}
