/*
 * Supplies the base app list with a filter test that answers true for enabled apps.
 */
package com.alritor.appmanager.modules.appmanager;

import android.content.pm.ApplicationInfo;

public class DisabledAppListFragment extends BaseAppListFragment {

    @Override
    protected boolean isFiltered(ApplicationInfo appInfo) {
        return AppItem.isEnabled(appInfo);
    }
}
