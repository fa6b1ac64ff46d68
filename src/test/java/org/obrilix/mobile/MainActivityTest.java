package org.obrilix.mobile;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TabWidget;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void startsWithSixTabsAndColorsTheSelectedOne() {
		startApp();
		TabWidget tabs = main.getTabHost().getTabWidget();
		String[] titles = { "Home", "ER Wait", "MM Wait", "Locations", "My MLH", "More" };
		assertEquals(titles.length, tabs.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(tabs.getChildAt(i), R.id.tabtitle));
		}
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertColors(tabs, 0);

		tab("Locations");
		assertColors(tabs, 3);
		tab("More");
		assertColors(tabs, 5);
	}

	private void assertColors(TabWidget tabs, int selected) {
		int tabBackground = main.getResources().getColor(R.color.tabbackground);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			boolean on = i == selected;
			assertEquals(on ? Color.LTGRAY : tabBackground,
					((android.graphics.drawable.ColorDrawable) tab.getBackground()).getColor());
			assertEquals(on ? Color.BLACK : Color.WHITE,
					((android.widget.TextView) tab.findViewById(R.id.tabtitle)).getCurrentTextColor());
		}
	}
}
