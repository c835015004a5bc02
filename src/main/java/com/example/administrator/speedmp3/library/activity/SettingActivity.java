/*
 * Reads the stored speed factor once when the screen is created and shows it as a percent label
 * and a seek bar position. Every seek bar change is written back through SettingsSharePreference,
 * and the toolbar's home arrow closes the screen.
 */
package com.example.administrator.speedmp3.library.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.administrator.speedmp3.R;
import com.example.administrator.speedmp3.settings.SettingsSharePreference;

/**
 * Settings screen: the playback speed, 50% to 250% as on the play board. It is saved at once and
 * reaches playback when MainActivity is created again.
 */
public class SettingActivity extends AppCompatActivity {
    private SettingsSharePreference setting;
    /**
     * Kept as a field because the seek bar listener rewrites it on every change.
     */
    private TextView tv_speed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.setting_speed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setting = new SettingsSharePreference(this);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar_speed);
        // Progress 0..200 stands for 50%..250%.
        int percent = Math.round(setting.getSonicSpeed() * 100);
        // Rounding to the nearest percent keeps a stored float just under a whole percent from
        // showing one less; a stored 1.5 gives 150, so the label reads 150% and the bar sits at
        // 100.
        tv_speed.setText(percent + "%");
        seekBar.setProgress(percent - 50);
        // Registered only after setProgress, so placing the bar at the stored value writes nothing
        // back.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_speed.setText((progress + 50) + "%");
                // Progress 100 is stored as (100 + 50) / 100f = 1.5.
                setting.setSonicSpeed((progress + 50) / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
