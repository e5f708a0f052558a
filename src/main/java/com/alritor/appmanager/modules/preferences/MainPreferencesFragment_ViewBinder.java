/*
 * Butter Knife binder that binds a MainPreferencesFragment by creating a
 * MainPreferencesFragment_ViewBinding, which is also returned as its unbinder.
 */
package com.alritor.appmanager.modules.preferences;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainPreferencesFragment_ViewBinder implements ViewBinder<MainPreferencesFragment> {
  @Override
  public Unbinder bind(Finder finder, MainPreferencesFragment target, Object source) {
    return new MainPreferencesFragment_ViewBinding<>(target, finder, source);
  }
}
