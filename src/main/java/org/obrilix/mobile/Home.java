/*
 * Hosts the app's home web page in a WebView with JavaScript enabled. A half-transparent progress
 * overlay shows until a page finishes loading. The custom WebViewClient keeps link navigation
 * inside the WebView and hides the overlay whenever a page finishes. Both onCreate and onResume
 * check connectivity first and show the network dialog instead of loading when offline.
 */
package org.obrilix.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.obrilix.mobile.util.ConnectionUtil;

@SuppressLint("SetJavaScriptEnabled") public class Home extends Activity {
	
	WebViewClient webViewClient;
	WebView webView; 
	ConnectionUtil connectionUtil;
	String pageToload;	
	RelativeLayout progressLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewmain);
		
		// The from and to alpha are both 0.5 with zero duration, and fillAfter holds that state,
		// so the overlay simply stays at half opacity while visible.
		AlphaAnimation alpha = new AlphaAnimation(0.5F, 0.5F);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		
		connectionUtil = new ConnectionUtil(this);
		webView = (WebView) findViewById(R.id.webView1);		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		progressLinearLayout = (RelativeLayout) findViewById(R.id.progressLinearLayoutShared);	
		progressLinearLayout.startAnimation(alpha);
		
		// Setup webViewClient to intercept certain scenarios (for links open in app not browser)
		webViewClient = new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url){
				progressLinearLayout.setVisibility(View.GONE);
				progressLinearLayout.clearAnimation();
			}
			 
			
		};//end webViewClient
		webView.setWebViewClient(webViewClient);
		if (connectionUtil.isNetworkConnected() == false) {
			connectionUtil.networkDialog();
		} else {
			progressLinearLayout.setVisibility(View.VISIBLE); 			
			webView.loadUrl("https://www.hospital.example/application/custom-apps/mobile-app/android-app-homepage");
		}
		
		
	}//end onCreate
	@Override
	protected void onResume() {
		super.onResume();
		// The connectivity check is repeated here, so returning to the tab while offline shows the
		// dialog rather than attempting a load.
		if(connectionUtil.isNetworkConnected() == false){
			connectionUtil.networkDialog();
		}else{
			webView.loadUrl("https://www.hospital.example/application/custom-apps/mobile-app/android-app-homepage");	
		}
	}//end onResume
}
