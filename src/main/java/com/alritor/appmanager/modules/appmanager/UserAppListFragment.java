/*
 * Supplies the base app list with a filter test that answers true for system apps.
 */
package com.alritor.appmanager.modules.appmanager;

import android.content.pm.ApplicationInfo;

public class UserAppListFragment extends BaseAppListFragment {

    @Override
    protected boolean isFiltered(ApplicationInfo appInfo) {
        return AppItem.isSystemApp(appInfo);
    }

}
