package com.zenmebex.android.data.providers;

import static org.junit.Assert.*;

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
        Context c = RuntimeEnvironment.getApplication();
        // Robolectric's Pictures is off external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Uri i = FileProvider.getUriForImageFile(c);
        assertEquals("com.ornac.gd.events.fileprovider", i.getAuthority());
        assertTrue(FileProvider.getImageFileForUri(i).getName().endsWith(".jpg"));
        File p = File.createTempFile("pic", ".png", c.getCacheDir());
        Uri m = FileProvider.moveFileToPictures(c, Uri.fromFile(p));
        assertTrue(FileProvider.getImageFileForUri(m).getName().endsWith(".png"));
        assertThrows(FileNotFoundException.class, () -> FileProvider.moveFileToPictures(c, Uri.fromFile(p)));
    }
}
