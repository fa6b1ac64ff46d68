package org.obrilix.mobile;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own TabActivity, TabHost and TabSpec shadows never put the tabs into the
 * TabWidget. These let the framework's code run, and start each tab's activity the way
 * LocalActivityManager would, which Robolectric can't drive.
 */
public class TabShadows {

	/** The activities the tabs started, by tab tag. */
	public static final Map<String, Activity> started = new LinkedHashMap<String, Activity>();

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(className = "android.widget.TabHost$IntentContentStrategy", isInAndroidSdk = false)
	public static class IntentContent {
		@RealObject
		Object real;
		View view;

		@Implementation
		protected View getContentView() throws ClassNotFoundException {
			if (view == null) {
				Intent intent = ReflectionHelpers.getField(real, "mIntent");
				Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(c, intent).create().start().resume().get();
				started.put(ReflectionHelpers.<String>getField(real, "mTag"), activity);
				view = activity.getWindow().getDecorView();
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
			view.setVisibility(View.VISIBLE);
			return view;
		}

		@Implementation
		protected void tabClosed() {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}
}
