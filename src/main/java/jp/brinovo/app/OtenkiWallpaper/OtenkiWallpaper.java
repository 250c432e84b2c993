/*
 * Runs an animated weather live wallpaper. Each engine loads its settings, asks the shared GetData
 * object for the chosen city's weather, then picks a background, a character image, a wind-vane
 * position and three effect sprites from resource tables indexed by GetData's flags. drawFrame
 * layers these with the wind speed text, an optional speech balloon and the credits, then reposts
 * itself on the Handler every 30 ms while visible. The steps must run in order: getData first,
 * getGirlimg before setAnimimg because it sizes from girl, and drawFukidashi0 before any frame
 * because it builds the strings and paints that drawFrame uses.
 */
package jp.brinovo.app.OtenkiWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The Handler and GetData are fields of the service, so every engine created here shares them and
 * the weather data they hold.
 */
public class OtenkiWallpaper extends WallpaperService {
	
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the service, and every frame callback runs on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Holds the fetched weather and the flags that index the image tables below; getData must have
     * filled it before any picker method reads it.
     */
    GetData getdata = new GetData();	//背景・女の子選択用
    /**
     * Static and reassigned: onCreate sets it to the default preferences, then each TenkiEngine
     * constructor points it at the package-named private file.
     */
    static SharedPreferences sp;	//設定値読み込み用
    
    @Override
    public void onCreate() {
        super.onCreate();
        // This value only lasts until an engine is constructed.
        sp = PreferenceManager.getDefaultSharedPreferences(this);	//アプリ名.xmlからの設定値読み込みの準備
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        // Each call returns a fresh engine with its own sprite positions, flags and bitmaps.
        return new TenkiEngine();
    }
    
    /**
     * Acts both as the drawing engine and as the listener for preference changes.
     */
    public class TenkiEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {	//アンドロイド標準のエンジンのクラスを上書き
    	
    	//画面・背景用
    	int[] BACKIMAGES = {R.drawable.sunny_p,R.drawable.cloudy_p,R.drawable.rainy_p,R.drawable.snowy_p,R.drawable.sunny_i,R.drawable.cloudy_i,R.drawable.rainy_i,R.drawable.snowy_i};
    	/**
    	 * Both background tables hold four weather images per style: the index is weather_flag +
    	 * backimg_flag*4, so weather_flag 2 with backimg_flag 1 gives index 6.
    	 */
    	int[] BACKIMAGES_TAB = {R.drawable.sunny_p_tab,R.drawable.cloudy_p_tab,R.drawable.rainy_p_tab,R.drawable.snowy_p_tab,R.drawable.sunny_i_tab,R.drawable.cloudy_i_tab,R.drawable.rainy_i_tab,R.drawable.snowy_i_tab};
    	/**
    	 * Indexed 0 to 5 by getGirlimg, which chooses from the season and the current temperature.
    	 */
    	int[] GIRLIMAGES = {R.drawable.girl_a,R.drawable.girl_b,R.drawable.girl_c,R.drawable.girl_d,R.drawable.girl_e,R.drawable.girl_f};
    	/**
    	 * Three sprites per season, read at season_flag*3 plus 0, 1 or 2; season_flag 2 gives
    	 * indices 6, 7 and 8.
    	 */
    	int[] EFFECTIMAGES_SUNNY = {R.drawable.effect_spring_1,R.drawable.effect_spring_2,R.drawable.effect_spring_3,R.drawable.effect_summer_1,R.drawable.effect_summer_2,R.drawable.effect_summer_3,R.drawable.effect_autmun_1,R.drawable.effect_autmun_2,R.drawable.effect_autmun_3,R.drawable.effect_winter_1,R.drawable.effect_winter_2,R.drawable.effect_winter_3};
    	/**
    	 * The cloudy, rainy and snowy tables are used whole, whatever the season.
    	 */
    	int[] EFFECTIMAGES_CLOUDY = {R.drawable.effect_cloud_1,R.drawable.effect_cloud_2,R.drawable.effect_cloud_3};
    	int[] EFFECTIMAGES_RAINY = {R.drawable.effect_rain_1,R.drawable.effect_rain_2,R.drawable.effect_rain_3};
    	int[] EFFECTIMAGES_SNOWY = {R.drawable.effect_snow_1,R.drawable.effect_snow_2,R.drawable.effect_snow_3};
    	/**
    	 * Indexed by GetData's weatherimg flags, so each of those flags must lie in 0 to 4.
    	 */
    	int[] WEATHERIMGES = {R.drawable.weather_0,R.drawable.weather_1,R.drawable.weather_2,R.drawable.weather_3,R.drawable.weather_4};

    	/**
    	 * Set only in onSurfaceChanged and zero before that, so any layout computed earlier uses a
    	 * zero-sized screen.
    	 */
    	private int height;// 背景表示領域の高さ
    	private int width;// 背景表示領域の幅
    	/**
    	 * Recomputed each time a balloon is drawn.
    	 */
    	private int fukidashi_x;	//ふきだし表示座標
    	private int fukidashi_y;	//ふきだし表示座標
    	/**
    	 * Set by setAnimimg; a winddir_flag outside 0 to 7 keeps the previous values, which start
    	 * at 0.
    	 */
    	private int anim_x;			//風車と風速表示の座標
    	private int anim_y;
    	/**
    	 * Chosen by setAnimation; drawAnimation draws each of the three four times per frame.
    	 */
    	private Bitmap effect1;	//天気別エフェクト画像３つ
    	private Bitmap effect2;
    	private Bitmap effect3;
    	private Bitmap back; // 背景
    	private Bitmap girl; // 女の子
    	/**
    	 * Either 0 or 1; it picks which half of the background table is used.
    	 */
    	private int backimg_flag = 0; //インテリアかドット絵化の初期値
    	/**
    	 * Cycled 0→1→2→0 by touching the character.
    	 */
    	private int fuki_flag = 0; // ふきだし表示用の変数（０はなし、１は今日の天気の概要、２は今後５日間の天気の予報表示）
    	/**
    	 * Parsed from the "fukidashi" preference; any value other than 0 makes the balloon fixed
    	 * instead of touch-driven.
    	 */
    	private int fukidashi_flag = 0; //ふきだし表示用の変数（０は女の子タッチで変化、１、２は選択時に固定）

    	//天気予報用テクストと画像
    	private String tag_city = "Tokyo";	//デフォルトは東京
    	/**
    	 * Raw preference string; only "back_i" selects style 1.
    	 */
    	private String tag_back;			//選択された背景（ドット絵or インテリア）
    	private String now_text;
    	/**
    	 * These strings are built once per data load by drawFukidashi0, not per frame; drawFrame
    	 * reads windspeed on every frame.
    	 */
    	private String date_c;
    	private String temp_c;
    	private String weather_c;
    	private String precip_c;
    	private String cloudcover_c;
    	private String windspeed;
    	/**
    	 * Held as "MM/DD" after drawFukidashi0 cuts it from GetData's date strings.
    	 */
    	private String date_1; //今後５日間の日付
    	private String date_2;
    	private String date_3;
    	private String date_4;
    	private String date_5;
    	private String tempMax_1; //今後５日間の摂氏最高気温
    	private String tempMax_2;
    	private String tempMax_3;
    	private String tempMax_4;
    	private String tempMax_5;
    	private String tempMin_1; //今後５日間の摂氏最低気温
    	private String tempMin_2;
    	private String tempMin_3;
    	private String tempMin_4;
    	private String tempMin_5;
    	private String precip_1; //今後５日間の降水量
    	private String precip_2;
    	private String precip_3;
    	private String precip_4;
    	private String precip_5;
    	/**
    	 * Forecast icons are decoded once per load and redrawn from memory in drawFukidashi2.
    	 */
    	private Bitmap weather_1; //今後５日間の天気ＩＣＯＮ
    	private Bitmap weather_2;
    	private Bitmap weather_3;
    	private Bitmap weather_4;
    	private Bitmap weather_5;

    	//エフェクト用。
        private int anim_flag = 1;	// エフェクト表示非表示の切り替え（0は非表示、1は表示）
    	/**
    	 * Start x of the twelve sprites; on each frame every x moves by sin(phase)*3, so the
    	 * sprites sway from side to side.
    	 */
    	private double x1 = -70; // アニメーション用パーセルの初期値
    	private double x2 = 45;
    	private double x3 = 130;
    	private double x4 = 215;
    	private double x5 = 300;
    	private double x6 = 440;
    	private double x7 = -12;
    	private double x8 = 88;
    	private double x9 = 173;
    	private double x10 = 258;
    	private double x11 = 370;
    	private double x12 = 450;
    	/**
    	 * Start heights are staggered so the sprites don't fall in a line.
    	 */
    	private double y1 = 0; // 初期位置を重ならないようにずらす
    	private double y2 = 320;
    	private double y3 = 640;
    	private double y4 = 160;
    	private double y5 = 480;
    	private double y6 = 780;
    	private double y7 = 210;
    	private double y8 = 610;
    	private double y9 = 130;
    	private double y10 = 450;
    	private double y11 = 750;
    	private double y12 = -30;
    	/**
    	 * Six fall speeds in pixels per frame; sprites 7 to 12 reuse vy1 to vy6 in the same order.
    	 */
    	private double vy1 = 1; // 落ちていくスピードを調整
    	private double vy2 = 2;
    	private double vy3 = 3;
    	private double vy4 = 0.5;
    	private double vy5 = 1.5;
    	private double vy6 = 2.5;
    	/**
    	 * Three sway phases, advanced by 2, 5 and 3 degrees per frame and shared by groups of
    	 * sprites.
    	 */
    	private double deg1 = 0;	//風に吹かれて動くパーセルの角度調整
    	private double rad1 = Math.toRadians(deg1);
    	private double deg2 = 60;
    	private double rad2 = Math.toRadians(deg2);
    	private double deg3 = 45;
    	private double rad3 = Math.toRadians(deg3);

    	//描画スレッド用
    	private boolean mVisible; // 可視状態を保持
    	/**
    	 * drawFrame reposts this Runnable itself, so the callback and drawFrame together form the
    	 * frame loop.
    	 */
    	private final Runnable mDrawThread = new Runnable() { // draw用スレッド
    		public void run() {
    			drawFrame(getdata);
    		}
    	};
    	
//  	タッチ動作用
    	private float mTouchX1 = -1;
    	/**
    	 * Only the last ACTION_DOWN position is kept, for the hit test.
    	 */
    	private float mTouchY1 = -1;

    	
//      各種画像読み込み
    	//ふきだしと女の子、風車画像読み込み
    	private Bitmap fuki = BitmapFactory.decodeResource(getResources(),
    			R.drawable.fukidashi);
    	/**
    	 * Decoded once, when the engine is constructed, through the service's resources.
    	 */
    	private Bitmap precip = BitmapFactory.decodeResource(getResources(),
    			R.drawable.precip);
    	private Bitmap cloudcover = BitmapFactory.decodeResource(getResources(),
    			R.drawable.cloudcover);
    	/**
    	 * anim sits at a fixed offset from the character, while anim2 moves to anim_x/anim_y.
    	 */
    	private Bitmap anim = BitmapFactory.decodeResource(getResources(),
    			R.drawable.anim);	//風車の画像 
    	private Bitmap anim2 = BitmapFactory.decodeResource(getResources(),
    			R.drawable.anim2);	//風車画像

    	/**
    	 * Both credit lines are drawn near the top-left corner of every frame.
    	 */
    	String credit1 ="Copyright (c)Example Works. All Rights Reserved.";//クレジット用１
    	String credit2 ="Powered by World Weather Online.";//クレジット用２
    	/**
    	 * paint_kari is black at size 13 and paint_kari2 is white at size 14; the white copy is
    	 * drawn 2 px lower and to the right first, which gives the shadow. Both stay default
    	 * paints until drawFukidashi0 sets them up.
    	 */
    	Paint paint_kari = new Paint();	//テクストにかぶせるドロップシャドー用ペイント
    	Paint paint_kari2 = new Paint();//テクストにかぶせるドロップシャドー用ペイント
    	Paint paint_kari3 = new Paint();	//クレジット用ペイント
    	Paint paint_yellow = new Paint(); //ふきだし用カラーペイント
    	Paint paint_red = new Paint();	//ふきだし用カラーペイント
    	Paint paint_sian = new Paint();	//ふきだし用カラーペイント
    	Paint paint_blue = new Paint();	//ふきだし用カラーペイント
    	Paint paint_gray = new Paint();	//ふきだし用カラーペイント
    	float back_scalex;
    	float back_scaley;
    	/**
    	 * Size thresholds for the tablet test in getBackimg, compared in both orientations.
    	 */
    	int back_x=480;
    	int back_y=854;
    	
    	Matrix kaiten_matrix = new Matrix();

    	
//************************ここから本文********************************************
        public TenkiEngine() {
        	
            // Replaces the static sp with the package-named private file, so every later read by
            // this class uses that file.
            sp = OtenkiWallpaper.this.getSharedPreferences("jp.brinovo.app.OtenkiWallpaper", Context.MODE_PRIVATE);	//プリファレンス呼び出し
            // Registered here and removed in onDestroy; while registered, any settings change
            // reloads data on the calling thread.
            sp.registerOnSharedPreferenceChangeListener(this);	//プリファレンス変更後の処理をこのクラスOnSharedPreferenceChangeListenerで記述
            // Passing a null key is fine because the handler ignores the key and rereads every
            // setting. Width and height are still 0 at this point, so the background and vane
            // position are computed again in onVisibilityChanged.
            onSharedPreferenceChanged(sp, null);	//プリファレンスで表示にチェックが入った地域の情報を必ず取得させるため、取得して表示
            
        }
        
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);            
            // Without this call, onTouchEvent receives nothing and the balloon cannot be toggled.
            setTouchEventsEnabled(true);
        }
        
        
        @Override
        public void onDestroy() {	//オーバーライド
            super.onDestroy();
            // Cancels the pending frame and stops listening, so no callback reaches this engine
            // after it is destroyed.
            mHandler.removeCallbacks(mDrawThread);
            sp.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
        	// drawFrame reads this to decide whether to queue the next frame.
        	mVisible = visible;

        	if(visible){	//再描画用
        		// Each time the wallpaper becomes visible the weather is fetched again and every
        		// derived image and string is rebuilt, in dependency order, before the first
        		// frame.
        		getdata.getData(tag_city);	//天気取得
        		getBackimg();	//取得した天気で背景選択
        		getGirlimg();	//取得した天気で女の子選択
        		setAnimimg();	//取得した風向きで風車の座標をセット
        		setAnimation();
        		drawFukidashi0();
        		drawFrame(getdata);	//draw
        	}else{
        		// Removes the queued frame; drawFrame also skips reposting while mVisible is
        		// false.
        		mHandler.removeCallbacks(mDrawThread);
        	}
        }

        @Override
        public void onTouchEvent(MotionEvent event) {	//タッチ動作
    		if(event.getAction()==MotionEvent.ACTION_DOWN){ // タッチイメージ変更用
    			mTouchX1 = event.getX();
    			mTouchY1 = event.getY();
    			// The hit box matches where drawFrame puts the character: right of
    			// width-girlWidth+30, between its top (height-girlHeight-50) and height-50. With a
    			// 480x854 screen and a 200x300 character, x>310 and 504<y<804.
    			if(mTouchX1>(width-girl.getWidth()+30)&&mTouchY1>(height-girl.getHeight()-50)&&mTouchY1<(height-50)){ //女の子いるとこタッチ判定
    				// Only matters while fukidashi_flag is 0; otherwise drawFrame ignores
    				// fuki_flag.
    				if(fuki_flag>=2){
    					fuki_flag = 0;
    				}else{
						fuki_flag++;
    				}
    			}
    		}
    		
            // Passes the event on to the base Engine after the hit test.
            super.onTouchEvent(event);
        }
        
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {            super.onSurfaceChanged(holder, format, width, height);
            // Only stores the size; the images and positions that depend on it are recomputed on
            // the next visibility change.
            this.width = width;
            this.height = height;
        }
        
        
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

        }
        
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Also clears mVisible, so a frame already running will not queue another.
            mVisible = false;
            mHandler.removeCallbacks(mDrawThread);
        }
        
        
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep,
                float yStep, int xPixels, int yPixels) {


		}

        /**
         * Decodes a new bitmap on every call and stores it in back, which drawFrame draws unscaled
         * at the origin.
         */
        Bitmap getBackimg(){//取得した天気で背景画像を選択
    		// Strict comparisons: 800x1280 takes the tablet table, but exactly 480x854 (or
    		// 854x480) takes the phone table.
    		if((width>back_x&&height>back_y)||(width>back_y&&height>back_x)){	//大きい画面ではタブレット用画像を使う
    			back = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    					BACKIMAGES_TAB[getdata.weather_flag+(backimg_flag*4)]);
    		}else{
    			back = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    					BACKIMAGES[getdata.weather_flag+(backimg_flag*4)]);
    		}

    		return back;
    	}
    	
        Bitmap getGirlimg(){//取得した天気で女の子画像を選択
    		// season_flag 0 to 3 picks the temperature rules; for example, season 0 at 20 degrees
    		// gives index 1 and season 1 at 27 gives index 3. Any other season leaves girl
    		// unchanged.
    		switch (getdata.season_flag) {
    		case 0:
    			if(getdata.temp_C_c2<15){
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[0]);
    			}else if(getdata.temp_C_c2>23){
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[2]);
    			}else{
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[1]);    				
    			}
    			break;
    		case 1:
    			if(getdata.temp_C_c2<27){
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[2]);
    			}else{
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[3]);
    			}
    			break;
    		case 2:
    			if(getdata.temp_C_c2<15){
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[0]);
    			}else if(getdata.temp_C_c2>23){
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[2]);
    			}else{
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[4]);    				
    			}
    			break;
    		case 3:
    			if(getdata.temp_C_c2<13){
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[5]);
    			}else{
    				girl = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
    						GIRLIMAGES[0]);    				
    			}
    			break;
    		default:
    			break;
    		}

    		return girl;
    	}
    	
        
        /**
         * Each wind-direction flag from 0 to 7 places anim2 at a fixed offset from the base point
         * (width-girlWidth+70, height-girlHeight-100), where anim is drawn; the eight offsets step
         * around that point in turn. It needs girl to be loaded already.
         */
        void setAnimimg(){//風向きに応じて風車の座標をセット
    		switch (getdata.winddir_flag) {
    		case 0:
    			anim_x = (width-girl.getWidth()+70+13);
    	    	anim_y = (height-girl.getHeight()-100-30);
    			break;
    		case 1:
    			anim_x = width-girl.getWidth()+70+40;
    	    	anim_y = (height-girl.getHeight()-100-20);
    			break;
    		case 2:
    			anim_x = width-girl.getWidth()+70+50;
    	    	anim_y = (height-girl.getHeight()-100+5);
    			break;
    		case 3:
    			anim_x = width-girl.getWidth()+70+40;
    	    	anim_y = (height-girl.getHeight()-100+25);
    			break;
    		case 4:
    			anim_x = width-girl.getWidth()+70+13;
    	    	anim_y = (height-girl.getHeight()-100+30);
    			break;
    		case 5:
    			anim_x = width-girl.getWidth()+70-15;
    	    	anim_y = (height-girl.getHeight()-100+30);
    			break;
    		case 6:
    			anim_x = width-girl.getWidth()+70-20;
    	    	anim_y = (height-girl.getHeight()-100+5);
    			break;
    		case 7:
    			anim_x = width-girl.getWidth()+70-15;
    	    	anim_y = (height-girl.getHeight()-100-25);
    			break;
    		default:
    			break;
    		}
    	}
        
        /**
         * The getdata parameter hides the field but refers to the same shared object.
         */
        private void drawFrame(GetData getdata) {
        	final SurfaceHolder holder = getSurfaceHolder();	//表示画面を保持
        	Canvas c = null;
        	try {
        		// lockCanvas may return null while the surface isn't ready; then nothing is drawn
        		// and no frame is queued, so the loop waits for the next visibility change.
        		c = holder.lockCanvas();
        		if (c != null) {
        			// Paint order sets stacking: background, effects, character, vane, text,
        			// balloon, credits.
        			c.drawBitmap(back, 0, 0, null);
        			if(anim_flag==1){	//エフェクト設定するのチェックボックスがTrueなら
        				drawAnimation(c);	//エフェクトを表示
        			}
        			// The character is aligned to the right edge, with its bottom 50 px above the
        			// bottom of the screen.
        			c.drawBitmap(girl, width-girl.getWidth(), height-girl.getHeight()-50, null);
        			c.drawBitmap(anim, width-girl.getWidth()+70, height-girl.getHeight()-100, null);
        			c.drawBitmap(anim2,anim_x, anim_y, null);
        			// windspeed must already be set by drawFukidashi0, or drawText is given a null
        			// string.
        			c.drawText(windspeed, anim_x+14, anim_y+32, paint_kari2);
        			c.drawText(windspeed, anim_x+12, anim_y+30, paint_kari);
        			
        			// A fukidashi_flag of 1 or 2 forces that balloon whatever the touch state; 0
        			// lets fuki_flag decide, and 0 shows no balloon at all.
        			switch (fukidashi_flag) {
					case 0:	//ふきだし選択タッチで変化
        				if(fuki_flag==1){ //ふきだし画像表示切替用変数（女の子に触れるたびに変化）
        					drawFukidashi1(c);
        				}
        				else if(fuki_flag==2){
        					drawFukidashi2(c);
        				}
						break;
					case 1:	//ふきだし選択１
        				drawFukidashi1(c);
						break;
					case 2: //ふきだし選択２
        				drawFukidashi2(c);
						break;
					default:
						break;
					}
        			
        			c.drawText(credit1,8, 55, paint_kari3);
        			c.drawText(credit2, 8, 70, paint_kari3);
        			
        			// Removing before posting keeps at most one frame queued, even if drawFrame is
        			// also called from onVisibilityChanged.
        			mHandler.removeCallbacks(mDrawThread);
					if (mVisible) {
						// A 30 ms delay caps the loop at about 33 frames per second, plus drawing
						// time.
						mHandler.postDelayed(mDrawThread, 30);	//再描画タイミング
					}
        			
        		}
        	} finally {
        		// Unlocking in finally posts the canvas even if drawing throws, so the surface is
        		// not left locked.
        		if (c != null)
        			holder.unlockCanvasAndPost(c);
        	}
        }
        
        
        /**
         * Despite its name it draws nothing: it formats every balloon string, decodes the forecast
         * icons and configures all the paints, and must run after getData and before drawFrame.
         */
        private void drawFukidashi0(){ //ふきだし画像の詳細

        	// This rewrites the field itself, so later getData calls from onVisibilityChanged use
        	// the new name.
        	if("Kusimoto".equals(tag_city)){
        		tag_city = "Shionomisaki";
        	}
        	
        	now_text = "●"+tag_city+"-weather condition●";
        	// The hour comes from the Asia/Tokyo zone, whatever the device's zone, and the minutes
        	// are always shown as ":00".
        	Time time = new Time("Asia/Tokyo");
        	time.setToNow();
        	date_c = "●"+getdata.date_1 +"-"+time.hour+":00●";
			temp_c = "temperature："+ getdata.temp_C_c +"℃";
			weather_c = "weather："+ getdata.weatherdetail;
			precip_c = getdata.precipMM_c +"mm";
			cloudcover_c = getdata.cloudcover_c +"%";
			windspeed = getdata.windspeed_c +"";
			// Needs at least 10 characters in the form yyyy-MM-dd; a shorter date string makes
			// substring throw StringIndexOutOfBoundsException.
			date_1 = getdata.date_1.substring(5,7)+"/"+getdata.date_1.substring(8,10);//出力例3月1日の「２０１１－０３－０１」という文字列から「03/01」を切り取り
			date_2 = getdata.date_2.substring(5,7)+"/"+getdata.date_2.substring(8,10);//出力例3月1日の「２０１１－０３－０１」という文字列から「03/01」を切り取り
			date_3 = getdata.date_3.substring(5,7)+"/"+getdata.date_3.substring(8,10);//出力例3月1日の「２０１１－０３－０１」という文字列から「03/01」を切り取り
			date_4 = getdata.date_4.substring(5,7)+"/"+getdata.date_4.substring(8,10);//出力例3月1日の「２０１１－０３－０１」という文字列から「03/01」を切り取り
			date_5 = getdata.date_5.substring(5,7)+"/"+getdata.date_5.substring(8,10);//出力例3月1日の「２０１１－０３－０１」という文字列から「03/01」を切り取り
			tempMax_1 = getdata.tempMaxC_1 +"℃";
			tempMax_2 = getdata.tempMaxC_2 +"℃";
			tempMax_3 = getdata.tempMaxC_3 +"℃";
			tempMax_4 = getdata.tempMaxC_4 +"℃";
			tempMax_5 = getdata.tempMaxC_5 +"℃";
			tempMin_1 = getdata.tempMinC_1 +"℃";
			tempMin_2 = getdata.tempMinC_2 +"℃";
			tempMin_3 = getdata.tempMinC_3 +"℃";
			tempMin_4 = getdata.tempMinC_4 +"℃";
			tempMin_5 = getdata.tempMinC_5 +"℃";
			precip_1 = getdata.precipMM_1 +"\u339c";
			precip_2 = getdata.precipMM_2 +"\u339c";
			precip_3 = getdata.precipMM_3 +"\u339c";
			precip_4 = getdata.precipMM_4 +"\u339c";
			precip_5 = getdata.precipMM_5 +"\u339c";
        	// Each forecast flag indexes WEATHERIMGES directly, so a value outside 0 to 4 throws
        	// ArrayIndexOutOfBoundsException.
        	weather_1 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
        			WEATHERIMGES[getdata.weatherimg_flag1]);
        	weather_2 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
        			WEATHERIMGES[getdata.weatherimg_flag2]);
        	weather_3 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
        			WEATHERIMGES[getdata.weatherimg_flag3]);
        	weather_4 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
        			WEATHERIMGES[getdata.weatherimg_flag4]);
        	weather_5 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
        			WEATHERIMGES[getdata.weatherimg_flag5]);
        	
    		//paint_kariはドロップシャドー用カラーペイント
    		//paint_yellowは今日の天気用のカラーペイント
    		//paint_redは最大気温用のカラーペイント
    		//paint_sianは最低気温用のカラーペイント
    		//paint_blueは降水量用のカラーペイント
    		//paint_grayは時刻表示用のカラーペイント
    		//paint_kari3はクレジット用のカラーペイント
    		paint_kari.setAntiAlias(true);
    		// Every paint loads the font asset again, and this happens on every call to
    		// drawFukidashi0.
    		paint_kari.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Bd.ttf"));
    		paint_kari.setColor(Color.BLACK);
    		paint_kari.setTextSize(13);
    		
    		paint_kari2.setAntiAlias(true);
    		paint_kari2.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Bd.ttf"));
    		paint_kari2.setColor(Color.WHITE);
    		paint_kari2.setTextSize(14);
    		

    		paint_kari3.setAntiAlias(true);
    		paint_kari3.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Bd.ttf"));
    		paint_kari3.setColor(Color.rgb(126, 126, 126));
    		paint_kari3.setTextSize(12);
    		
  
    		paint_yellow.setAntiAlias(true);
    		paint_yellow.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Bd.ttf"));
    	    paint_yellow.setColor(Color.rgb(130, 130, 50));
    		paint_yellow.setTextSize(15);
    		
    		paint_red.setAntiAlias(true);
    		paint_red.setColor(Color.rgb(165, 70, 70));
    		paint_red.setTextSize(16);
    		paint_red.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Bd.ttf"));
    		
    		paint_sian.setAntiAlias(true);
    		paint_sian.setColor(Color.rgb(74, 162, 158));
    		paint_sian.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Bd.ttf"));
    		paint_sian.setTextSize(16);
    		
    		paint_blue.setAntiAlias(true);
    		paint_blue.setColor(Color.rgb(75, 112, 168));
    		paint_blue.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Bd.ttf"));
    		paint_blue.setTextSize(14);
    		
    		paint_gray.setAntiAlias(true);
    		paint_gray.setColor(Color.rgb(125, 125, 125));
    		paint_gray.setTypeface(Typeface.createFromAsset(getAssets(), "Aller_Bd.ttf"));
    		paint_gray.setTextSize(14);
        }
        
        /**
         * The balloon is placed left of the character, overlapping it by 100 px horizontally, with
         * its top 100 px above the character's top edge.
         */
        private void drawFukidashi1(Canvas c){ //ふきだし画像表示（タッチフラグ１で表示される）

        	// This local hides the now_text field, so the balloon shows only the city name.
        	String now_text = "●"+tag_city+"●";
        	
        	fukidashi_x = (width-girl.getWidth()-fuki.getWidth()+100);
			fukidashi_y = (height-girl.getHeight()-100);

			c.drawBitmap(fuki, fukidashi_x, fukidashi_y, null);
			// The current-weather icon is decoded from resources on every frame while this balloon
			// is visible.
			c.drawBitmap(BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),WEATHERIMGES[getdata.weatherimg_flag_c]),
					fukidashi_x+40, fukidashi_y+110, null);
			c.drawBitmap(precip,fukidashi_x+92, fukidashi_y+130, null);
			c.drawBitmap(cloudcover,fukidashi_x+181, fukidashi_y+130, null);
			c.drawText(now_text, fukidashi_x+30, fukidashi_y+50, paint_gray);//文字描画
			c.drawText(date_c, fukidashi_x+30, fukidashi_y+70, paint_gray);
			c.drawText(weather_c, fukidashi_x+30, fukidashi_y+100, paint_yellow);
			c.drawText(temp_c, fukidashi_x+95, fukidashi_y+125, paint_yellow);
			c.drawText(precip_c, fukidashi_x+114, fukidashi_y+145, paint_blue);
			c.drawText(cloudcover_c, fukidashi_x+203, fukidashi_y+145, paint_gray);

    		
        }
        
        /**
         * Lays out five forecast columns: column i starts at (balloonWidth-80)*i/5+25. A 330 px
         * balloon gives 50 px steps, so x offsets 25, 75, 125, 175, 225. Multiplying before
         * dividing limits truncation to one integer division per column.
         */
        private void drawFukidashi2(Canvas c){ //ふきだし画像表示（タッチフラグ2で表示される）
        	
        	fukidashi_x = (width-girl.getWidth()-fuki.getWidth()+100);
			fukidashi_y = (height-girl.getHeight()-100);
        	c.drawBitmap(fuki, fukidashi_x, fukidashi_y, null);
        	
        	c.drawText(date_1, fukidashi_x+25, fukidashi_y+45, paint_yellow);
        	c.drawText(date_2, fukidashi_x+(fuki.getWidth()-80)/5+25, fukidashi_y+45, paint_yellow);
        	c.drawText(date_3, fukidashi_x+(fuki.getWidth()-80)*2/5+25, fukidashi_y+45, paint_yellow);
        	c.drawText(date_4, fukidashi_x+(fuki.getWidth()-80)*3/5+25, fukidashi_y+45, paint_yellow);
        	c.drawText(date_5, fukidashi_x+(fuki.getWidth()-80)*4/5+25, fukidashi_y+45, paint_yellow);
        	c.drawBitmap(weather_1,fukidashi_x+25,fukidashi_y+55, null);
        	c.drawBitmap(weather_2,fukidashi_x+(fuki.getWidth()-80)/5+25,fukidashi_y+55, null);
        	c.drawBitmap(weather_3,fukidashi_x+(fuki.getWidth()-80)*2/5+25,fukidashi_y+55, null);
        	c.drawBitmap(weather_4,fukidashi_x+(fuki.getWidth()-80)*3/5+25,fukidashi_y+55, null);
        	c.drawBitmap(weather_5,fukidashi_x+(fuki.getWidth()-80)*4/5+25,fukidashi_y+55, null);
        	c.drawText(tempMax_1, fukidashi_x+25, fukidashi_y+110, paint_red);
        	c.drawText(tempMax_2, fukidashi_x+(fuki.getWidth()-80)/5+25, fukidashi_y+110, paint_red);
        	c.drawText(tempMax_3, fukidashi_x+(fuki.getWidth()-80)*2/5+25, fukidashi_y+110, paint_red);
        	c.drawText(tempMax_4, fukidashi_x+(fuki.getWidth()-80)*3/5+25, fukidashi_y+110, paint_red);
        	c.drawText(tempMax_5, fukidashi_x+(fuki.getWidth()-80)*4/5+25, fukidashi_y+110, paint_red);
        	c.drawText(tempMin_1, fukidashi_x+25, fukidashi_y+135, paint_sian);
        	c.drawText(tempMin_2, fukidashi_x+(fuki.getWidth()-80)/5+25, fukidashi_y+135, paint_sian);
        	c.drawText(tempMin_3, fukidashi_x+(fuki.getWidth()-80)*2/5+25, fukidashi_y+135, paint_sian);
        	c.drawText(tempMin_4, fukidashi_x+(fuki.getWidth()-80)*3/5+25, fukidashi_y+135, paint_sian);
        	c.drawText(tempMin_5, fukidashi_x+(fuki.getWidth()-80)*4/5+25, fukidashi_y+135, paint_sian);
        	c.drawText(precip_1, fukidashi_x+25, fukidashi_y+160, paint_blue);
        	c.drawText(precip_2, fukidashi_x+(fuki.getWidth()-80)/5+25, fukidashi_y+160, paint_blue);
        	c.drawText(precip_3, fukidashi_x+(fuki.getWidth()-80)*2/5+25, fukidashi_y+160, paint_blue);
        	c.drawText(precip_4, fukidashi_x+(fuki.getWidth()-80)*3/5+25, fukidashi_y+160, paint_blue);
        	c.drawText(precip_5, fukidashi_x+(fuki.getWidth()-80)*4/5+25, fukidashi_y+160, paint_blue);
    		  		
        }
        
        /**
         * Moves and draws the twelve sprites: a sprite that has passed the bottom is reset to
         * y=-50, so it re-enters from above the screen on later frames.
         */
        private void drawAnimation(Canvas c) {//エフェクト表示、moveメソッド的な役割
			if (height < y1) {
				y1 = -50;
			}
			if (height < y2) {
				y2 = -50;
			}
			if (height < y3) {
				y3 = -50;
			}
			if (height < y4) {
				y4 = -50;
			}
			if (height < y5) {
				y5 = -50;
			}
			if (height < y6) {
				y6 = -50;
			}
			if (height < y7) {
				y7 = -50;
			}
			if (height < y8) {
				y8 = -50;
			}
			if (height < y9) {
				y9 = -50;
			}
			if (height < y10) {
				y10 = -50;
			}
			if (height < y11) {
				y11 = -50;
			}
			if (height < y12) {
				y12 = -50;
			}
			// The x step is sin(phase)*3, so each sprite's x swings back and forth while y grows
			// by its speed; rad1 drives sprites 1, 5, 9 and 10.
			x1 = x1 + Math.sin(rad1) * 3;
			y1 = y1 + vy1;
			x2 = x2 + Math.sin(rad2) * 3;
			y2 = y2 + vy2;
			x3 = x3 + Math.sin(rad3) * 3;
			y3 = y3 + vy3;
			x4 = x4 + Math.sin(rad3) * 3;
			y4 = y4 + vy4;
			x5 = x5 + Math.sin(rad1) * 3;
			y5 = y5 + vy5;
			x6 = x6 + Math.sin(rad2) * 3;
			y6 = y6 + vy6;
			x7 = x7 + Math.sin(rad2) * 3;
			y7 = y7 + vy1;
			x8 = x8 + Math.sin(rad3) * 3;
			y8 = y8 + vy2;
			x9 = x9 + Math.sin(rad1) * 3;
			y9 = y9 + vy3;
			x10 = x10 + Math.sin(rad1) * 3;
			y10 = y10 + vy4;
			x11 = x11 + Math.sin(rad3) * 3;
			y11 = y11 + vy5;
			x12 = x12 + Math.sin(rad2) * 3;
			y12 = y12 + vy6;
			// Phases advance after the moves, so the new angle takes effect on the next frame.
			deg1 += 2;
			rad1 = Math.toRadians(deg1);
			deg2 += 5;
			rad2 = Math.toRadians(deg2);
			deg3 += 3;
			rad3 = Math.toRadians(deg3);

			// 上でdegを加算していくのでどれかが360度になったらそのdegを0へ戻す
			if (deg1 > 360) {
				// The reset happens only after the angle goes past 360: deg1 reaches 362 and deg2
				// reaches 365 before returning to 0, which gives a slight jump in phase.
				deg1 = 0;
			}
			if (deg2 > 360) {
				deg2 = 0;
			}
			if (deg3 > 360) {
				deg3 = 0;
			}

			// Positions are truncated to ints only when drawing, so the fractional speeds still
			// add up over many frames.
			c.drawBitmap(effect1, (int) x1, (int) y1, null);	//エフェクト画像を表示
			c.drawBitmap(effect2, (int) x2, (int) y2, null);
			c.drawBitmap(effect3, (int) x3, (int) y3, null);
			c.drawBitmap(effect1, (int) x4, (int) y4, null);
			c.drawBitmap(effect2, (int) x5, (int) y5, null);
			c.drawBitmap(effect3, (int) x6, (int) y6, null);
			c.drawBitmap(effect1, (int) x7, (int) y7, null);
			c.drawBitmap(effect2, (int) x8, (int) y8, null);
			c.drawBitmap(effect3, (int) x9, (int) y9, null);
			c.drawBitmap(effect1, (int) x10, (int) y10, null);
			c.drawBitmap(effect2, (int) x11, (int) y11, null);
			c.drawBitmap(effect3, (int) x12, (int) y12, null);			
		}
    	
		/**
		 * Sunny picks the current season's block of three; cloudy, rainy and snowy use fixed sets.
		 * Any other weather_flag leaves effect1 to effect3 as they were.
		 */
		void setAnimation(){//天気に応じたエフェクト選択
	    	switch(getdata.weather_flag){
	        case 0://sunny
	        	effect1 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_SUNNY[getdata.season_flag*3]);
	        	effect2 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_SUNNY[getdata.season_flag*3+1]);
	        	effect3 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_SUNNY[getdata.season_flag*3+2]);
	        	break;
	        case 1://cloudy
	        	effect1 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_CLOUDY[0]);
	        	effect2 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_CLOUDY[1]);
	        	effect3 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_CLOUDY[2]);
	        	break;
	        case 2://rainy
	        	effect1 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_RAINY[0]);
	        	effect2 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_RAINY[1]);
	        	effect3 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_RAINY[2]);
	        	break;
	        case 3://snowy
	        	effect1 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_SNOWY[0]);
	        	effect2 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_SNOWY[1]);
	        	effect3 = BitmapFactory.decodeResource(OtenkiWallpaper.this.getResources(),
	    				EFFECTIMAGES_SNOWY[2]);
	        	break;
	    	}
		}

		/**
		 * The key is ignored: each call rereads every setting, which lets the constructor call it
		 * with null.
		 */
		@Override	//プリファレンスが変更されたときのメソッド
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			
			boolean flag;
			
			//プリファレンス（設定項目）から背景画像（ドット絵かどうか）の設定変数を取得
			if(sharedPreferences.contains("backimg")){
				// Any value other than "back_p" or "back_i" falls back to style 0. The background
				// is rebuilt from the weather already stored in getdata.
				tag_back = sharedPreferences.getString("backimg", "");	//プリファレンスから設定を取ってきている。
				if(tag_back.equals("back_p")){
					backimg_flag = 0;
				}else if(tag_back.equals("back_i")){
					backimg_flag = 1;
				}else{
					backimg_flag = 0;
				}
				getBackimg();	//取得した変数を元に背景を切り替え
			}
			//プリファレンスからcityの設定変数を取得
			if(sharedPreferences.contains("city")){
				tag_city = sharedPreferences.getString("city", "");
	        	// A stored city triggers a full reload and rebuild, in the same order as in
	        	// onVisibilityChanged.
	        	getdata.getData(tag_city);//天気情報を取得
				getBackimg();
				getGirlimg();
				setAnimimg();
				setAnimation();
				drawFukidashi0();
			}
			// This check goes through the static sp instead of the argument; after the constructor
			// both point to the same file.
			if(sp.contains("effect")){//プリファレンスからエフェクトの設定変数を取得
				flag = sp.getBoolean("effect", false);
				if(flag==false){
					anim_flag = 0;
				}
				else{
					anim_flag = 1;
				}
			}else{
				// Effects default to on when the setting has never been saved.
				anim_flag = 1;
			}
			if(sharedPreferences.contains("fukidashi")){//プリファレンスからふきだしの設定変数を取得
				// The stored string must be numeric, or parseInt throws NumberFormatException;
				// drawFrame handles 0, 1 and 2, and any other number shows no balloon.
				fukidashi_flag = Integer.parseInt(sharedPreferences.getString("fukidashi", ""));	//プリファレンスから設定を取ってきている。
			}
		}
    }
}
