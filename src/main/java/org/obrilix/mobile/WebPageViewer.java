/*
 * Shows a web page in a WebView with JavaScript enabled, keeps link navigation inside the same
 * view, and hides a shared progress overlay once a page finishes loading. On each resume it first
 * checks connectivity: with no network only a dialog is shown; otherwise the overlay appears and
 * the page named by the "pageToLoad" extra, or a default home page, is loaded.
 */
package org.obrilix.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.obrilix.mobile.util.ConnectionUtil;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageViewer extends Activity {


    WebView webView;
    RelativeLayout progressLinearLayout;
    String pageToload;
    ConnectionUtil connectionUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewmain);
		connectionUtil = new ConnectionUtil(WebPageViewer.this);
		this.webView = (WebView) this.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        this.progressLinearLayout = (RelativeLayout) this.findViewById(R.id.progressLinearLayoutShared);
        
        webView.setWebViewClient(new WebViewClient() {      
            // Loading the URL here and returning true keeps clicked links in this WebView instead
            // of handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
             }
            
            @Override
            public void onPageFinished(WebView view, String url) {
            	WebPageViewer.this.progressLinearLayout.setVisibility(View.GONE);
            }

       });
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        if(!this.connectionUtil.isNetworkConnected()){
			this.connectionUtil.networkDialog();
        } else {
    		this.progressLinearLayout.setVisibility(View.VISIBLE);
    	    // Both the extras bundle and the string are checked, so a missing or null extra falls
    	    // back to the default page.
    	    if (getIntent().getExtras() != null && getIntent().getExtras().getString("pageToLoad") != null) {
    	    	this.pageToload = getIntent().getExtras().getString("pageToLoad");
    	    } else {
    	    	this.pageToload = "https://www.healthapp.example/";
    	    }
    		// This runs on every resume, so coming back to the activity restarts from the starting
    		// page rather than the page last viewed.
    		this.webView.loadUrl(this.pageToload);
    	}
    }
}
