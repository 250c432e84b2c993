/*
 * Settings activity: it saves its preference screen into the named file the wallpaper engine
 * reads, adds a button that opens SetUp2 on top of it, and loads its ad slot through SetUp2's
 * static helper.
 */
package jp.brinovo.app.OtenkiWallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;

import jp.co.dac.smarti.android.AdView;

/**
 * Settings screen of the wallpaper: writes the preferences the engine reads, opens the help screen.
 */
public class SetUp extends PreferenceActivity {
    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // エンジンが読むプリファレンスファイルに保存
        getPreferenceManager().setSharedPreferencesName("jp.brinovo.app.OtenkiWallpaper");
        // The layout must be set before addPreferencesFromResource and the findViewById calls
        // below, because it holds the list the preferences fill, the help button and the ad view.
        setContentView(R.layout.preferences);
        addPreferencesFromResource(R.xml.setup);

        // 使い方画面へのボタン
		Button set_button = (Button)findViewById(R.id.setbutton);
		set_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				startActivity(new Intent(SetUp.this, SetUp2.class));
			}
		});

        SetUp2.loadAd((AdView) findViewById(R.id.ad2));
    }
}
