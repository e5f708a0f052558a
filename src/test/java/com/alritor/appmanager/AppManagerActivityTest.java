package com.alritor.appmanager;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Test
    public void startShowsDrawerItemsAndHeaderCrown() throws Exception {
        AppManagerActivity activity = StartApp.launch().get();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        assertEquals(7, menu.size());
        for (int id : new int[] {R.id.nav_check_root, R.id.rate_us, R.id.check_update, R.id.nav_cleaner,
                R.id.nav_root_explorer, R.id.customer_care, R.id.about}) {
            assertEquals(id, menu.findItem(id).getItemId());
        }
        ImageView crown = (ImageView) nav.getHeaderView(0).findViewById(R.id.profile_image);
        assertEquals(R.drawable.crown, shadowOf(crown.getDrawable()).getCreatedFromResId());
        assertEquals("App Manager", activity.getSupportActionBar().getTitle());
    }
}
