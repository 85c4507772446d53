/*
 * The app's own settings: the switch for FB notifications, rating the app, the about dialog and
 * the store page of the other app.
 */
package com.garmenex.litee;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.garmenex.litee.util.AppUtil;
import com.garmenex.litee.util.FabricUtil;
import com.garmenex.litee.util.PreferencesUtil;

/**
 * The activity is its own click listener, so the rate, about and other-app rows all go through the
 * single onClick below, told apart by view id.
 */
public class ActivitySettings extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The source is empty here, while ActivityContent passes the intent's "source" extra.
        FabricUtil.getInstance().viewContent(getClass(), "");
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        SwitchCompat switchNotification = findViewById(R.id.switch_fb_notification);
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not fire onCheckedChanged and write the preference back.
        switchNotification.setChecked(PreferencesUtil.isAllowFBNotifications());
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip is saved at once, so leaving the screen needs no separate save step.
                PreferencesUtil.changeFbNotificationSettings(isChecked);
            }
        });
        findViewById(R.id.tv_rate_app).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_funny_videos).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_rate_app:
                AppUtil.rateApp(this);
                break;
            case R.id.tv_about:
                AppUtil.showDialogAbout(this);
                break;
            case R.id.tv_funny_videos:
                AppUtil.showFunnyVideosApp(this);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as back, closing this screen; the item is still passed
            // on to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
