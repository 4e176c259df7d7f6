/*
 * Keeps the best five scores of each of three modes as a JSON array of arrays, written whole to a
 * file in the app's files folder. The constructor seeds three empty arrays, load replaces them
 * from the file when it exists, list pads a mode's array to five entries, and submitScore merges,
 * sorts and rewrites. Showing boards and ending the game are handed to other classes.
 */
package com.daldevo.threedot.storage;

import android.content.Context;

import com.daldevo.threedot.gameplay.GameScene;
import com.scoreloop.client.android.ui.p;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the score table as JSON, one array of up to five scores per mode, in a file of the app's
 * files folder.
 */
public final class FileStorage implements Storage {
    private static final String FILE_NAME = "scores.json";
    private static final int MODES = 3;
    private static final int ROWS = 5;
    private final File file;
    private JSONArray table;

    public FileStorage(Context context) throws JSONException {
        this.file = new File(context.getFilesDir(), FILE_NAME);
        this.table = new JSONArray();
        // put(int, ...) can throw JSONException, which is why the constructor declares it.
        for (int mode = 0; mode < MODES; mode++) table.put(mode, new JSONArray());
    }

    public void load() {
        // Without a file the table stays as the constructor made it, empty.
        if (!file.exists()) return;
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                byte[] data = new byte[(int) file.length()];
                in.readFully(data);
                // table is replaced only after the text parses, so on a read or parse error the
                // previous table stays.
                table = new JSONArray(new String(data, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List list(int mode) {
        JSONArray best = table.optJSONArray(mode);
        List scores = new ArrayList(ROWS);
        // The mode must index an array in the table; optInt gives 0 past its end, so a stored
        // [900,500] lists as 900, 500, 0, 0, 0.
        for (int row = 0; row < ROWS; row++) scores.add(Integer.valueOf(best.optInt(row)));
        return scores;
    }

    public boolean labels() { return p.a != null; }

    /**
     * Uses the same static field that labels tests for null, so callers should check labels first.
     */
    public void show(int mode, boolean online) { p.a.b(mode, online); }

    public void submitScore(int mode, int score) {
        List scores = list(mode);
        scores.add(Integer.valueOf(score));
        // Six entries sorted high to low; keeping the first five drops the lowest, e.g. 420, 35,
        // 0, 0, 0 plus 0 stays 420, 35, 0, 0, 0. Equal scores are all kept.
        Collections.sort(scores, Collections.reverseOrder());
        try {
            table.put(mode, new JSONArray(scores.subList(0, ROWS)));
            // The whole table is rewritten on every call, even when the score did not place.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(table.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void submitAndShowScore(int mode, int score) {
        submitScore(mode, score);
        // The score is saved before the game is ended.
        GameScene.getInstance().endGame();
    }
}
