/*
 * Builds a fault model from configuration files and scores lists of candidate configurations
 * against it. The constructor first gives each distinct item name of each `.c.config1` or
 * `.h.config1` file an index in one global list. It then reads fault rows, and each row names a
 * fault index, a file and a set of required item values. Each evaluate method walks a
 * `SolutionList` in row order and marks a fault as hit when some solution satisfies every literal
 * of one of that fault's rows. The methods differ only in what they return: the number of missed
 * faults, the average hit index, cumulative hits per step, or the finishing index plus a penalty.
 * On bad input the constructor prints an error and returns early, leaving later fields unset.
 */
package cn.edu.norrinor.cstar.geneticconfig.data;

import cn.edu.norrinor.cstar.geneticconfig.tool.FileReaderWriter;

import java.util.ArrayList;
import java.util.List;

public class Problem {
    public static final String ITEM_PRE = "# ";
    public static final String ITEM_DOT = ".";
    public static final String ITEM_EQU = "=";
    public static final String FILE_C_POST = ".c.config1";
    public static final String FILE_H_POST = ".h.config1";
    public static final String FAULT_NOT = "!";

    public int numFile;
    public String[] arrayFileName;
    public int numConfigItem;
    /**
     * For file i, its items occupy `arrayConfigItemName` from this start index (inclusive) up to
     * the matching `arrayIndexItemEndInFile` entry (exclusive).
     */
    public int[] arrayIndexItemStartInFile;
    public int[] arrayIndexItemEndInFile;
    public List<String> arrayConfigItemName;
    public int numFault;
    /**
     * These three lists are parallel, with one entry per fault row. Several rows may carry the
     * same fault index, and any one of them matching counts as hitting that fault.
     */
    public List<Integer> listRowFaultIndex;
    public List<List<Integer>> list2RowItemIndex;
    public List<List<Boolean>> list2RowItemValue;

    public Problem(String[] arrayInPathConfigItem, String inPathFault) {
        this.numFile = arrayInPathConfigItem.length;
        // With no files, all arrays and lists stay null.
        if (this.numFile == 0) {
            System.out.println("Error, no input configuration items.");
            return;
        }
        this.arrayFileName = new String[this.numFile];
        this.arrayIndexItemStartInFile = new int[this.numFile];
        this.arrayIndexItemEndInFile = new int[this.numFile];
        this.arrayConfigItemName = new ArrayList<String>();

        // as to 1st parameter file:
        List<String> listLine = null;
        int prefixIndex = -1;
        int equIndex = -1;
        int dotIndex = -1;
        this.numConfigItem = 0;
        int sizeItem = -1;
        String token = null;
        for (int i = 0; i < this.numFile; i++) {
            // The suffix is stripped so fault rows can be matched by file name later; for example,
            // "src/a.c.config1" is stored as "src/a".
            if (arrayInPathConfigItem[i].endsWith(FILE_C_POST)) {
                this.arrayFileName[i] = arrayInPathConfigItem[i].substring(0,
                        arrayInPathConfigItem[i].length() - FILE_C_POST.length());
            } else if (arrayInPathConfigItem[i].endsWith(FILE_H_POST)) {
                this.arrayFileName[i] = arrayInPathConfigItem[i].substring(0,
                        arrayInPathConfigItem[i].length() - FILE_H_POST.length());
            } else {
                System.out.println("Error, not a post for input file.");
                return;
            }
            listLine = FileReaderWriter.readFileByLine(arrayInPathConfigItem[i]);
            // Items of this file start at the running total of items from earlier files.
            this.arrayIndexItemStartInFile[i] = this.numConfigItem;
            List<String> listConfigItemInOneFile = new ArrayList<String>();
            // One line , One config
            for (String line : listLine) {
                // For the line "# NrLeds=5" the name starts after "# " at position 2 and ends at
                // the '=' at position 8, giving "NrLeds". A line without "# " is read from
                // position 0.
                prefixIndex = line.indexOf(ITEM_PRE);
                equIndex = line.indexOf(ITEM_EQU);
                dotIndex = line.indexOf(ITEM_DOT);
                if (prefixIndex >= 0) {
                    prefixIndex += ITEM_PRE.length();
                } else {
                    prefixIndex = 0;
                }
                // A line with no '=' after the name start aborts the whole constructor, so later
                // files and the fault data are never loaded.
                if (equIndex < 0 || equIndex <= prefixIndex) {
                    System.out.println("Error, input format of items.");
                    return;
                }
                // Only the first dot counts: "# A.b=1" yields "A", while a dot after the '='
                // leaves the name ending at '='.
                if (dotIndex >= 0 && dotIndex <= equIndex) {
                    equIndex = dotIndex;
                }
                // NrLeds=xxxx
                // will remove '='
                // NrLeds
                String itemName = line.substring(prefixIndex, equIndex);
                // skip duplicate item names
                sizeItem = listConfigItemInOneFile.size();
                // Duplicates are dropped only within one file; the same name in two files gets two
                // separate global indices.
                if (sizeItem > 0 && listConfigItemInOneFile.contains(itemName)) {
                    continue;
                }
                listConfigItemInOneFile.add(itemName);
            }
            sizeItem = listConfigItemInOneFile.size();
            // For example, a first file with 3 items gets the range [0,3) and a second with 2
            // items gets [3,5).
            this.numConfigItem += sizeItem;
            this.arrayIndexItemEndInFile[i] = this.numConfigItem;
            for (int j = 0; j < sizeItem; j++) {
                this.arrayConfigItemName.add(listConfigItemInOneFile.get(j));
            }
        }

        // as to 2nd parameter file:
        listLine = FileReaderWriter.readFileByLine(inPathFault);
        // The first line holds the fault count, which sizes every `arrayFaultHit` array, so fault
        // indices in the rows must be below it.
        token = listLine.get(0);
        this.numFault = Integer.parseInt(token);
        this.listRowFaultIndex = new ArrayList<Integer>();
        this.list2RowItemIndex = new ArrayList<List<Integer>>();
        this.list2RowItemValue = new ArrayList<List<Boolean>>();

        for (int i = 1; i < listLine.size(); i++) {
            String line = listLine.get(i);
            // Rows are tab-separated, with the fault index in column 1, the file name in column 2
            // and item literals from column 3 on; column 0 is not read.
            String[] arraySub = line.split("\t");
            String fileName = arraySub[2];
            int indexFile = -1;
            for (int j = 0; j < this.numFile; j++) {
                // The first file, in input order, whose stripped path ends with the column wins.
                if (this.arrayFileName[j].endsWith(fileName)) {
                    indexFile = j;
                    break;
                }
            }
            if (indexFile < 0) {
                System.out.println("Erorr, input fault format.");
                return;
            }
            int indexFault = Integer.parseInt(arraySub[1]);
            boolean itemValue = false;
            int sizeSub = arraySub.length;
            List<Integer> listIndex = new ArrayList<Integer>();
            List<Boolean> listValue = new ArrayList<Boolean>();
            for (int j = 3; j < sizeSub; j++) {
                token = arraySub[j].trim();
                // A literal "!X" requires item X to be 0, and a plain "X" requires it to be 1.
                itemValue = !token.startsWith(FAULT_NOT);
                if (token.startsWith(FAULT_NOT)) {
                    token = token.substring(1);
                }
                int itemIndex = -1;
                // The name is looked up only inside the named file's index range, so a same-named
                // item in another file cannot match.
                for (int k = this.arrayIndexItemStartInFile[indexFile]; k < this.arrayIndexItemEndInFile[indexFile]; k++) {
                    if (token.equals(this.arrayConfigItemName.get(k))) {
                        itemIndex = k;
                        break;
                    }
                }
                if (itemIndex < 0) {
                    System.out.println("Error, input fault format for item names.");
                    return;
                }
                listIndex.add(itemIndex);
                listValue.add(itemValue);
            }
            // A row is stored only after all of its literals have resolved to indices.
            this.listRowFaultIndex.add(indexFault);
            this.list2RowItemIndex.add(listIndex);
            this.list2RowItemValue.add(listValue);
        }

    }

    // Returns the number of faults not hit by any solution.
    public double evaluateOneSoluList(SolutionList soluList, int timesSampling) {
        // Indexed by fault index, not by row, so several rows for one fault share a single flag.
        boolean[] arrayFaultHit = new boolean[this.numFault];
        int counterHit = 0;
        int[] solu = null;
        int numRow = this.listRowFaultIndex.size();
        int faultIndex = -1;
        for (int i = 0; i < soluList.numSolution; i++) {
            solu = soluList.matrixSolution[i];
            for (int j = 0; j < numRow; j++) {
                faultIndex = this.listRowFaultIndex.get(j);
                // Once a fault is hit, its remaining rows are skipped, so each fault is counted
                // once.
                if (arrayFaultHit[faultIndex]) {
                    continue;
                }
                List<Integer> listItemIndex = this.list2RowItemIndex.get(j);
                List<Boolean> listItemValue = this.list2RowItemValue.get(j);
                int numItem = listItemIndex.size();
                int w = 0;
                for (w = 0; w < numItem; w++) {
                    int expectItemIndex = listItemIndex.get(w);
                    boolean expectItemValue = listItemValue.get(w);
                    // A literal fails when the solution's value is `GeneElement.DEFAULT_VALUE` or
                    // the opposite of the expected value.
                    if (solu[expectItemIndex] == GeneElement.DEFAULT_VALUE
                            || (solu[expectItemIndex] == 1 && expectItemValue == false)
                            || (solu[expectItemIndex] == 0 && expectItemValue == true)) {
                        break;
                    }
                }
                // `w` reaches `numItem` only when no literal broke the loop; a row with no
                // literals therefore hits on the first solution.
                if (w == numItem) {
                    // hit successfully
                    arrayFaultHit[faultIndex] = true;
                    counterHit++;
                    if (counterHit >= this.numFault) {
                        // Returns as soon as every fault is hit, without scanning the remaining
                        // solutions.
                        return 0;
                    }
                }
            }

        }

        return this.numFault - counterHit;
    }

    // Returns the average effort (solution index) to hit the faults, with a penalty for missed ones.
    public double evaluateOneSoluList_MaxHit(SolutionList soluList, int timesSampling) {
        boolean[] arrayFaultHit = new boolean[this.numFault];
        int counterHit = 0;
        int[] solu = null;
        int numRow = this.listRowFaultIndex.size();
        int faultIndex = -1;
        double sumEffort = 0;
        for (int i = 0; i < soluList.numSolution; i++) {
            solu = soluList.matrixSolution[i];
            for (int j = 0; j < numRow; j++) {
                faultIndex = this.listRowFaultIndex.get(j);
                if (arrayFaultHit[faultIndex]) {
                    continue;
                }
                List<Integer> listItemIndex = this.list2RowItemIndex.get(j);
                List<Boolean> listItemValue = this.list2RowItemValue.get(j);
                int numItem = listItemIndex.size();
                int w = 0;
                for (w = 0; w < numItem; w++) {
                    int expectItemIndex = listItemIndex.get(w);
                    boolean expectItemValue = listItemValue.get(w);
                    if (solu[expectItemIndex] == GeneElement.DEFAULT_VALUE
                            || (solu[expectItemIndex] == 1 && expectItemValue == false)
                            || (solu[expectItemIndex] == 0 && expectItemValue == true)) {
                        break;
                    }
                }
                if (w == numItem) {
                    // hit successfully!
                    arrayFaultHit[faultIndex] = true;
                    sumEffort += i;
                    counterHit++;
                    if (counterHit >= this.numFault) {
                        // When all faults are hit, the index of the solution that hit the last one
                        // is returned directly instead of the averaged sum.
                        return i;
                    }
                }
            }

        }
        // Each missed fault adds `timesSampling` times `numFault` before the division. For
        // example, with 4 faults hit at indices 0 and 2 and `timesSampling` = 100, the sum is 2 +
        // 2·100·4 = 802, and the result is 802/4 = 200.5.
        sumEffort += (this.numFault - counterHit) * timesSampling * this.numFault;
        sumEffort /= this.numFault;
        return sumEffort;
    }

    /**
     * Splits the first min(`timesSamplingInTest`, `numSolution`) solutions into `numStep` equal
     * blocks and returns the cumulative number of distinct faults hit by the end of each block.
     */
    public int[] evaluateOneSoluList_4DetectedFaults(SolutionList soluList, int numStep, int timesSamplingInTest) {
        boolean[] arrayFaultHit = new boolean[this.numFault];
        int counterHit = 0;
        int[] solu = null;
        int numRow = this.listRowFaultIndex.size();
        int faultIndex = -1;
        int size = timesSamplingInTest;
        if (soluList.numSolution < size) {
            size = soluList.numSolution;
        }
        // Integer division drops leftovers; for example, 105 solutions in 10 steps gives 10 per
        // step, so indices 100–104 are never checked.
        int stepInTest = size / numStep;
        int[] arrayCounterFault = new int[numStep];
        for (int t = 0; t < numStep; t++) {
            arrayCounterFault[t] = 0;
        }
        int i = 0;
        stepLoop:
        for (i = 0; i < numStep; i++) {
            int indexSolu = -1;
            for (int k = 0; k < stepInTest; k++) {
                // Step i covers solution indices i·`stepInTest` through i·`stepInTest` +
                // `stepInTest` − 1.
                indexSolu = i * stepInTest + k;
                solu = soluList.matrixSolution[indexSolu];
                for (int j = 0; j < numRow; j++) {
                    faultIndex = this.listRowFaultIndex.get(j);
                    if (arrayFaultHit[faultIndex]) {
                        continue;
                    }
                    List<Integer> listItemIndex = this.list2RowItemIndex.get(j);
                    List<Boolean> listItemValue = this.list2RowItemValue.get(j);
                    int numItem = listItemIndex.size();
                    int w = 0;
                    for (w = 0; w < numItem; w++) {
                        int expectItemIndex = listItemIndex.get(w);
                        boolean expectItemValue = listItemValue.get(w);
                        if (solu[expectItemIndex] == GeneElement.DEFAULT_VALUE
                                || (solu[expectItemIndex] == 1 && expectItemValue == false)
                                || (solu[expectItemIndex] == 0 && expectItemValue == true)) {
                            break;
                        }
                    }
                    if (w == numItem) {
                        // hit successfully!
                        arrayFaultHit[faultIndex] = true;
                        // At this point the entry holds only the hits new in step i; the running
                        // total is built after the loop.
                        arrayCounterFault[i]++;
                        counterHit++;
                        if (counterHit >= this.numFault) {
                            // calc ended.
                            break stepLoop;
                        }
                    }
                }
                if (counterHit >= this.numFault) {
                    // calc ended.
                    break stepLoop;
                }
            }
        }
        // `i` equals `numStep` only when the loop ran out without hitting every fault, so a plain
        // prefix sum is enough.
        if (i == numStep) {
            for (int x = 1; x < numStep; x++) {
                arrayCounterFault[x] += arrayCounterFault[x - 1];
            }
            return arrayCounterFault;
        }

        // The early exit left `i` at the step that hit the last fault. Its prefix sum already
        // equals `numFault`, so later steps are filled with that value. For example, counts
        // [2,1,2,0] with `numFault` 5 and an exit at step 2 become [2,3,5,5].
        for (int x = 1; x <= i; x++) {
            arrayCounterFault[x] += arrayCounterFault[x - 1];
        }
        for (int x = i + 1; x < numStep; x++) {
            arrayCounterFault[x] = this.numFault;
        }
        return arrayCounterFault;
    }

    /**
     * Returns the index of the solution that hits the last fault. If some faults are never hit, it
     * returns `numSolution` plus `numConfigItem` for each missed fault; for example, 50 solutions,
     * 2 misses and 20 items give 50 + 40 = 90.
     */
    public int evaluateOneSoluList_numConfigItem(SolutionList soluList, int timesSampling) {
        boolean[] arrayFaultHit = new boolean[this.numFault];
        int counterHit = 0;
        int[] solu = null;
        int numRow = this.listRowFaultIndex.size();
        int faultIndex = -1;
        for (int i = 0; i < soluList.numSolution; i++) {
            solu = soluList.matrixSolution[i];
            for (int j = 0; j < numRow; j++) {
                faultIndex = this.listRowFaultIndex.get(j);
                if (arrayFaultHit[faultIndex]) {
                    continue;
                }
                List<Integer> listItemIndex = this.list2RowItemIndex.get(j);
                List<Boolean> listItemValue = this.list2RowItemValue.get(j);
                int numItem = listItemIndex.size();
                int w = 0;
                for (w = 0; w < numItem; w++) {
                    int expectItemIndex = listItemIndex.get(w);
                    boolean expectItemValue = listItemValue.get(w);
                    if (solu[expectItemIndex] == GeneElement.DEFAULT_VALUE
                            || (solu[expectItemIndex] == 1 && expectItemValue == false)
                            || (solu[expectItemIndex] == 0 && expectItemValue == true)) {
                        break;
                    }
                }
                if (w == numItem) {
                    // hit successfully!
                    arrayFaultHit[faultIndex] = true;
                    counterHit++;
                    if (counterHit >= this.numFault) {
                        return i;
                    }
                }
            }

        }

        return soluList.numSolution + (this.numFault - counterHit) * this.numConfigItem;
    }

}
