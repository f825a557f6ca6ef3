package com.zenmebex.android.data.mappings;

import com.google.gson.JsonObject;

/**
 * The attendee's own profile, as sent to the gathering's "attendee_profile" resource.
 */
public class AttendeeProfileMapping {

  public static class Record {
    public String first_name;
    public String last_name;
    public String email;
    public String linked_in_url;
    public String biography_text;
    public String job_title;
    public String organization;
    public JsonObject custom_values;
  }
}
