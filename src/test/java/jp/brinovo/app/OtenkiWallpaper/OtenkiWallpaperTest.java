/*
 * Robolectric tests of the wallpaper engine against a local HTTP weather server fed from the
 * weather.txt test resource. Before each test the server starts on a free port, the otenki.server
 * property is pointed at it, and the service is created. show() then drives an engine through
 * create, surface size and visibility. Frames are read back from the canvas
 * ShadowBaseSurfaceHolder hands out, as bitmap draws with their positions and as drawn texts.
 * Further tests call GetData and the engine's image pickers directly.
 */
package jp.brinovo.app.OtenkiWallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLegacyCanvas;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBaseSurfaceHolder.class)
public class OtenkiWallpaperTest {
    /**
     * Prefix of drawable names as they appear in the shadow canvas description.
     */
    static final String RES = "jp.brinovo.app.OtenkiWallpaper:drawable/";
    HttpServer server;
    OtenkiWallpaper service;
    OtenkiWallpaper.TenkiEngine engine;

    @Before public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the server rereads the data file on each
        // request.
        server = WeatherServer.start(0, Paths.get(getClass().getResource("/weather.txt").toURI()));
        // Set before the service is created, so that GetData sends its requests to this server.
        System.setProperty("otenki.server", "http://localhost:" + server.getAddress().getPort());
        service = Robolectric.setupService(OtenkiWallpaper.class);
    }

    @After public void stopServer() {
        server.stop(0);
        System.clearProperty("otenki.server");
    }

    /** Drives the engine as the wallpaper host does, up to being shown. */
    static OtenkiWallpaper.TenkiEngine show(OtenkiWallpaper service, int width, int height) {
        // Same order as the wallpaper host: create, size the surface, then show. The first frame
        // comes once the engine is visible, which the first test checks as a frame count of one.
        OtenkiWallpaper.TenkiEngine engine = (OtenkiWallpaper.TenkiEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    SharedPreferences.Editor prefs() {
        return service.getSharedPreferences("jp.brinovo.app.OtenkiWallpaper", Context.MODE_PRIVATE).edit();
    }

    void showCity(String city) {
        // Committed before show so the engine already has the city when it first fetches.
        prefs().putString("city", city).commit();
        engine = show(service, 480, 854);
    }

    static void nextFrame() {
        // Runs the main-looper callbacks due within the next 30 ms, which is one redraw step while
        // the engine is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
    }

    static ShadowLegacyCanvas canvas() {
        // The shadow keeps only the canvas from the latest lockCanvas, so this reads the most
        // recent frame alone.
        return (ShadowLegacyCanvas) shadowOf(ShadowBaseSurfaceHolder.canvas);
    }

    static String drawn() {
        return canvas().getDescription();
    }

    static List<String> texts() {
        ShadowLegacyCanvas canvas = canvas();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    void tap(float x, float y) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        nextFrame();
    }

    static int season() {
        // Calendar.MONTH is zero-based. January and February give 3, March to May 0, June to
        // August 1, September to November 2, and December 3, matching the engine's season_flag.
        return new int[] {3, 3, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3}[Calendar.getInstance().get(Calendar.MONTH)];
    }

    @Test public void shownWallpaperDrawsTheCitysWeatherAndRedrawsWhileVisible() {
        // The frame counter is static in the shadow and survives between tests, so it is reset
        // before the engine draws.
        ShadowBaseSurfaceHolder.frames = 0;
        showCity("Osaka");
        String frame = drawn();
        assertTrue(frame.startsWith("Bitmap for resource:" + RES + "rainy_p\n"));
        assertTrue(frame.contains(RES + "effect_rain_1 at"));
        // Osaka's temperature is 7℃, and which girl is drawn for it depends on the season, so the
        // expected name is chosen by season().
        String girlAt7C = new String[] {"girl_a", "girl_c", "girl_a", "girl_f"}[season()];
        assertTrue(frame.contains(RES + girlAt7C + " at (280,404)"));
        assertTrue(frame.contains(RES + "anim2 at (390,379)")); // SE
        // The wind is drawn in metres per second: 9 km/h is 2.5 m/s and is expected as 3.
        assertTrue(texts().contains("3")); // 9 km/h
        assertFalse(frame.contains("fukidashi"));
        assertEquals(1, ShadowBaseSurfaceHolder.frames);

        // Each 30 ms step while visible adds exactly one frame. After hiding, 300 ms of idling
        // adds none, so redraws stop with visibility.
        nextFrame();
        assertEquals(2, ShadowBaseSurfaceHolder.frames);
        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, ShadowBaseSurfaceHolder.frames);
    }

    @Test public void tapOnTheGirlCyclesTheBubble() {
        showCity("Osaka");
        // The bubble cycles hidden, current weather, forecast, hidden. A tap at x 100 lies left of
        // the girl drawn at x 280 and changes nothing.
        tap(100, 600);
        assertFalse(drawn().contains("fukidashi"));
        tap(400, 600);
        assertTrue(drawn().contains(RES + "fukidashi at (50,354)"));
        assertTrue(texts().contains("weather：Rain"));
        assertTrue(texts().contains("temperature：7℃"));
        tap(400, 600);
        // The forecast page lists dates, high and low temperatures and a precipitation value, and
        // draws a weather icon in place of the current-weather lines.
        assertTrue(texts().containsAll(List.of("12/16", "12/20", "10℃", "5℃", "12.4\u339c")));
        assertTrue(drawn().contains(RES + "weather_2 at (75,409)"));
        assertFalse(texts().contains("weather：Rain"));
        tap(400, 600);
        assertFalse(drawn().contains("fukidashi"));
    }

    @Test public void changedSettingsShowInTheNextFrame() {
        showCity("Osaka");
        // The preferences change while the engine runs, with no new show(). The next frame already
        // uses Sapporo's weather, the _i background set, no effect layer, and bubble mode 2, the
        // forecast page.
        prefs().putString("city", "Sapporo").putString("backimg", "back_i")
                .putBoolean("effect", false).putString("fukidashi", "2").commit();
        nextFrame();
        String frame = drawn();
        assertTrue(frame.startsWith("Bitmap for resource:" + RES + "snowy_i\n"));
        assertFalse(frame.contains("effect_"));
        assertTrue(frame.contains(RES + "anim2 at (330,359)")); // W
        assertTrue(texts().containsAll(List.of("6", "12/21", "-8℃")));

        engine.onDestroy();
        prefs().putString("city", "Osaka").commit();
        assertEquals("-4", service.getdata.temp_C_c); // a destroyed engine fetches no more
    }

    @Test public void failedFetchKeepsTheValuesItHad() {
        showCity("Osaka");
        // Mode 1 shows the current-weather bubble, and the city is switched to Naha while the
        // server is still up.
        prefs().putString("fukidashi", "1").putString("city", "Naha").commit();
        server.stop(0);
        // Showing again with the server stopped cannot fetch Naha. The bubble takes the name from
        // the preference, while the background, weather and temperature keep Osaka's fetched
        // values.
        engine.onVisibilityChanged(true);
        assertTrue(drawn().startsWith("Bitmap for resource:" + RES + "rainy_p\n"));
        assertTrue(texts().containsAll(List.of("●Naha●", "weather：Rain", "temperature：7℃")));
    }

    @Test public void fetchClosesItsConnection() throws Exception {
        // A bare loopback socket with a backlog of one takes the server's place, so the test can
        // see whether the client closes its end after the response.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("otenki.server", "http://localhost:" + listener.getLocalPort());
            new Thread(() -> new GetData().getData("Osaka")).start();
            try (Socket socket = listener.accept()) {
                socket.setSoTimeout(3000);
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads the request headers up to the blank line that ends them.
                while (!request.readLine().isEmpty()) {
                }
                // Content-Length 13 is exactly the length of <data></data>, so the client has the
                // whole body and nothing more to wait for.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 13\r\n\r\n<data></data>".getBytes());
                // read() returns -1 only when the client has closed its end. If the client keeps
                // the socket open, the 3000 ms timeout throws and fails the test instead of
                // hanging.
                assertEquals(-1, request.read()); // times out while the client keeps the connection
            }
        }
    }

    @Test public void weatherCodesGiveTheWeatherAndIconFlags() {
        GetData data = new GetData();
        // Each row is a weather code, the second argument, and the expected weather_flag. Code 116
        // gives 0 with 74 and 1 with 75, so the second argument splits that code.
        int[][] detail = {{113, 0, 0}, {116, 74, 0}, {116, 75, 1}, {143, 0, 1}, {302, 0, 2}, {179, 0, 3}, {362, 0, 3}};
        for (int[] c : detail) {
            data.getWeatherDetail(c[0], c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], data.weather_flag);
        }
        assertEquals("Sleet", data.weatherdetail);
        // An unknown code leaves weatherdetail at Sleet from the last row and weather_flag at 3.
        data.getWeatherDetail(999, 0);
        assertEquals("Sleet", data.weatherdetail);
        assertEquals(3, data.weather_flag);

        // Each row is a code, the second argument, and the expected icon index. Unknown code 999
        // gives 3.
        int[][] icon = {{113, 0, 0}, {116, 74, 0}, {116, 75, 1}, {296, 0, 4}, {299, 0, 2}, {326, 0, 3}};
        for (int[] c : icon) {
            assertEquals(c[0] + "/" + c[1], c[2], data.getWeatherImg(c[0], c[1]));
        }
        assertEquals(3, data.getWeatherImg(999, 0));
    }

    @Test public void windFoldsIntoEightSectorsAndMetresPerSecond() {
        GetData data = new GetData();
        // The sixteen points fold into eight sectors. N, E, S and W alone take 0, 2, 4 and 6, and
        // each group of three points between them takes the odd sector. An unknown point gives 7.
        String[] points = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "x"};
        int[] sectors = {0, 1, 1, 1, 2, 3, 3, 3, 4, 5, 5, 5, 6, 7, 7, 7, 7};
        data.windspeedKmph_c = "10";
        for (int i = 0; i < points.length; i++) {
            data.winddir16Point_c = points[i];
            // Runs the whole getData path, so the wind and season flags are recomputed from the
            // preset fields on each pass.
            data.getData("Nowhere"); // the stand-in holds no weather for it, so the set values stay
            assertEquals(points[i], sectors[i], data.winddir_flag);
        }
        // 10 km/h is about 2.8 m/s, expected as 3.
        assertEquals(3, data.windspeed_c);
        assertEquals(season(), data.season_flag);
    }

    @Test public void seasonAndTemperaturePickTheGirl() {
        OtenkiWallpaper.TenkiEngine engine = (OtenkiWallpaper.TenkiEngine) service.onCreateEngine();
        // Each row is season_flag, temp_C_c2 and an index into abcdef for the girl image. With
        // season 0, for example, 14 gives a, 15 to 23 give b, and 24 gives c.
        int[][] cases = {{0, 14, 0}, {0, 15, 1}, {0, 23, 1}, {0, 24, 2}, {1, 26, 2}, {1, 27, 3},
                {2, 14, 0}, {2, 20, 4}, {2, 24, 2}, {3, 12, 5}, {3, 13, 0}};
        for (int[] c : cases) {
            service.getdata.season_flag = c[0];
            service.getdata.temp_C_c2 = c[1];
            assertEquals(c[0] + "/" + c[1], RES + "girl_" + "abcdef".charAt(c[2]),
                    service.getResources().getResourceName(shadowOf(engine.getGirlimg()).getCreatedFromResId()));
        }
    }

    @Test public void bigScreensGetTheTabletBackground() {
        OtenkiWallpaper.TenkiEngine engine = (OtenkiWallpaper.TenkiEngine) service.onCreateEngine();
        // Each row is width, height and 1 where the tablet background is expected. Both
        // orientations of 800x1280 count, while 481 wide does not.
        int[][] sizes = {{480, 854, 0}, {481, 854, 0}, {800, 1280, 1}, {1280, 800, 1}};
        for (int[] s : sizes) {
            engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, s[0], s[1]);
            assertEquals(s[0] + "x" + s[1], s[2] == 1 ? R.drawable.sunny_p_tab : R.drawable.sunny_p,
                    shadowOf(engine.getBackimg()).getCreatedFromResId());
        }
    }
}
