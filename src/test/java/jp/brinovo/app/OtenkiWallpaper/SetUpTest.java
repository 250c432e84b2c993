/*
 * Robolectric tests of the two settings screens. One checks the help screen's texts, its ad and
 * its closing button. The other reaches the settings screen through the wallpaper's own metadata
 * and checks that a preference it writes shows up in the running engine's next frame. The
 * otenki.server property is cleared after each test.
 */
package jp.brinovo.app.OtenkiWallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBaseSurfaceHolder.class)
public class SetUpTest {
    @After public void clearServer() {
        System.clearProperty("otenki.server");
    }

    @Test public void helpScreenShowsItsTextsAndAdAndItsButtonCloses() {
        SetUp2 help = Robolectric.setupActivity(SetUp2.class);
        for (int id : new int[] {R.id.howto1, R.id.howto2, R.id.howto3, R.id.howto4, R.id.howto5, R.id.qa1}) {
            // Every help text must have more than 50 characters, so an empty or missing string
            // fails.
            assertTrue(((TextView) help.findViewById(id)).getText().length() > 50);
        }
        assertEquals(View.VISIBLE, help.findViewById(R.id.ad1).getVisibility());
        Button back = (Button) help.findViewById(R.id.button);
        assertEquals("設定画面に戻る", back.getText().toString());
        back.performClick();
        // The back button finishes the help activity rather than starting another one.
        assertTrue(help.isFinishing());
    }

    @Test public void settingsScreenWritesThePreferencesTheRunningWallpaperReads() throws Exception {
        System.setProperty("otenki.server", "http://localhost:1"); // nothing listens: the defaults stay
        OtenkiWallpaper service = Robolectric.setupService(OtenkiWallpaper.class);
        // An engine is shown first so the test can check that it reacts to a preference written by
        // the settings screen.
        OtenkiWallpaper.TenkiEngine engine = OtenkiWallpaperTest.show(service, 480, 854);

        Context context = RuntimeEnvironment.getApplication();
        // Resolves this package's wallpaper service and reads its metadata, so the activity tested
        // is the one the wallpaper declares as its settings screen.
        WallpaperInfo info = new WallpaperInfo(context, context.getPackageManager().resolveService(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()), PackageManager.GET_META_DATA));
        SetUp setUp = (SetUp) Robolectric.buildActivity(Class.forName(info.getSettingsActivity()).asSubclass(Activity.class)).setup().get();
        // The preference list holds four rows, city and backimg among them.
        assertEquals(4, setUp.getListView().getAdapter().getCount());
        ListPreference city = (ListPreference) setUp.findPreference("city");
        assertTrue(Arrays.asList(city.getEntries()).contains("東京"));
        // Entries are the names shown to the user; entry values are the city strings the engine
        // sends to the server.
        assertTrue(Arrays.asList(city.getEntryValues()).containsAll(Arrays.asList("Tokyo", "Kusimoto")));
        assertEquals(View.VISIBLE, setUp.findViewById(R.id.ad2).getVisibility());

        ListPreference backimg = (ListPreference) setUp.findPreference("backimg");
        assertEquals("イラスト", backimg.getEntries()[1]);
        backimg.setValue("back_i");
        // ListPreference.setValue writes at once into the file named in SetUp.onCreate, the same
        // one the engine reads.
        assertEquals("back_i", context.getSharedPreferences("jp.brinovo.app.OtenkiWallpaper", Context.MODE_PRIVATE).getString("backimg", null));
        OtenkiWallpaperTest.nextFrame();
        // With no server reachable the weather keeps its default, sunny, and the _i suffix follows
        // the new backimg value.
        assertTrue(OtenkiWallpaperTest.drawn().startsWith("Bitmap for resource:" + OtenkiWallpaperTest.RES + "sunny_i\n"));

        setUp.findViewById(R.id.setbutton).performClick();
        assertEquals(new ComponentName(setUp, SetUp2.class), shadowOf(setUp).getNextStartedActivity().getComponent());
        // SetUp stays open beneath the help screen it started.
        assertFalse(setUp.isFinishing());
        // Hiding the engine stops its scheduled redraws before the test ends.
        engine.onVisibilityChanged(false);
    }
}
