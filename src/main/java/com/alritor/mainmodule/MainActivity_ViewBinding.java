/*
 * Routes clicks on the btnStartAppManager view to MainActivity.btnStartAppManagerOnClick, keeping
 * the view and target so unbind can detach both.
 */
package com.alritor.mainmodule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.alritor.appmanager.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    private View btnStartAppManagerView;

    public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The description names the bound method, so a missing view is reported against it.
        view = finder.findRequiredView(source, R.id.btnStartAppManager, "method 'btnStartAppManagerOnClick'");
        btnStartAppManagerView = view;
        // The debouncing listener ignores taps that follow one just handled, so rapid taps run the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnStartAppManagerOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Detach the click listener and drop the references held by this binding
        if (btnStartAppManagerView != null) {
            btnStartAppManagerView.setOnClickListener(null);
            btnStartAppManagerView = null;
        }
        // Clearing target lets the activity be collected even if this binding outlives it.
        this.target = null;
    }
}
