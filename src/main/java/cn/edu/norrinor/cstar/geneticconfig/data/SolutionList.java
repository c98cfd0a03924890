/*
 * Holds up to a fixed number of candidate configurations, one int per configuration item each, and
 * keeps per-item tallies of how often an item was 0 and how often it was 1. `add` copies a
 * solution into the next free row and updates both tallies. The query methods read those tallies:
 * one lists the items never seen with a given value, and the two min methods write the indices of
 * the least-seen items into the shared `arrayCounter` buffer. That buffer, read through
 * `getIndexArray`, is valid only up to the count the last min call returned, and the next min call
 * overwrites it.
 */
package cn.edu.norrinor.cstar.geneticconfig.data;

import java.util.ArrayList;
import java.util.List;

public class SolutionList {
    /**
     * Capacity is fixed; an `add` beyond 10000 solutions indexes outside `matrixSolution` and
     * throws `ArrayIndexOutOfBoundsException`.
     */
    public static final int MAX_SOLUTION = 10000;
    public int numConfigItem;
    public int numSolution;
    public int[][] matrixSolution;

    public int[] arrayCounterCheckedItem;
    public int[] arrayCounterUnCheckedItem;

    public SolutionList(int nConfigItem) {
        this.numConfigItem = nConfigItem;
        this.numSolution = 0;
        // The full 10000 × `numConfigItem` matrix is allocated up front, whatever the number of
        // solutions actually added.
        this.matrixSolution = new int[MAX_SOLUTION][this.numConfigItem];
        this.arrayCounterCheckedItem = new int[this.numConfigItem];
        this.arrayCounterUnCheckedItem = new int[this.numConfigItem];
        for (int i = 0; i < this.numConfigItem; i++) {
            this.arrayCounterCheckedItem[i] = 0;
        }
        for (int i = 0; i < this.numConfigItem; i++) {
            this.arrayCounterUnCheckedItem[i] = 0;
        }

        // Sized to `numConfigItem` because at most every item can tie for the minimum.
        this.arrayCounter = new int[this.numConfigItem];
    }

    // Stores one solution and counts its unchecked (0) and checked (1) items.
    public void add(int[] oneSolu) {
        int value = -1;
        for (int i = 0; i < this.numConfigItem; i++) {
            value = oneSolu[i];
            // Values are copied into the row, so the caller may reuse `oneSolu`. A value other
            // than 0 or 1 is stored but counted in neither tally.
            this.matrixSolution[this.numSolution][i] = value;
            if (value == 0) {
                this.arrayCounterUnCheckedItem[i]++;
            } else if (value == 1) {
                this.arrayCounterCheckedItem[i]++;
            }
        }
        this.numSolution++;
    }

    // Indices of items never checked (or never unchecked) so far.
    public List<Integer> getCheckedOrUncheckedIndex(boolean getChecked) {
        List<Integer> list = new ArrayList<Integer>();
        if (getChecked) {
            for (int i = 0; i < this.numConfigItem; i++) {
                // With `getChecked` true, the result lists items whose checked (1) tally is still
                // zero.
                if (this.arrayCounterCheckedItem[i] == 0) {
                    list.add(i);
                }
            }
            return list;
        } else {
            for (int i = 0; i < this.numConfigItem; i++) {
                if (this.arrayCounterUnCheckedItem[i] == 0) {
                    list.add(i);
                }
            }
            return list;
        }
    }

    /**
     * These are scratch fields shared by both min methods and overwritten on every call.
     */
    int min;
    int numInArrayCounter = -1;
    int counterValue = -1;
    int[] arrayCounter = null;

    // Collects the indices with the fewest unchecked occurrences into arrayCounter; returns their number.
    public int getMinUnCheckedIndexArrayCounter() {
        min = Integer.MAX_VALUE;
        numInArrayCounter = 0;
        for (int i = 0; i < this.numConfigItem; i++) {
            counterValue = this.arrayCounterUnCheckedItem[i];
            // A new smaller tally resets the count and overwrites from slot 0, and a tie appends.
            // For tallies [3,1,1,2] the buffer starts with [1,2] and 2 is returned. Entries past
            // the returned count keep stale values.
            if (counterValue < min) {
                min = counterValue;
                numInArrayCounter = 0;
                this.arrayCounter[numInArrayCounter++] = i;
            } else if (counterValue == min) {
                this.arrayCounter[numInArrayCounter++] = i;
            }
        }
        return numInArrayCounter;
    }

    // Collects the indices with the fewest checked occurrences into arrayCounter; returns their number.
    public int getMinCheckedIndexArrayCounter() {
        min = Integer.MAX_VALUE;
        numInArrayCounter = 0;
        for (int i = 0; i < this.numConfigItem; i++) {
            counterValue = this.arrayCounterCheckedItem[i];
            if (counterValue < min) {
                min = counterValue;
                numInArrayCounter = 0;
                this.arrayCounter[numInArrayCounter++] = i;
            } else if (counterValue == min) {
                this.arrayCounter[numInArrayCounter++] = i;
            }
        }

        return numInArrayCounter;
    }

    /**
     * Returns the internal buffer itself; only as many leading entries as the last min call
     * returned are meaningful.
     */
    public int[] getIndexArray() {
        return this.arrayCounter;
    }
}
