/*
 * Fetches a weather XML feed for one place in Japan and keeps the current conditions and five
 * daily forecasts as public String fields, then turns them into integer flags for drawing. getData
 * is the single entry point. It streams the response through an XmlPullParser, copies tag text
 * into fields chosen by a running count of weather elements, and then derives the season, wind,
 * temperature and image flags from those strings. getWeatherDetail and getWeatherImg map one
 * numeric weather code to a label and flags; the first writes shared fields, and the second also
 * returns its result.
 */
package jp.brinovo.app.OtenkiWallpaper;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetData {
	// 現在天気情報，翌日，翌々日，3日後，4日後，5日後の情報をクラスメンバとして格納する.数値はStringで用意.必要に応じてintに変換
	public String temp_C_c;
	/**
	 * Holds a numeric code as text; getData parses it with Integer.parseInt, and the result picks
	 * the label and image flags.
	 */
	public String weatherCode_c;
	/**
	 * Holds km/h as text. getData converts it into windspeed_c in m/s by multiplying by 5/18 and
	 * rounding, so 20 km/h becomes 5.56 and then 6.
	 */
	public String windspeedKmph_c ;
	public String observation_time_c;
	public String weatherdetail;
	public String cloudcover_c;
	public String precipMM_c;
	
	public String tempMaxC_1;
	public String tempMinC_1;
	public String weatherCode_1;
	public String date_1;
	public String precipMM_1;
	
	public String tempMaxC_2;
	public String tempMinC_2;
	public String weatherCode_2;
	public String date_2;
	public String precipMM_2;
	
	public String tempMaxC_3;
	public String tempMinC_3;
	public String weatherCode_3;
	public String date_3;
	public String precipMM_3;
	
	public String tempMaxC_4;
	public String tempMinC_4;
	public String weatherCode_4;
	public String date_4;
	public String precipMM_4;
	
	public String tempMaxC_5;
	public String tempMinC_5;
	public String weatherCode_5;
	public String date_5;
	public String precipMM_5;
	
	//必要なフラグたち
	public String winddir16Point_c;//風向き
	/**
	 * Season index 0 to 3, in the order of the comment below, looked up from season_flags by the
	 * current month.
	 */
	int season_flag;
	/**
	 * Indexed by month minus one, so Mar to May give 0, Jun to Aug give 1, Sep to Nov give 2, and
	 * Dec, Jan and Feb give 3; for example, January gives index 0, which holds 3.
	 */
	int season_flags[] = {3, 3, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3};
	/*春, 夏, 秋, 冬 (0-3)*/
	int weather_flag,now_year,now_month,now_day,now_hour, temp_C_c2, winddir_flag,weatherimg_flag,weatherimg_flag_c, weatherimg_flag1,weatherimg_flag2,weatherimg_flag3,weatherimg_flag4,weatherimg_flag5,windspeed_c;//天候フラグ(0-3) 現在の年,月,日,時 気温,風向きと風速,画像選択フラグ
	
	//コンストラクタ(初期設定)
	public GetData()
	{
		// Every numeric String field starts as a parseable number such as "20", "113" or "0". If
		// the fetch fails and a field is never overwritten, the Integer.parseInt calls in getData
		// still succeed and yield the sunny, 20-degree defaults.
		weather_flag=0;
		season_flag=0;
		temp_C_c2=20;
		winddir_flag=0;
		weatherimg_flag=0;//選択する画像用フラグ(0-4) 画像を選択するための番号
		weatherimg_flag_c = 0;
		weatherimg_flag1 = 0;
		weatherimg_flag2 = 0;
		weatherimg_flag3 = 0;
		weatherimg_flag4 = 0;
		weatherimg_flag5 = 0;
		windspeed_c = 0;
		
		weatherdetail="Sunny";
		observation_time_c="aaaaaaaaaaaaaaa";
		temp_C_c="20";
		weatherCode_c="113";
		windspeedKmph_c="0";
		winddir16Point_c="N";
		precipMM_c="0";
		cloudcover_c="0";
	
		date_1="aaaaaaaaaaaaaa";
		tempMaxC_1="20";
		tempMinC_1="20";
		weatherCode_1="113";
		precipMM_1="0";
		
		date_2="aaaaaaaaaaaaaa";
		tempMaxC_2="20";
		tempMinC_2="20";
		weatherCode_2="113";
		precipMM_2="0";
		
		date_3="aaaaaaaaaaaaaaa";
		tempMaxC_3="20";
		tempMinC_3="20";
		weatherCode_3="113";
		precipMM_3="0";
		
		date_4="aaaaaaaaaaaaaaaa";
		tempMaxC_4="20";
		tempMinC_4="20";
		weatherCode_4="113";
		precipMM_4="0";
		
		date_5="aaaaaaaaaaaaaaaa";
		tempMaxC_5="20";
		tempMinC_5="20";
		weatherCode_5="113";
		precipMM_5="0";
	}
	
	/**
	 * Runs in order: the HTTP fetch and XML parse fill the String fields, then the flag fields are
	 * derived from whatever those fields hold. A network or XML failure is only printed, so the
	 * flags are then built from earlier values, which are the constructor defaults on a first
	 * call. A non-numeric value in a parsed field makes Integer.parseInt throw
	 * NumberFormatException, which this method does not catch.
	 */
	public void getData(String point) {
		//地点指定(日本全国)
		String url = System.getProperty("otenki.server", "http://sapi.pap-ri.com") + "/weather/" + point + ",Japan";
		
		// The host comes from the otenki.server system property, with a built-in default; point is
		// appended unencoded before ",Japan", so a character that is invalid in a URI ends in
		// URISyntaxException.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		
		try {
			get.setURI(new URI(url));
			HttpResponse response = httpClient.execute(get);
			InputStream inputStream = response.getEntity().getContent();
			//パーサクリエイト
			XmlPullParser parser = Xml.newPullParser();					
		    // The stream is decoded as UTF-8 no matter what the response headers say.
		    parser.setInput(inputStream, "UTF-8");
		    int eventType = parser.getEventType();
		    // Decides which group of fields a tag fills. A current_condition tag resets it to 0,
		    // and each weather start tag adds one, so the first weather element fills the _1
		    // fields and the fifth fills the _5 fields. A sixth or later weather element gives 6
		    // or more, which no case matches, so its tags are ignored.
		    int wea_num=0;
		    //XMLの解析
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		        switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if ("current_condition".equals(tag)) {
						wea_num=0;
					}else if ("weather".equals(tag)) {
						wea_num++;
					}		
					// Matching is by element name only, not by parent. If one weather element
					// holds several tags with the same name, such as weatherCode, the last one
					// read wins.
					switch(wea_num){
					case 0:
						if ("observation_time".equals(tag)) {
							// nextText returns the element's text and leaves the parser on its
							// END_TAG, so the next() below carries on after that element.
							observation_time_c = parser.nextText();
						}else if ("temp_C".equals(tag)) {
							temp_C_c = parser.nextText();
						}else if ("weatherCode".equals(tag)) {
							weatherCode_c = parser.nextText();
						}else if ("windspeedKmph".equals(tag)) {
							windspeedKmph_c = parser.nextText();
						}else if ("winddir16Point".equals(tag)) {
							winddir16Point_c = parser.nextText();
						}else if ("precipMM".equals(tag)) {
							precipMM_c = parser.nextText();
						}else if ("cloudcover".equals(tag)) {
							cloudcover_c = parser.nextText();
						}
						break;
					case 1:
						if ("date".equals(tag)) {
							date_1 = parser.nextText();
						}else if ("tempMaxC".equals(tag)) {
							tempMaxC_1 = parser.nextText();
						}else if ("tempMinC".equals(tag)) {
							tempMinC_1 = parser.nextText();
						}else if ("weatherCode".equals(tag)) {
							weatherCode_1 = parser.nextText();
						}else if ("precipMM".equals(tag)) {
							precipMM_1 = parser.nextText();
						}
						break;
					case 2:
						if ("date".equals(tag)) {
							date_2 = parser.nextText();
						}else if ("tempMaxC".equals(tag)) {
							tempMaxC_2 = parser.nextText();
						}else if ("tempMinC".equals(tag)) {
							tempMinC_2 = parser.nextText();
						}else if ("weatherCode".equals(tag)) {
							weatherCode_2 = parser.nextText();
						}else if ("precipMM".equals(tag)) {
							precipMM_2 = parser.nextText();
						}
						break;
					case 3:
						if ("date".equals(tag)) {
							date_3 = parser.nextText();
						}else if ("tempMaxC".equals(tag)) {
							tempMaxC_3 = parser.nextText();
						}else if ("tempMinC".equals(tag)) {
							tempMinC_3 = parser.nextText();
						}else if ("weatherCode".equals(tag)) {
							weatherCode_3 = parser.nextText();
						}else if ("precipMM".equals(tag)) {
							precipMM_3 = parser.nextText();
						}
						break;
					case 4:
						if ("date".equals(tag)) {
							date_4 = parser.nextText();
						}else if ("tempMaxC".equals(tag)) {
							tempMaxC_4 = parser.nextText();
						}else if ("tempMinC".equals(tag)) {
							tempMinC_4 = parser.nextText();
						}else if ("weatherCode".equals(tag)) {
							weatherCode_4 = parser.nextText();
						}else if ("precipMM".equals(tag)) {
							precipMM_4 = parser.nextText();
						}
						break;
					case 5:
						if ("date".equals(tag)) {
							date_5 = parser.nextText();
						}else if ("tempMaxC".equals(tag)) {
							tempMaxC_5 = parser.nextText();
						}else if ("tempMinC".equals(tag)) {
							tempMinC_5 = parser.nextText();
						}else if ("weatherCode".equals(tag)) {
							weatherCode_5 = parser.nextText();
						}else if ("precipMM".equals(tag)) {
							precipMM_5 = parser.nextText();
						}
						break;
					}
					break;
		        }
		        // Only START_TAG events do anything; text, end tags and other events are skipped
		        // here.
		        eventType=parser.next();
		    }
		} catch (URISyntaxException e) {
			// TODO 構文エラーになった時
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			// TODO 接続エラーの時
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on every caught failure, so the client's connections are always
			// released before the flags are computed.
			httpClient.getConnectionManager().shutdown();	//接続を閉じる
		}
		
		
		//以降、現在時刻と 取ってきたデータ整理＋フラグ出力
		final Calendar calendar = Calendar.getInstance();
		//現在時刻を取得
		int now_year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH runs from 0 to 11, so adding one gives the calendar month from 1 to 12,
		// which season_flags needs after subtracting one.
		int now_month = calendar.get(Calendar.MONTH) + 1;
		if(now_month == 13){
			now_month = 1;
		}
		int now_day = calendar.get(Calendar.DAY_OF_MONTH);
		int now_hour = calendar.get(Calendar.HOUR_OF_DAY);
		
		//文字列→int キャスト
		int weatherCode_c2,weatherCode_c2_1,weatherCode_c2_2,weatherCode_c2_3,weatherCode_c2_4,weatherCode_c2_5,cloudcover_c2;
		// The forecast codes and the current cloud cover are parsed here, once, before any flag
		// mapping. The current temperature is parsed separately into temp_C_c2.
		weatherCode_c2 = Integer.parseInt(weatherCode_c);
		weatherCode_c2_1 = Integer.parseInt(weatherCode_1);
		weatherCode_c2_2 = Integer.parseInt(weatherCode_2);
		weatherCode_c2_3 = Integer.parseInt(weatherCode_3);
		weatherCode_c2_4 = Integer.parseInt(weatherCode_4);
		weatherCode_c2_5 = Integer.parseInt(weatherCode_5);
		cloudcover_c2 = Integer.parseInt(cloudcover_c);
		
		
		//windspeedKmphから windspeed_cに風速を m/sで保存し直し
		windspeed_c = Math.round(Integer.parseInt(windspeedKmph_c) * 5.0f / 18.0f);
		
		//季節のフラグ
		season_flag = season_flags[now_month-1];
		
		//気温のフラグ
		temp_C_c2 = Integer.parseInt(temp_C_c);
		
		//風向きのフラグ
		if (winddir16Point_c.equals("N")) {
			// The 16 compass points fold into 8 flags, counted clockwise from north: N is 0, the
			// NE group is 1, E is 2, the SE group is 3, S is 4, the SW group is 5 and W is 6.
			winddir_flag=0;
		} else if (winddir16Point_c.equals("NE")||winddir16Point_c.equals("NNE")||winddir16Point_c.equals("ENE")) {
			winddir_flag=1;
		} else if (winddir16Point_c.equals("E")) {
			winddir_flag=2;
		} else if (winddir16Point_c.equals("SE")||winddir16Point_c.equals("SSE")||winddir16Point_c.equals("ESE")) {
			winddir_flag=3;
		} else if (winddir16Point_c.equals("S")) {
			winddir_flag=4;
		} else if (winddir16Point_c.equals("SW")||winddir16Point_c.equals("WSW")||winddir16Point_c.equals("SSW")) {
			winddir_flag=5;
		} else if (winddir16Point_c.equals("W")){
			winddir_flag=6;
		} else {// NW, WNW, NNW など
			// Any string not matched above, including an unexpected one, falls here, so WNW, NW,
			// NNW and anything else all give 7.
			winddir_flag=7;
		}

		//現在天気の 詳細文字列と画像選択フラグ
		getWeatherDetail(weatherCode_c2,cloudcover_c2);
		// The current cloud cover is passed for the forecast days too, so for code 116 a forecast
		// day's image depends on today's cloud cover, not on that day's.
		weatherimg_flag_c=getWeatherImg(weatherCode_c2,cloudcover_c2);
		weatherimg_flag1=getWeatherImg(weatherCode_c2_1,cloudcover_c2);
		weatherimg_flag2=getWeatherImg(weatherCode_c2_2,cloudcover_c2);
		weatherimg_flag3=getWeatherImg(weatherCode_c2_3,cloudcover_c2);
		weatherimg_flag4=getWeatherImg(weatherCode_c2_4,cloudcover_c2);
		weatherimg_flag5=getWeatherImg(weatherCode_c2_5,cloudcover_c2);
	}	
		
		
		
	/**
	 * Sets weatherdetail to an English label and weather_flag to 0 for sunny, 1 for cloudy or fog,
	 * 2 for rain or 3 for snow, sleet or ice. It returns nothing, and getData calls it only for
	 * the current code.
	 */
	void getWeatherDetail(int weather_num,int cloudcover_num){
		   switch(weather_num){
			case 113://晴・日中のみ
				weatherdetail="Sunny";
				weather_flag=0;
				break;
			case 116://晴時々曇
				// Cloud cover below 75 counts as sunny and 75 or more as cloudy, so 74 gives
				// Sunny/0 and 75 gives Cloudy/1.
				if(cloudcover_num<75){//　TODO cloudcoverでできるが曖昧な表現？
					weatherdetail="Sunny";
					weather_flag=0;
				}else{
					weatherdetail="Cloudy";
					weather_flag=1;
				}
				break;
			case 143://霧・靄・砂塵嵐(局所的に)
				weatherdetail="Fog/Mist";
				weather_flag=1;
				break;
			case 119://曇
				weatherdetail="Cloudy";
				weather_flag=1;
				break;
			case 122://曇(概ね曇)
				weatherdetail="Cloudy";
				weather_flag=1;
				break;
			case 176://雨の恐れあり・まばら　パッチ
				weatherdetail="Patchy rain";
				weather_flag=2;
				break;
			case 179://雪のおそれあり・まばらに雪が降る
				weatherdetail="Patchy snow";
				weather_flag=3;
				break;
			case 182://雨の恐れあり　みぞれ
				weatherdetail="Patchy rain";
				weather_flag=2;
				break;
			case 185://雨の恐れあり　みぞれ
				weatherdetail="Patchy rain";
				weather_flag=2;
				break;
			case 362://みぞれ・まばら　雨混じりの雨の墜落
				weatherdetail="Sleet";
				weather_flag=3;
				break;
			case 365://みぞれ　雨混じりの雪の墜落
				weatherdetail="Sleet";
				weather_flag=3;
				break;
			case 227://吹雪　高い吹雪
				weatherdetail="Blowing snow";
				weather_flag=3;
				break;
			case 230://吹雪　低い吹雪
				weatherdetail="Blowing snow";
				weather_flag=3;
				break;
			case 248://霧・靄
				weatherdetail="Fog/Mist";
				weather_flag=1;
				break;
			case 260://着氷霧
				weatherdetail="Fog/Mist";
				weather_flag=1;
				break;
			case 263://雨　パラパラ
				weatherdetail="Patchy rain";
				weather_flag=2;
				break;
			case 293://雨の墜落
				weatherdetail="Patchy rain";
				weather_flag=2;
				break;
			case 200://雨　サンダー
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 266://軽い雨
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 281://凍てつく雨
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 284://着氷性、雨、大変重い凍てつく雨
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 296://軽い雨
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 299://中程度の雨(最下点が決まっていない)
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 302://雨　土砂降り
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 305://雨　大雨
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 308://雨　大雨
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 311://凍てつく雨、軽い程度
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 314://凍てつく雨、中程度
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 389://付近にサンダーをともなったまぶらな雨
				weatherdetail="Rain";
				weather_flag=2;
				break;
			case 317://雨やみぞれ、軽い程度
				weatherdetail="Sleet";
				weather_flag=3;
				break;
			case 320://大雨やみぞれ、中程度
				weatherdetail="Sleet";
				weather_flag=3;
				break;
			case 323://雪のパッチ、軽い程度
				weatherdetail="Patchy snow";
				weather_flag=3;
				break;
			case 326://軽い雪
				weatherdetail="Snow";
				weather_flag=3;
				break;
			case 329://雪のパッチ、中程度
				weatherdetail="Patchy snow";
				weather_flag=3;
				break;
			case 332://雪、重い程度
				weatherdetail="Snow";
				weather_flag=3;
				break;
			case 335://大雪パッチ
				weatherdetail="Patchy snow";
				weather_flag=3;
				break;
			case 338://すごい大雪
				weatherdetail="Snow";
				weather_flag=3;
				break;
			case 368://軽い雪のシャワー
				weatherdetail="Snow";
				weather_flag=3;
				break;
			case 371://大雪　シャワー
				weatherdetail="Snow";
				weather_flag=3;
				break;
			case 350://氷あられ
				weatherdetail="Ice pellets";
				weather_flag=3;
				break;
			case 377://複数、重い
				weatherdetail="Ice pellets";
				weather_flag=3;
				break;
			case 374://ひょう・軽い
				weatherdetail="Ice pellets";
				weather_flag=3;
				break;
			case 353://にわか雨・軽い
				weatherdetail="Rain shower";
				weather_flag=2;
				break;
			case 356://にわか雨・中・または激しい
				weatherdetail="Rain shower";
				weather_flag=2;
				break;
			case 359://にわか雨・すごい激しい
				weatherdetail="Rain shower";
				weather_flag=2;
				break;
			case 386://付近にサンダー　軽い雨もしくは雪
				weatherdetail="Patchy rain";
				weather_flag=2;
				break;
			case 392://付近にサンダーをともなった雪　軽度または中度
				weatherdetail="Snow";
				weather_flag=3;
				break;
			case 395://付近に大雪をともなった大雪
				weatherdetail="Snow";
				weather_flag=3;
				break;
			// For a code not listed, both weatherdetail and weather_flag keep their previous
			// values, which are "Sunny" and 0 until some listed code is seen.
			default:
				break;
	   }
	}
	
	
	//どの画像を選択すればいいかを返すメソッド
	int getWeatherImg(int weather_num,int cloudcover_num){
		   // Writes weatherimg_flag and returns it: 0 is the sunny image, 1 the cloud image, 2 the
		   // laundry image, 3 the snowman image and 4 the umbrella image. Several codes that share
		   // a weather_flag still get different images here; for example, 263 gives 4 but 266
		   // gives 2.
		   switch(weather_num){
			case 113://晴・日中のみ
				weatherimg_flag=0;//晴れ
				break;
			case 116://晴時々曇
				// Uses the same threshold of 75 as getWeatherDetail, so the label and the image
				// agree for the current code 116.
				if(cloudcover_num<75){//　TODO cloudcoverでできるが曖昧な表現？
					weatherimg_flag=0;//晴れ
				}else{
					weatherimg_flag=1;//雲メイン
				}
				break;
			case 143://霧
				weatherimg_flag=1;//雲メイン
				break;
			case 119://曇り
				weatherimg_flag=1;//雲メイン
				break;
			case 122://曇り
				weatherimg_flag=1;//雲メイン
				break;
			case 176://雨の恐れあり・まばら
				weatherimg_flag=4;//傘メイン
				break;
			case 179://雪のおそれあり・まばらに雪が降る
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 182://雪がふる可能性あり
				weatherimg_flag=4;//傘メイン
				break;
			case 185://雨の恐れあり
				weatherimg_flag=4;//傘メイン
				break;
			case 362://みぞれ・まばら　雨混じりの雨の墜落
				weatherimg_flag=2;//せんたくメイン
				break;
			case 365://みぞれ　雨混じりの雪の墜落
				weatherimg_flag=2;//せんたくメイン
				break;
			case 227://降雪
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 230://降雪
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 248://霧・靄
				weatherimg_flag=1;//雲メイン
				break;
			case 260://着氷霧
				weatherimg_flag=1;//雲メイン
				break;
			case 263://雨　パラパラ
				weatherimg_flag=4;//傘メイン
				break;
			case 293://雨
				weatherimg_flag=4;//傘メイン
				break;
			case 200://雨　サンダー
				weatherimg_flag=2;//せんたくメイン
				break;
			case 266://雨　パラパラ
				weatherimg_flag=2;//せんたくメイン
				break;
			case 281://雨　しとしと
				weatherimg_flag=2;//せんたくメイン
				break;
			case 284://雨　大雨
				weatherimg_flag=2;//せんたくメイン
				break;
			case 296://雨　雨
				weatherimg_flag=4;//傘メイン
				break;//TODO 曜日分岐必要か
			case 299://雨　雨
				weatherimg_flag=2;
				break;
			case 302://雨　土砂降り
				weatherimg_flag=2;
				break;
			case 305://雨　大雨
				weatherimg_flag=2;
				break;
			case 308://雨　大雨
				weatherimg_flag=2;
				break;
			case 311://凍てつく雨、軽い程度
				weatherimg_flag=2;
				break;
			case 314://凍てつく雨、中程度
				weatherimg_flag=2;
				break;
			case 389://付近にサンダーをともなったまぶらな雨
				weatherimg_flag=2;
				break;
			case 317://雨やみぞれ、軽い程度
				weatherimg_flag=2;
				break;
			case 320://大雨やみぞれ、中程度
				weatherimg_flag=2;
				break;
			case 323://雪のパッチ、軽い程度
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 326://軽い雪
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 329://雪のパッチ、中程度
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 332://雪、重い程度
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 335://大雪パッチ
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 338://すごい大雪
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 368://軽い雪のシャワー
				weatherimg_flag=3;
				break;//TODO 曜日分岐必要か
			case 371://大雪　シャワー
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 350://氷あられ
				weatherimg_flag=3;
				break;//TODO 曜日分岐必要か
			case 377://複数、重い
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 374://ひょう・軽い
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 353://にわか雨・軽い
				weatherimg_flag=4;//傘メイン
				break;
			case 356://にわか雨・中・または激しい
				weatherimg_flag=2;//せんたくメイン
				break;
			case 359://にわか雨・すごい激しい
				weatherimg_flag=2;
				break;
			case 386://付近にサンダー　軽い雨もしくは雪
				weatherimg_flag=4;//傘メイン
				break;
			case 392://付近にサンダーをともなった雪　軽度または中度
				weatherimg_flag=3;//雪だるまメイン
				break;
			case 395://付近に大雪をともなった大雪
				weatherimg_flag=3;//雪だるまメイン
				break;
			// For an unlisted code, the field is left as it is, so the method returns whatever
			// image the previous call set. In getData's sequence, an unknown forecast code
			// therefore repeats the image of the day before it.
			default:
				break;
	   }
		   // Because the result is also stored in the shared field weatherimg_flag, after getData
		   // that field always equals weatherimg_flag5.
		   return weatherimg_flag;
	}
	
	
}
