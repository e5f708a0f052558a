package com.alritor.appmanager.modules.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed applications that are not filtered, sorted by label.
 */
public abstract class BaseAppListFragment extends ListFragment {

    /**
     * @return true to leave the given application out of the list
     */
    protected abstract boolean isFiltered(ApplicationInfo appInfo);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PackageManager pm = getActivity().getPackageManager();
        final List<String> rows = new ArrayList<>();
        // GET_DISABLED_COMPONENTS keeps disabled apps in the result, so a subclass can list them.
        for (ApplicationInfo appInfo : pm.getInstalledApplications(PackageManager.GET_DISABLED_COMPONENTS)) {
            if (!isFiltered(appInfo)) {
                // label first, so that the rows sort by label
                rows.add(appInfo.loadLabel(pm) + "\n" + appInfo.packageName);
            }
        }
        // Case-insensitive, so "App Manager", "beta", "Delta" and "Zulu" sort in that order.
        Collections.sort(rows, String.CASE_INSENSITIVE_ORDER);
        // The rows are read once, in onCreate, and are not refreshed afterwards.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
