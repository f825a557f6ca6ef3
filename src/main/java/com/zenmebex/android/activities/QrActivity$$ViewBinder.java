/*
 * Connects four fields of the QR screen to their layout views: the failure text, QR image, help
 * text and progress bar. Each is found by id and cast to the field's type. The unbinder nulls all
 * four and then its target. Unlike the check-in binder it is final and has no overridable unbind
 * hook, so all clearing happens in unbind().
 */
package com.zenmebex.android.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenmebex.android.R;

public final class QrActivity$$ViewBinder<T extends QrActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = new InnerUnbinder<>(target);

    View view;
    // A missing id makes findRequiredView fail with the quoted field name in its message; castView
    // checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.failure_text_view, "field 'failureTextView'");
    target.failureTextView = finder.castView(view, R.id.failure_text_view, "field 'failureTextView'");
    view = finder.findRequiredView(source, R.id.qr_image_view, "field 'qrImageView'");
    target.qrImageView = finder.castView(view, R.id.qr_image_view, "field 'qrImageView'");
    view = finder.findRequiredView(source, R.id.qr_help_text_view, "field 'qrHelpTextView'");
    target.qrHelpTextView = finder.castView(view, R.id.qr_help_text_view, "field 'qrHelpTextView'");
    view = finder.findRequiredView(source, R.id.qr_progress_bar, "field 'qrProgressBar'");
    target.qrProgressBar = finder.castView(view, R.id.qr_progress_bar, "field 'qrProgressBar'");

    return unbinder;
  }

  protected static final class InnerUnbinder<T extends QrActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind() throws, because target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.failureTextView = null;
      target.qrImageView = null;
      target.qrHelpTextView = null;
      target.qrProgressBar = null;

      target = null;
    }
  }
}
