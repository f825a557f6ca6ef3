/*
 * Round-trips image files through FileProvider. A new image URI under the provider's authority
 * maps back to a .jpg file. A cache file moved into Pictures keeps its .png extension and can't be
 * moved a second time.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
    @Test
    public void roundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's Pictures is off external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The URI resolves back through getImageFileForUri to a file named with a .jpg extension.
        Uri image = FileProvider.getUriForImageFile(context);
        assertEquals("com.ornac.gd.events.fileprovider", image.getAuthority());
        assertTrue(FileProvider.getImageFileForUri(image).getName().endsWith(".jpg"));
        File picture = File.createTempFile("pic", ".png", context.getCacheDir());
        // Moving takes the file away from its cache path, which is why the second move of the same
        // URI throws FileNotFoundException.
        Uri moved = FileProvider.moveFileToPictures(context, Uri.fromFile(picture));
        assertTrue(FileProvider.getImageFileForUri(moved).getName().endsWith(".png"));
        assertThrows(FileNotFoundException.class, () -> FileProvider.moveFileToPictures(context, Uri.fromFile(picture)));
    }
}
