/*
 * Shows a fixed help screen with five how-to sections, a Q&A section and a banner ad, plus a
 * button that closes the screen. The Japanese texts are set in code into the views of the inflated
 * layout. The static loadAd helper attaches a listener that shows the ad only once it has loaded,
 * then starts the load.
 */
package jp.brinovo.app.OtenkiWallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.dac.smarti.android.AdView;
import jp.co.dac.smarti.android.AdViewListener;

public class SetUp2 extends Activity {
    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below must exist in this layout, since a missing one makes
        // findViewById return null and the following setText call throw.
        setContentView(R.xml.setup3);

        // 設定画面に戻るボタン
		Button start_button = (Button)findViewById(R.id.button);
		start_button.setText("設定画面に戻る");
		start_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Finishing just pops this activity, so the user goes back to the screen that
				// started it.
				finish();
			}
		});
		
		TextView HOW1 = (TextView)findViewById(R.id.howto1);
		HOW1.setText("おてんきカベガミは、その時のおてんき情報によって内容が変化するライブ壁紙です。おてんき情報は一時間おきに更新されます。\n\n【地域の設定】\nまずはおてんき情報の地域を設定しましょう。設定した地域のおんてき情報にもとづいてカベガミが変化します。\n\n【背景画像】\n天気と連動し、晴れ、曇り、雨、雪の４パターンに変化します。設定画面で、＜写真＞テイストと＜イラスト＞テイストの２種類から選択できます。");
	
		TextView HOW2 = (TextView)findViewById(R.id.howto2);
		HOW2.setText("【背景アニメーション】\n天気と連動したアニメーションが表示されます。設定でON/OFFの切りかえができます。\n※晴れの時のみ、季節によってアニメーションが変わります。");

		TextView HOW3 = (TextView)findViewById(R.id.howto3);
		HOW3.setText("【キャラクター】\n季節と気温に応じたキャラクターに変化します。キャラクターをタップすると、現在のおてんき情報や５日間のおてんき予報が表示されます。");

		TextView HOW4 = (TextView)findViewById(R.id.howto4);
		HOW4.setText("【ちょうちょ】\n風向と風速を表しています。黄色いちょうちょの配置が風向、数字が風速（メートル/秒）を表しています。");
			
		TextView HOW5 = (TextView)findViewById(R.id.howto5);
		HOW5.setText("【ふきだし】\n(A)現在のおてんき情報と、(B)４日後までのおてんき予報を表示しています。ふきだしの表示設定で『タップ表示』にした場合は、キャラクターをタップするごとに、(A)→(B)→非表示と、表示を繰り返します。『常に現在のおてんきを表示』を選択すると(A)を、『常におてんき予報を表示』を選択すると(B)を常に表示できます。");
	
		
		TextView QA1 = (TextView)findViewById(R.id.qa1);
		QA1.setText("おてんきカベガミに関する質問にお答えします。\n\n【Q1】起動したら急に画面が真っ暗になっちゃった！or　エラーが出て消えちゃった！\n*　*　*　*　*　*　*　*　*　*　*　*　*\n【A1】おてんきカベガミは、画面を起動するごとにネットワークに接続しておてんきデータを取得します。そのため、ネットワークに接続されていないことが考えられます。また、動作が重くなっていることも考えられますので、少し待つか、ネットワーク接続状況を確認してください。\n\n\n【Q2】実際のおてんきとカベガミ内容が違うのですが・・・\n*　*　*　*　*　*　*　*　*　*　*　*　*\n【A2】実際に目視しておてんきデータを取得しているわけではないため、実際のおてんき状況と差異が発生してしまうこともあります。“変わる”という点でお楽しみいただけたらと思います。");

        // The ad is handled by the static helper below, which is package-visible so other screens
        // can reuse it.
        loadAd((AdView) findViewById(R.id.ad1));
    }

    /** Loads an ad into the slot and shows it once loaded; the settings screen SetUp does the same. */
    static void loadAd(final AdView adView) {
        adView.setAdViewListener(new AdViewListener() {
			public void onAdLoaded() {
				// Showing is deferred to this callback, so the slot stays empty until an ad has
				// actually loaded.
				adView.showAd();
			}
			// A missing ad or a load error is silently ignored, leaving the slot unshown.
			public void onAdNothing() {}
			public void onException(final Exception e) {}

			@Override
			public void onInteractiveAdExpand() {
			}
		});
		// The listener is attached before loading starts, so onAdLoaded has a receiver whenever
		// loading finishes.
		adView.loadAd();
    }
}
