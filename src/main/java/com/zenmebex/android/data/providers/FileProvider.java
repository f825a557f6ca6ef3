/*
 * Extends the androidx FileProvider to hand out content URIs for image files in the shared public
 * Pictures directory. New files are created there as temp files with a GD_ prefix plus a
 * timestamp, and each is exposed through one fixed fileprovider authority. moveFileToPictures
 * renames an existing file into that directory and returns its new URI.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends androidx.core.content.FileProvider {

  /**
   * The file is created empty on disk before its URI is returned; whoever receives the URI fills
   * it.
   */
  public static Uri getUriForImageFile(Context context) throws IOException {
    return getUriForFile(context, getTempFileForImage());
  }

  public static Uri moveFileToPictures(Context context, Uri uri) throws IOException {
    String path = uri.getPath();
    File oldFile = new File(path);
    if (!oldFile.exists()) {
      throw new FileNotFoundException(path);
    }
    // The suffix is taken from the last '.' in the path, so ".../photo.png" gives ".png". A path
    // with no dot makes lastIndexOf return -1, and substring then throws.
    File newFile = createPicturesTempFile(path.substring(path.lastIndexOf('.')));
    Uri newUri = getUriForFile(context, newFile);
    // A false result from renameTo, for example when source and target are on different file
    // systems, is turned into an IOException.
    if (!oldFile.renameTo(newFile)) {
      throw new IOException("Could not move file into provider: " + path);
    }
    return newUri;
  }

  private static File getTempFileForImage() throws IOException {
    return createPicturesTempFile(".jpg");
  }

  private static Uri getUriForFile(Context context, File file) {
    return getUriForFile(context, "com.ornac.gd.events.fileprovider", file);
  }

  public static File getImageFileForUri(Uri uri) throws FileNotFoundException {
    // Only the URI's last path segment is used, as a file name inside Pictures, so the URI must
    // name a file directly in that directory.
    File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
    if (!imageFile.exists()) {
      throw new FileNotFoundException(imageFile.getAbsolutePath());
    }
    return imageFile;
  }

  private static File createPicturesTempFile(String suffix) throws IOException {
    // The timestamp uses the default locale and has one-second resolution. File.createTempFile
    // adds random characters between prefix and suffix, so two files made in the same second still
    // get distinct names.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "GD_" + timeStamp + "_";
    return createPicturesTempFile(imageFileName, suffix);
  }

  private static File createPicturesTempFile(String prefix, String suffix) throws IOException {
    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    return File.createTempFile(prefix, suffix, storageDir);
  }
}
