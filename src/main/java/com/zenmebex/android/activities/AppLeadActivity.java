/*
 * Shows a full-screen form for lead details and posts them as JSON to the app-lead URI from the
 * app configuration. onSubmit validates through collectTextViewValues. If every required field
 * passes, it starts a SubmitTask, which hides the form, shows progress, posts in the background
 * and then shows a result message for three seconds. On status 201 it stores app_lead_submitted in
 * preferences and finishes with RESULT_OK; any other outcome brings the form back with its text
 * intact. Field text survives instance-state changes, and onDestroy cancels a pending task.
 */
package com.zenmebex.android.activities;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmebex.android.Activity;
import com.zenmebex.android.R;
import com.zenmebex.android.api.JsonRequestBody;
import com.zenmebex.android.util.Log;
import com.zenmebex.android.util.PreferencesHelper;
import com.zenmebex.android.util.UI;

import java.io.IOException;
import java.net.URI;

import okhttp3.Response;

public class AppLeadActivity extends Activity {

  EditText nameTextView, companyTextView, titleTextView, emailTextView, countryTextView, commentTextView;
  TextView headerTextView;
  View formView, progressView, postExecuteView;
  SubmitTask submitTask;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so this call precedes
    // super.onCreate and setContentView.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_lead_view);
    UI.forceDialogToFillScreen(getWindow());
    // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower fields can scroll
    // into view instead of being covered.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    formView = findViewById(R.id.lead_form);
    progressView = findViewById(R.id.background_progress);
    postExecuteView = findViewById(R.id.post_execute);
    headerTextView = (TextView) findViewById(R.id.header_text);
    String headerText = getAppConfiguration().getAppLeadHeader();
    headerTextView.setText(headerText);
    nameTextView = (EditText) findViewById(R.id.name_edit_text);
    companyTextView = (EditText) findViewById(R.id.company_edit_text);
    titleTextView = (EditText) findViewById(R.id.title_edit_text);
    emailTextView = (EditText) findViewById(R.id.email_edit_text);
    countryTextView = (EditText) findViewById(R.id.country_edit_text);
    commentTextView = (EditText) findViewById(R.id.comment_edit_text);
  }

  @Override
  protected void onSaveInstanceState(Bundle bundle) {
    // These bundle keys must match those read in onRestoreInstanceState; they are separate from
    // the JSON keys used in collectTextViewValues.
    bundle.putString("name", nameTextView.getText().toString());
    bundle.putString("company", companyTextView.getText().toString());
    bundle.putString("title", titleTextView.getText().toString());
    bundle.putString("email", emailTextView.getText().toString());
    bundle.putString("country", countryTextView.getText().toString());
    bundle.putString("comment", commentTextView.getText().toString());
    super.onSaveInstanceState(bundle);
  }

  @Override
  protected void onRestoreInstanceState(Bundle bundle) {
    // Runs after onCreate, so all fields are already bound here.
    nameTextView.setText(bundle.getString("name"));
    companyTextView.setText(bundle.getString("company"));
    titleTextView.setText(bundle.getString("title"));
    emailTextView.setText(bundle.getString("email"));
    countryTextView.setText(bundle.getString("country"));
    commentTextView.setText(bundle.getString("comment"));
    super.onRestoreInstanceState(bundle);
  }

  /**
   * When validation fails nothing is sent; the failing field already shows its error. Each
   * successful call creates a new task and overwrites submitTask, so onDestroy can cancel only the
   * latest one.
   */
  public void onSubmit(View v) {
    ContentValues data = collectTextViewValues();
    if (data != null) {
      submitTask = new SubmitTask();
      submitTask.execute(data);
    }
  }

  @Override
  protected void onDestroy() {
    if (submitTask != null) {
      // Cancelling makes AsyncTask skip onPostExecute, so no result views or delayed finish are
      // set up for a destroyed activity.
      submitTask.cancel(true);
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // auto-activate keyboard on first field
    UI.activateKeyboardOnEditText(nameTextView);
  }

  /**
   * Takes the collected ContentValues and yields the HTTP status code; the UI methods run on the
   * main thread around the background post.
   */
  private class SubmitTask extends AsyncTask<ContentValues, Void, Integer> {

    @Override
    protected void onPreExecute() {
      formView.setVisibility(View.GONE);
      progressView.setVisibility(View.VISIBLE);
      super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(ContentValues... args) {
      // Stays 0 if the post throws IOException, which onPostExecute then treats as a failure.
      Integer status = 0;
      URI uri = getAppConfiguration().getAppLeadUri();
      Response response = null;
      try {
        // Only args[0] is sent, matching the single ContentValues that onSubmit passes.
        response = getGDApplication().getAPIEndpoint().post(uri, JsonRequestBody.create(args[0]));
        status = response.code();
      } catch (IOException e) {
        Log.printStackTrace(e);
      } finally {
        if (response != null) {
          // The status is read before the body is closed; closing releases the response's
          // resources even on non-2xx codes.
          response.body().close();
        }
      }
      return status;
    }

    @Override
    protected void onPostExecute(Integer status) {
      formView.setVisibility(View.GONE);
      progressView.setVisibility(View.GONE);
      postExecuteView.setVisibility(View.VISIBLE);

      final boolean submitted;
      final String message;
      // Only 201 counts as success. For example, 200, 400, or the 0 left by an IOException all
      // show the error message.
      if (status == 201) {
        submitted = true;
        message = getResources().getString(R.string.submission_successful);
      } else {
        submitted = false;
        message = getResources().getString(R.string.lead_submission_error);
      }

      TextView postExecuteMessageView = (TextView) postExecuteView.findViewById(R.id.post_execute_message);
      postExecuteMessageView.setText(message);

      // show the message for a while before closing or switching back to the form
      new Handler().postDelayed(new Runnable() {

        @Override
        public void run() {
          // On success the submitted flag is written and committed before the activity finishes
          // with RESULT_OK. On failure the form reappears with the typed text still in place.
          if (submitted) {
            PreferencesHelper preferences = getGDApplication().getPreferences();
            preferences.put("app_lead_submitted", true);
            preferences.commit();
            setResult(Activity.RESULT_OK);
            finish();
          } else {
            formView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            postExecuteView.setVisibility(View.GONE);
          }
        }
      }, 3000);
    }
  }

  /**
   * Checks fields in a fixed order: name, company, title, email, country. A field passes only if
   * its trimmed text is longer than one character; for example, " A " trims to "A" and fails. The
   * first failing field gets an error and keyboard focus, and the method returns null without
   * checking later fields. Comment is optional and is stored only when it passes the same length
   * test. Company, title, country and comment are stored under organization, job_title, custom and
   * notes.
   */
  private ContentValues collectTextViewValues() {
    ContentValues values = new ContentValues(6);
    if (nameTextView.getText().toString().trim().length() > 1) {
      values.put("name", nameTextView.getText().toString().trim());
      if (companyTextView.getText().toString().trim().length() > 1) {
        values.put("organization", companyTextView.getText().toString().trim());
        if (titleTextView.getText().toString().trim().length() > 1) {
          values.put("job_title", titleTextView.getText().toString().trim());
          if (emailTextView.getText().toString().trim().length() > 1) {
            values.put("email", emailTextView.getText().toString().trim());
            if (countryTextView.getText().toString().trim().length() > 1) {
              values.put("custom", countryTextView.getText().toString().trim());
              if (commentTextView.getText().toString().trim().length() > 1) {
                values.put("notes", commentTextView.getText().toString().trim());
              }
            } else {
              countryTextView.setError(getResources().getString(R.string.hint_country) + " " + getResources().getString(R.string.is_required));
              UI.activateKeyboardOnEditText(countryTextView);
              return null;
            }
          } else {
            emailTextView.setError(getResources().getString(R.string.hint_email) + " " + getResources().getString(R.string.is_required));
            UI.activateKeyboardOnEditText(emailTextView);
            return null;
          }
        } else {
          titleTextView.setError(getResources().getString(R.string.hint_job_title) + " " + getResources().getString(R.string.is_required));
          UI.activateKeyboardOnEditText(titleTextView);
          return null;
        }
      } else {
        companyTextView.setError(getResources().getString(R.string.hint_company) + " " + getResources().getString(R.string.is_required));
        UI.activateKeyboardOnEditText(companyTextView);
        return null;
      }
    } else {
      nameTextView.setError(getResources().getString(R.string.hint_name) + " " + getResources().getString(R.string.is_required));
      UI.activateKeyboardOnEditText(nameTextView);
      return null;
    }
    return values;
  }
}
