/*
 * Installs packages into Robolectric's package manager, launches the app and checks its three
 * tabs. For each tab, the rows are the tab's title followed by the list adapter's entries, and
 * each entry is a label and a package name on two lines. The expected lists show that the user tab
 * holds non-system apps whether enabled or not, the system tab holds FLAG_SYSTEM apps, and the
 * disabled tab holds apps whose enabled flag is false. Every list is sorted by label without
 * regard to case.
 */
package com.alritor.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

    private static void install(String packageName, String label, int flags, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, so this text becomes the row's label
        // without any string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static List<String> rows(AppManagerActivity activity, int tab) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        tabs.getTabAt(tab).select();
        // Idling the main looper runs the work posted by the tab selection before the pager's list
        // is read.
        ShadowLooper.idleMainLooper();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        ListAdapter list = ((ListFragment) pages.getItem(tab)).getListAdapter();
        List<String> rows = new ArrayList<>();
        rows.add(tabs.getTabAt(tab).getText().toString());
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItem(i));
        }
        return rows;
    }

    @Test
    public void tabsListUserSystemAndDisabledAppsSortedByLabel() throws Exception {
        install("z.user", "Zulu", 0, true);
        install("b.user", "beta", 0, true);
        install("c.system", "Core", ApplicationInfo.FLAG_SYSTEM, true);
        install("d.off", "Delta", 0, false);
        AppManagerActivity activity = StartApp.launch().get();

        // "beta" sorts between the app's own row and "Delta" despite its lowercase first letter,
        // because the comparison ignores case; the app under test is listed among the user apps
        // too.
        assertEquals(Arrays.asList("User", "App Manager\ncom.alritor.appmanager", "beta\nb.user",
                "Delta\nd.off", "Zulu\nz.user"), rows(activity, 0));
        assertEquals(Arrays.asList("System", "Core\nc.system"), rows(activity, 1));
        assertEquals(Arrays.asList("Disabled", "Delta\nd.off"), rows(activity, 2));
    }
}
