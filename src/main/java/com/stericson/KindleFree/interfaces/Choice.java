/*
 * Receives a yes or no answer, or a cancel, tagged with the prompt's id.
 */
package com.stericson.KindleFree.interfaces;

public interface Choice {
    void choiceMade(boolean choice, int id);

    void choiceCancelled(int id);
}
