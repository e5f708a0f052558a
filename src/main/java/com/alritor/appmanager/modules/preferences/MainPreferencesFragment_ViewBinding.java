/*
 * Binds two preference widgets into fields of a MainPreferencesFragment and clears them on unbind;
 * the lookups run in the constructor, so the fields are set as soon as the binding exists.
 */
package com.alritor.appmanager.modules.preferences;

import alexander.martinz.libs.materialpreferences.MaterialListPreference;
import alexander.martinz.libs.materialpreferences.MaterialSwitchPreference;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alritor.appmanager.R;

public class MainPreferencesFragment_ViewBinding<T extends MainPreferencesFragment> implements Unbinder {
  protected T target;

  public MainPreferencesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if an id has no view or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.themeMode = finder.findRequiredViewAsType(source, R.id.prefs_theme_mode, "field 'themeMode'", MaterialListPreference.class);
    target.lowEndGfx = finder.findRequiredViewAsType(source, R.id.prefs_low_end_gfx, "field 'lowEndGfx'", MaterialSwitchPreference.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.themeMode = null;
    target.lowEndGfx = null;

    this.target = null;
  }
}
