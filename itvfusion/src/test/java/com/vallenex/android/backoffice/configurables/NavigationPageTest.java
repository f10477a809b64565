/*
 * A NavigationPage built with a null name map and one built with an empty map both fall back to
 * their title resource, so getTitle gives "Show all" each time.
 */
package com.vallenex.android.backoffice.configurables;

import static org.junit.Assert.assertEquals;

import android.support.v4.util.ArrayMap;

import com.vallenex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationPageTest {

    @Test
    public void aGeneratedPageWithNoNamesTakesItsTitleResource() {
        assertEquals("Show all", new NavigationPage("gop-1", null, R.string.show_all, null).getTitle());
        assertEquals("Show all", new NavigationPage("gop-2", new ArrayMap<String, String>(), R.string.show_all, null).getTitle());
    }
}
