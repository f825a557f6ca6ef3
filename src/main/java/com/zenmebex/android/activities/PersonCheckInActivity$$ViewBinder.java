/*
 * Connects the check-in activity's scanner and event fields to their layout views by id;
 * findRequiredView fails when an id is missing. The returned unbinder nulls both fields once.
 */
package com.zenmebex.android.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenmebex.android.R;

public class PersonCheckInActivity$$ViewBinder<T extends com.zenmebex.android.activities.PersonCheckInActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.scanner = finder.castView(finder.findRequiredView(source, R.id.scanner, "field 'scanner'"), R.id.scanner, "field 'scanner'");
    target.eventView = finder.castView(finder.findRequiredView(source, R.id.event_view, "field 'eventView'"), R.id.event_view, "field 'eventView'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.zenmebex.android.activities.PersonCheckInActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // An unbinder works only once, because target is nulled after the first call and a second
      // call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.scanner = null;
      target.eventView = null;
    }
  }
}
