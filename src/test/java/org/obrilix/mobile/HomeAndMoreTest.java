/*
 * Tests the web screens and the More menu. Home loads a fixed page with JavaScript enabled and
 * hides its progress overlay when the page finishes. With no network, Home and WebPageViewer load
 * nothing and show the network dialog. More lists three entries, and two of them start activities.
 */
package org.obrilix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.obrilix.mobile.util.AndroidConstants;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class HomeAndMoreTest extends AppTest {

	/**
	 * The exact address Home must load.
	 */
	static final String HOME_PAGE = "https://www.hospital.example/application/custom-apps/mobile-app/android-app-homepage";

	@Test
	public void homeTabLoadsItsPageAndHidesTheOverlayWhenItFinishes() {
		startApp();
		// Home is started as tab content when the app starts, and TabShadows records it under its
		// tab tag.
		Home home = (Home) TabShadows.started.get("tabHome");
		WebView webView = (WebView) home.findViewById(R.id.webView1);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(HOME_PAGE, shadow.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		View overlay = home.findViewById(R.id.progressLinearLayoutShared);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		// Calls the client's callback directly, as the WebView would when loading ends.
		shadow.getWebViewClient().onPageFinished(webView, HOME_PAGE);
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void withNoNetworkHomeAndTheViewerShowTheNetworkDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the connection check reports offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals(AndroidConstants.ConnExceptionMsg,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A null URL shows that the load was skipped altogether.
		assertNull(shadowOf((WebView) home.findViewById(R.id.webView1)).getLastLoadedUrl());

		// Clears the last dialog so the next check sees the one WebPageViewer shows.
		ShadowAlertDialog.reset();
		WebPageViewer viewer = Robolectric.buildActivity(WebPageViewer.class).setup().get();
		assertEquals(AndroidConstants.ConnExceptionMsg,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf((WebView) viewer.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void moreMenuOpensAboutAndMammographyAndMessageCenterDoesNothing() {
		More more = tab("More");
		ViewGroup menu = menu(more);
		// There must be exactly three entries, in this order.
		assertEquals(3, menu.getChildCount());
		TextView about = (TextView) menu.getChildAt(0);
		TextView mammography = (TextView) menu.getChildAt(1);
		TextView messageCenter = (TextView) menu.getChildAt(2);
		assertEquals("About", about.getText().toString());
		assertEquals("Mammography", mammography.getText().toString());
		assertEquals("Message Center", messageCenter.getText().toString());

		messageCenter.performClick();
		// Message Center has no action, so no intent is recorded.
		assertNull(shadowOf(more).getNextStartedActivity());

		mammography.performClick();
		// The intent is only read here, so MammographyActivity is not started.
		assertEquals(MammographyActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		about.performClick();
		WebPageViewer viewer = next(more, WebPageViewer.class);
		assertEquals("https://www.hospital.example/about-us/",
				shadowOf((WebView) viewer.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	/** More's menu, which it builds in code as its content view. */
	static ViewGroup menu(More more) {
		// More sets a view built in code, so its menu is the only child of the content frame.
		return (ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void webPageViewerLoadsItsDefaultPageWithoutAnExtra() {
		// An intent with no extra falls back to the viewer's default address.
		WebPageViewer viewer = Robolectric.buildActivity(WebPageViewer.class, new Intent()).setup().get();
		assertEquals("https://www.healthapp.example/",
				shadowOf((WebView) viewer.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
