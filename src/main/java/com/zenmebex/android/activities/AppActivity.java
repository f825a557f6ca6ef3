/*
 * Restyles an activity from a design chosen per gathering. applyDesignCustomizations whitens the
 * content view and caches the design's color map in colors. It then themes the action bar and
 * tints the buttons and edit texts that the subclass returns. The design comes from the gathering
 * that getGathering resolves, or from the app design when none resolves. Subclasses supply the
 * title resource and the view arrays. colors is assigned only in applyDesignCustomizations, so
 * toolbarColor and buttonColor need that call to have run first.
 */
package com.zenmebex.android.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.zenmebex.android.Activity;
import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.AppDesign;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.configuration.Gathering;

public abstract class AppActivity extends Activity {

  /**
   * Assigned only in applyDesignCustomizations; toolbarColor and buttonColor dereference it, so
   * calling them earlier throws NullPointerException.
   */
  protected ColorMap colors;

  @Override
  protected void applyDesignCustomizations() {
    super.applyDesignCustomizations();
    findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
    // Must be assigned before themeButtons and themeEditTexts run, because both read it through
    // toolbarColor.
    colors = getCurrentDesign().getColors();
    themeActionBar(colors.getDrawable("toolbar"), colors.getDrawable("button_bg"));
    themeButtons(buttons());
    themeEditTexts(editTextViews());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow enabled in themeActionBar acts as a cancel: the result is RESULT_CANCELED, the
    // activity finishes, and returning true consumes the event.
    if (item.getItemId() == android.R.id.home) {
      setResult(Activity.RESULT_CANCELED);
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  protected abstract int actionBarTitleResource();

  protected void themeActionBar(Drawable toolbarDrawable, Drawable buttonDrawable) {
    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {

      // With an action bar present, the normal dark theme is kept and the title is replaced by a
      // custom view. Otherwise only the no-action-bar theme variant is applied.
      setTheme(R.style.DarkTheme);
      actionBar.setBackgroundDrawable(toolbarDrawable);
      actionBar.setStackedBackgroundDrawable(buttonDrawable);
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      actionBar.setCustomView(R.layout.login_abs_layout);
      actionBar.setDisplayHomeAsUpEnabled(true);

      // The lookup must follow setCustomView because the title view is inflated from that custom
      // layout; before it, the cast result would be null.
      TextView actionBarTitleTextView = (TextView) findViewById(R.id.action_bar_title);
      actionBarTitleTextView.setText(actionBarTitleResource());
    } else {
      setTheme(R.style.DarkTheme_NoActionBar);
    }
  }


  protected abstract AppCompatButton[] buttons();

  /**
   * Buttons are tinted with the toolbar color, not button_bg. The array must be non-null; an empty
   * array tints nothing.
   */
  protected void themeButtons(AppCompatButton[] buttons) {
    for (AppCompatButton button : buttons) {
      button.setSupportBackgroundTintList(ColorStateList.valueOf(toolbarColor()));
      button.setTextColor(Color.WHITE);
    }
  }

  protected abstract AppCompatEditText[] editTextViews();

  protected void themeEditTexts(AppCompatEditText[] editTextViews) {
    for (AppCompatEditText editText : editTextViews) {
      editText.setSupportBackgroundTintList(ColorStateList.valueOf(toolbarColor()));
    }
  }

  /**
   * Prefers the active gathering, otherwise resolves one from the intent extras through the app
   * configuration. It may return null, which getCurrentDesign handles.
   */
  protected Gathering getGathering() {
    return getActiveGathering() != null ? getActiveGathering() : this.getAppConfiguration().getGathering(
      this.getIntent().getExtras()
    );
  }

  @Override
  protected AppDesign getCurrentDesign() {
    // getGathering is evaluated twice here, so the lookup runs again on the non-null branch.
    if (this.getGathering() != null) {
      return getGathering().getDesign();
    } else {
      return getAppDesign();
    }
  }
  
  protected int toolbarColor() {
    return colors.getColor("toolbar");
  }

  protected int buttonColor() {
    return colors.getColor("button_bg");
  }
}
