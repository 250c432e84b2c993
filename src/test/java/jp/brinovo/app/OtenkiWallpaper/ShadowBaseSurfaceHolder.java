package jp.brinovo.app.OtenkiWallpaper;

import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-only: gives the wallpaper engine's surface holder a canvas, one new canvas a frame. */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowBaseSurfaceHolder {
    static Canvas canvas;
    static int frames;

    @Implementation
    protected Canvas lockCanvas() {
        frames++;
        canvas = new Canvas();
        return canvas;
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas c) {
    }
}
