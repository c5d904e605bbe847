package com.kk.dict.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.kk.dict.AppTestRunner;
import com.kk.dict.Device;
import com.kk.dict.common.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(AppTestRunner.class)
public class PoemShortcutTest {

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void installedPoemAppIsLaunched() throws Exception {
        ComponentName poem = new ComponentName("com.kk.poem", "com.kk.poem.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(poem);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(poem, launcher);

        ShortCutActivity shortcut = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        assertEquals(poem, Device.startedActivity().getComponent());
        assertTrue(shortcut.isFinishing());
        assertFalse(new File(AppGlobals.rootDir + "apk/kkpoem.apk").exists());
    }

    @Test
    public void withoutPoemAppTheBundledApkGoesToTheInstaller() throws Exception {
        Device.sdCard(Device.ONE_GIB);
        ShortCutActivity shortcut = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        assertTrue(shortcut.isFinishing());
        Intent installer = Device.startedActivity();
        File apk = new File(AppGlobals.rootDir + "apk/kkpoem.apk");
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertArrayEquals(read(RuntimeEnvironment.getApplication().getAssets().open("kkpoem.apk")),
                read(new FileInputStream(apk)));
    }
}
