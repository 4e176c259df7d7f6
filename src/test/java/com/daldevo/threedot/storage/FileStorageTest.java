/*
 * Checks FileStorage's best-score table. Each mode lists five scores, highest first and padded
 * with zeros. A second instance loading the same file sees what the first one submitted, and a
 * file holding text that isn't JSON leaves the lists at zeros.
 */
package com.daldevo.threedot.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheBestFivePerModeAcrossANewStorage() throws Exception {
        Storage scores = new FileStorage(context);
        scores.load();
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), scores.list(0));
        // Six scores for five places: the lowest, 100, drops out.
        for (int score : new int[] {300, 100, 700, 500, 200, 600}) scores.submitScore(0, score);
        scores.submitScore(2, 40);

        Storage reopened = new FileStorage(context);
        reopened.load();
        // A second load still leaves five entries per mode, not a doubled list.
        reopened.load();
        assertEquals(Arrays.asList(700, 600, 500, 300, 200), reopened.list(0));
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), reopened.list(1));
        assertEquals(Arrays.asList(40, 0, 0, 0, 0), reopened.list(2));
    }

    @Test
    public void anUnreadableFileLeavesTheTableEmpty() throws Exception {
        // Overwrites the app's scores.json with text that isn't JSON.
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "scores.json"));
        out.write("not json".getBytes("UTF-8"));
        out.close();
        Storage scores = new FileStorage(context);
        scores.load();
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), scores.list(1));
    }
}
