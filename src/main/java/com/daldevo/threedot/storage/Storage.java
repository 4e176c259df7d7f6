package com.daldevo.threedot.storage;

import java.util.List;

/**
 * The score table: the best five scores of each of the three game modes, indexed from 0
 * (gameMode - 1).
 */
public interface Storage {
    /** Reads the table; a missing file gives an empty table. Safe to call more than once. */
    void load();

    /** The five best scores of the mode, highest first; 0 marks an empty row. */
    List list(int mode);

    /** Whether the online score service is there, which enables the Online/Local buttons. */
    boolean labels();

    /** Hands the mode and the online or local board to the score service to show. */
    void show(int mode, boolean online);

    /** Puts the score into the mode's best five and saves the table. */
    void submitScore(int mode, int score);

    /** Submits the score, then shows the game-over screen. */
    void submitAndShowScore(int mode, int score);
}
