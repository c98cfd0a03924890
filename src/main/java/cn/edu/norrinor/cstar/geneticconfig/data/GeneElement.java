/*
 * Generates 0/1 configuration samples and adds them to a SolutionList by running numbered sampling
 * operators, where a chromosome is an array of operator codes. The generateSoluListWithChromo
 * methods repeat the chromosome a computed number of rounds and send each gene to
 * doSamplingInTrain or doSamplingInTest. Codes 1 and 2 force one item to 1 or 0, and codes 3 to 7
 * go to a t-wise sampler that sets 2 to 6 items. Solutions built through initRandomSolu randomize
 * only the items of one file, found through the Problem's per-file start and end arrays, and fill
 * every other position with DEFAULT_VALUE. Greedy choices read the SolutionList's per-item checked
 * and unchecked counters, which are only read here, never written. The t-wise path depends on
 * getMinIndexArray leaving its chosen values in the static listWiseValue, so callers must read
 * them before the next call.
 */
package cn.edu.norrinor.cstar.geneticconfig.data;

import cn.edu.norrinor.cstar.geneticconfig.tool.RandomFunc;

import java.util.ArrayList;
import java.util.List;

public class GeneElement {
    /**
     * Count of operator codes, 1 to NUM_OPER, that the two doSampling switches handle. Any other
     * code only prints an error.
     */
    public static final int NUM_OPER = 7;
    /**
     * Upper bound on the random draws used to collect distinct same-file items, so a file with too
     * few items still ends the loop.
     */
    public static final int NUM_TRIAL_IN_T_WISE = 1000;
    /**
     * Written to every position outside the file whose items are randomized, so it stays apart
     * from the 0/1 values of sampled items.
     */
    public static final int DEFAULT_VALUE = 3;
    // values paired with the indices last returned by getMinIndexArray
    private static List<Boolean> listWiseValue;

    /**
     * Passes NUM_OPER + 1 as the upper bound so the draw lands on the operator codes 1..NUM_OPER
     * that the switches accept.
     */
    public static int getOneRandomOperator() {
        return RandomFunc.nextInt(1,NUM_OPER + 1);
    }

    /**
     * Every gene gets the same operator code. A length of 0 gives an empty array, and
     * generateSoluListWithChromo then draws no samples from it.
     */
    public static int[] generateOnePureChromosome(int indexOperator, int lengthChromosome) {
        int[] chromo = new int[lengthChromosome];
        for (int i = 0; i < lengthChromosome; i++) {
            chromo[i] = indexOperator;
        }
        return chromo;
    }

    /**
     * Each gene adds timesRepeat solutions through doSamplingInTrain when its code is 1 to 7, so
     * one pass over the chromosome adds about lengthChromosome * timesRepeat. The pass is repeated
     * enough times to get close to timesSampling.
     */
    public static SolutionList generateSoluListWithChromoInTrain(int[] chromosome, int lengthChromosome, int timesRepeat, Problem problem, int timesSampling, boolean greedy) {
        SolutionList soluList = new SolutionList(problem.numConfigItem);
        // Rounds half up: timesSampling 100, length 5, repeat 3 gives 100/15 = 6.67 + 0.5,
        // truncated to 7 rounds, or about 105 solutions. Because the quotient is rounded, the
        // total can miss timesSampling by up to half a round.
        int trial = (int) (timesSampling*1.0 / (lengthChromosome * timesRepeat) + 0.5);
        for (int j = 0; j < trial; j++) {
            for (int i = 0; i < lengthChromosome; i++) {
                GeneElement.doSamplingInTrain(chromosome[i], timesRepeat, problem, soluList, greedy);
            }
        }
        return soluList;
    }

    /**
     * Same round count and gene loop as the training version, but each gene is sampled through
     * doSamplingInTest.
     */
    public static SolutionList generateSoluListWithChromoInTest(int[] chromosome, int lengthChromosome, int timesRepeat, Problem problem, int timesSampling, boolean greedy) {
        SolutionList soluList = new SolutionList(problem.numConfigItem);
        int trial = (int) (timesSampling*1.0 / (lengthChromosome * timesRepeat) + 0.5);
        for (int j = 0; j < trial; j++) {
            for (int i = 0; i < lengthChromosome; i++) {
                GeneElement.doSamplingInTest(chromosome[i], timesRepeat, problem, soluList, greedy);
            }
        }
        return soluList;
    }

    /**
     * Only the items of the file that holds indexItem, the half-open range [start, end), get a
     * random 0 or 1. Callers then overwrite indexItem and any other chosen items.
     */
    private static int[] initRandomSolu(Problem problem, int numConfigItem, int indexItem) {
        // indexItem must be at or above the first file's start. Otherwise getFileIndex returns -1
        // and the array lookups below fail.
        int indexFile = getFileIndex(problem, indexItem);
        int indexStart = problem.arrayIndexItemStartInFile[indexFile];
        int indexEnd = problem.arrayIndexItemEndInFile[indexFile];
        int[] randomSolu = new int[numConfigItem];

        for (int i = 0; i < indexStart; i++) {
            randomSolu[i] = DEFAULT_VALUE;
        }
        // The end index is exclusive here and in every other range loop in this class.
        for (int i = indexStart; i < indexEnd; i++) {
            randomSolu[i] = (RandomFunc.nextBool())?1:0;
        }
        for (int i = indexEnd; i < numConfigItem; i++) {
            randomSolu[i] = DEFAULT_VALUE;
        }
        return randomSolu;
    }

    /**
     * Same layout as initRandomSolu, except that every item of the file gets one fixed value, 1
     * for true and 0 for false, in place of a random bit.
     */
    private static int[] initSolu(Problem problem, int numConfigItem, int indexItem, boolean trueValue) {
        int indexFile = getFileIndex(problem, indexItem);
        int indexStart = problem.arrayIndexItemStartInFile[indexFile];
        int indexEnd = problem.arrayIndexItemEndInFile[indexFile];
        int[] randomSolu = new int[numConfigItem];

        for (int i = 0; i < indexStart; i++) {
            randomSolu[i] = DEFAULT_VALUE;
        }
        for (int i = indexStart; i < indexEnd; i++) {
            randomSolu[i] = trueValue?1:0;
        }
        for (int i = indexEnd; i < numConfigItem; i++) {
            randomSolu[i] = DEFAULT_VALUE;
        }
        return randomSolu;
    }

    /**
     * Covers all items with one value and uses no file ranges or DEFAULT_VALUE.
     */
    private static int[] initSolu(int numConfigItem, boolean trueValue) {
        int value = trueValue?1:0;
        int[] randomSolu = new int[numConfigItem];
        for (int i = 0; i < numConfigItem; i++) {
            randomSolu[i] = value;
        }
        return randomSolu;
    }

    /**
     * Adds times solutions for codes 1 and 2, or hands codes 3 to 7 to sampleTWiseTrain with
     * numWise equal to the code minus one. With greedy false, the forced item is drawn uniformly
     * from all items.
     */
    public static void doSamplingInTrain(int indexSamplingOperator, int times, Problem problem, SolutionList soluList, boolean greedy) {
        int numConfigItem = soluList.numConfigItem;

        int[] arrayIndex = new int[numConfigItem];
        int numInArrayCounter = -1;

        int indexItem = -1;
        int indexInArrayCounter = -1;
        int[] arrayNewSolu = null;

        switch (indexSamplingOperator) {
            case 1:
                for (int i = 0; i < times; i++) {
                    if (greedy) {
                        // The count returned here bounds the random position read from
                        // getIndexArray, so getIndexArray must be read right after this call and
                        // before any other counter call.
                        numInArrayCounter = soluList.getMinCheckedIndexArrayCounter();
                        arrayIndex = soluList.getIndexArray();
                        indexInArrayCounter = RandomFunc.nextInt(numInArrayCounter);
                        indexItem = arrayIndex[indexInArrayCounter];
                    } else {
                        indexItem = RandomFunc.nextInt(numConfigItem);
                    }
                    arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                    // The random file fill comes first and the forced value is written after it,
                    // so indexItem is always 1 in the added solution.
                    arrayNewSolu[indexItem] = 1;
                    soluList.add(arrayNewSolu);
                }
                break;
            case 2:
                for (int i = 0; i < times; i++) {
                    if (greedy) {
                        // Same candidate pattern as code 1, but the count comes from the unchecked
                        // counter call and the forced value is 0.
                        numInArrayCounter = soluList.getMinUnCheckedIndexArrayCounter();
                        arrayIndex = soluList.getIndexArray();
                        indexInArrayCounter = RandomFunc.nextInt(numInArrayCounter);
                        indexItem = arrayIndex[indexInArrayCounter];
                    } else {
                        indexItem = RandomFunc.nextInt(numConfigItem);
                    }
                    arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                    arrayNewSolu[indexItem] = 0;
                    soluList.add(arrayNewSolu);
                }
                break;
            case 3:
                // Codes 3 to 7 map to 2- to 6-item combinations. For example, code 5 samples 4
                // items.
                sampleTWiseTrain(times, problem, soluList, 2, greedy);
                break;
            case 4:
                sampleTWiseTrain(times, problem, soluList, 3, greedy);
                break;
            case 5:
                sampleTWiseTrain(times, problem, soluList, 4, greedy);
                break;
            case 6:
                sampleTWiseTrain(times, problem, soluList, 5, greedy);
                break;
            case 7:
                sampleTWiseTrain(times, problem, soluList, 6, greedy);
                break;
            default:
                // An unknown code adds no solutions, so the caller's list grows by less than the
                // round count implies.
                System.out.println("Error, index of sampling operator.");
                break;
        }
    }

    /**
     * Mirrors doSamplingInTrain, but greedy item choice comes from the lists of checked or
     * unchecked indices. When such a list is empty, the item is drawn uniformly from all items.
     */
    public static void doSamplingInTest(int indexSamplingOperator, int times, Problem problem, SolutionList soluList, boolean greedy) {
        int numConfigItem = soluList.numConfigItem;

        int indexItem = -1;
        int[] arrayNewSolu = null;

        int index = -1;
        switch (indexSamplingOperator) {
            case 1:
                for (int i = 0; i < times; i++) {
                    if (greedy) {
                        // Code 1 draws from the list returned for false and then forces that item
                        // to 1.
                        List<Integer> listUnchecked = soluList.getCheckedOrUncheckedIndex(false);
                        if (listUnchecked.size() > 0) {
                            index = RandomFunc.nextInt(listUnchecked.size());
                            indexItem = listUnchecked.get(index);
                        } else {
                            // An empty candidate list falls back to a uniform draw, so this branch
                            // always yields an item.
                            indexItem = RandomFunc.nextInt(numConfigItem);
                        }
                    } else {
                        indexItem = RandomFunc.nextInt(numConfigItem);
                    }
                    arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                    arrayNewSolu[indexItem] = 1;
                    soluList.add(arrayNewSolu);
                }
                break;
            case 2:
                for (int i = 0; i < times; i++) {
                    if (greedy) {
                        // Code 2 draws from the list returned for true and forces that item to 0,
                        // the reverse of code 1.
                        List<Integer> listChecked = soluList.getCheckedOrUncheckedIndex(true);
                        if (listChecked.size() > 0) {
                            index = RandomFunc.nextInt(listChecked.size());
                            indexItem = listChecked.get(index);
                        }
                        else {
                            indexItem = RandomFunc.nextInt(numConfigItem);
                        }
                    } else {
                        indexItem = RandomFunc.nextInt(numConfigItem);
                    }
                    arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                    arrayNewSolu[indexItem] = 0;
                    soluList.add(arrayNewSolu);
                }
                break;
            case 3:
                sampleTWiseTest(times, problem, soluList, 2, greedy);
                break;
            case 4:
                sampleTWiseTest(times, problem, soluList, 3, greedy);
                break;
            case 5:
                sampleTWiseTest(times, problem, soluList, 4, greedy);
                break;
            case 6:
                sampleTWiseTest(times, problem, soluList, 5, greedy);
                break;
            case 7:
                sampleTWiseTest(times, problem, soluList, 6, greedy);
                break;
            default:
                System.out.println("Error, index of sampling operator.");
                break;
        }
    }

    /**
     * Scans the start indices in order and returns the last file whose start is at or below
     * indexItem, so starts must be ascending. For starts {0, 10, 25}, item 12 stops at i = 2 and
     * returns file 1. Items past the last start map to the last file whatever its end index.
     */
    private static int getFileIndex(Problem problem, int indexItem) {
        int numFile = problem.numFile;
        int[] arrayStartIndex = problem.arrayIndexItemStartInFile;
        int i;
        for (i = 0; i < numFile && indexItem >= arrayStartIndex[i]; i++);
        return i - 1;
    }

    /**
     * Each repetition takes one item group from getMinIndexArray and writes the paired values over
     * a random fill of the first item's file.
     */
    private static void sampleTWiseTrain(int timesRepeat, Problem problem, SolutionList soluList, int numWise, boolean greedy) {
        int numConfigItem = soluList.numConfigItem;
        int indexItem;
        for (int i = 0; i < timesRepeat; i++) {
            List<Integer> listWiseIndex = getMinIndexArray(problem,soluList,numConfigItem,numWise);
            // The first index is the pivot. Every later index comes from the pivot's own file, so
            // all of them fall inside the randomized range.
            indexItem = listWiseIndex.get(0);
            int[] arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
            int sizeListWise = listWiseIndex.size();
            for (int j = 0; j < sizeListWise; j++) {
                // The value at position j of the static listWiseValue belongs to the index at
                // position j of the returned list, as set by the getMinIndexArray call just above.
                arrayNewSolu[listWiseIndex.get(j)] = (listWiseValue.get(j))?1:0;
            }
            soluList.add(arrayNewSolu);
        }
    }

    /**
     * Same steps as sampleTWiseTrain, using the same getMinIndexArray and listWiseValue pairing.
     */
    private static void sampleTWiseTest(int timesRepeat, Problem problem, SolutionList soluList, int numWise, boolean greedy) {
        int numConfigItem = soluList.numConfigItem;
        int indexItem;
        for (int i = 0; i < timesRepeat; i++) {
            List<Integer> listWiseIndex = getMinIndexArray(problem,soluList,numConfigItem,numWise);
            indexItem = listWiseIndex.get(0);
            int[] arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
            int sizeListWise = listWiseIndex.size();
            for (int j = 0; j < sizeListWise; j++) {
                arrayNewSolu[listWiseIndex.get(j)] = (listWiseValue.get(j))?1:0;
            }
            soluList.add(arrayNewSolu);
        }
    }

    /**
     * Picks a pivot, forces it to 1 or 0 by a random coin, then collects up to numWise - 1 other
     * distinct items from the pivot's file and gives each a random bit.
     */
    private static void sampleTWise_Random(int timesRepeat, Problem problem, SolutionList soluList, int numWise, boolean greedy) {
        int numConfigItem = soluList.numConfigItem;
        int indexItem;
        for (int i = 0; i < timesRepeat; i++) {
            //check
            boolean checked = RandomFunc.nextBool();
            //get indexItem
            if (greedy) {
                int numInArrayCounter;
                int[] arrayIndex;
                if (checked) {
                    numInArrayCounter = soluList.getMinCheckedIndexArrayCounter();
                    arrayIndex = soluList.getIndexArray();
                } else {
                    numInArrayCounter = soluList.getMinUnCheckedIndexArrayCounter();
                    arrayIndex = soluList.getIndexArray();
                }
                // Draws a position among the first numInArrayCounter entries of getIndexArray,
                // which must be read after the counter call it pairs with.
                int indexInArrayCounter = RandomFunc.nextInt(numInArrayCounter);
                indexItem = arrayIndex[indexInArrayCounter];
            } else {
                indexItem = RandomFunc.nextInt(numConfigItem);
            }

            //get index in the same file
            List<Integer> listIndexItem = new ArrayList<>();
            listIndexItem.add(indexItem);
            int indexFile = getFileIndex(problem, indexItem);
            int indexStart = problem.arrayIndexItemStartInFile[indexFile];
            int indexEnd = problem.arrayIndexItemEndInFile[indexFile];

            int value = -1;
            // Stops at numWise items or after NUM_TRIAL_IN_T_WISE draws. A file with fewer than
            // numWise items yields a shorter list.
            for (int j = 0; j < NUM_TRIAL_IN_T_WISE; j++) {
                value = RandomFunc.nextInt(indexStart, indexEnd);
                if (!listIndexItem.contains(value)) {
                    listIndexItem.add(value);
                    if (listIndexItem.size() >= numWise) {
                        break;
                    }
                }
            }
            int sizeList = listIndexItem.size();
            //generating new solutions
            int index = -1;
            boolean configValue = false;
            int[] arrayNewSolu = null;
            // The pivot, at position 0, gets the coin's value. The loop from position 1 then
            // randomizes only the added items.
            if (checked) {
                arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                if (sizeList > 0) {
                    index = listIndexItem.get(0);
                    arrayNewSolu[index] = 1;
                }
                for (int j = 1; j < sizeList; j++) {
                    index = listIndexItem.get(j);
                    configValue = RandomFunc.nextBool();
                    arrayNewSolu[index] = configValue?1:0;
                }
            }
            else {
                arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                if (sizeList > 0) {
                    index = listIndexItem.get(0);
                    arrayNewSolu[index] = 0;
                }
                for (int j = 1; j < sizeList; j++) {
                    index = listIndexItem.get(j);
                    configValue = RandomFunc.nextBool();
                    arrayNewSolu[index] = configValue?1:0;
                }
            }
            soluList.add(arrayNewSolu);
        }
    }

    /**
     * Picks the pivot and same-file items like sampleTWise_Random, but each added item gets the
     * value whose counter is lower.
     */
    private static void sampleTWise_greedy(int timesRepeat, Problem problem, SolutionList soluList, int numWise, boolean greedy) {
        int numConfigItem = soluList.numConfigItem;
        int indexItem;
        for (int i = 0; i < timesRepeat; i++) {
            //check
            boolean checked = RandomFunc.nextBool();
            //get indexItem
            if (greedy) {
                int numInArrayCounter;
                int[] arrayIndex;
                if (checked) {
                    numInArrayCounter = soluList.getMinCheckedIndexArrayCounter();
                    arrayIndex = soluList.getIndexArray();
                } else {
                    numInArrayCounter = soluList.getMinUnCheckedIndexArrayCounter();
                    arrayIndex = soluList.getIndexArray();
                }
                int indexInArrayCounter = RandomFunc.nextInt(numInArrayCounter);
                indexItem = arrayIndex[indexInArrayCounter];
            } else {
                indexItem = RandomFunc.nextInt(numConfigItem);
            }

            //get index in the same file
            List<Integer> listIndexItem = new ArrayList<>();
            listIndexItem.add(indexItem);
            int indexFile = getFileIndex(problem, indexItem);
            int indexStart = problem.arrayIndexItemStartInFile[indexFile];
            int indexEnd = problem.arrayIndexItemEndInFile[indexFile];

            int value = -1;
            for (int j = 0; j < NUM_TRIAL_IN_T_WISE; j++) {
                value = RandomFunc.nextInt(indexStart, indexEnd);
                if (!listIndexItem.contains(value)) {
                    listIndexItem.add(value);
                    if (listIndexItem.size() >= numWise) {
                        break;
                    }
                }
            }
            int sizeList = listIndexItem.size();
            //generating new solutions
            int index = -1;
            int[] arrayNewSolu = null;
            if (checked) {
                arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                if (sizeList > 0) {
                    index = listIndexItem.get(0);
                    arrayNewSolu[index] = 1;
                }
                for (int j = 1; j < sizeList; j++) {
                    index = listIndexItem.get(j);
                    // Ties go to 1. For example, checked 2 and unchecked 5 gives 1, checked 4 and
                    // unchecked 4 gives 1, and checked 6 and unchecked 3 gives 0.
                    if (soluList.arrayCounterCheckedItem[index] <= soluList.arrayCounterUnCheckedItem[index]) {
                        arrayNewSolu[index] = 1;
                    } else {
                        arrayNewSolu[index] = 0;
                    }
                }
            }
            else {
                arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                if (sizeList > 0) {
                    index = listIndexItem.get(0);
                    arrayNewSolu[index] = 0;
                }
                for (int j = 1; j < sizeList; j++) {
                    index = listIndexItem.get(j);
                    if (soluList.arrayCounterCheckedItem[index] <= soluList.arrayCounterUnCheckedItem[index]) {
                        arrayNewSolu[index] = 1;
                    } else {
                        arrayNewSolu[index] = 0;
                    }
                }
            }
            soluList.add(arrayNewSolu);
        }
    }

    /**
     * Picks the pivot and same-file items like the other variants, then writes the coin's value to
     * all chosen items, so they all share one value.
     */
    private static void sampleTWise_only_both_true_or_both_false(int timesRepeat, Problem problem, SolutionList soluList, int numWise, boolean greedy) {
        int numConfigItem = soluList.numConfigItem;
        int indexItem;
        for (int i = 0; i < timesRepeat; i++) {
            //check
            boolean checked = RandomFunc.nextBool();
            //get indexItem
            if (greedy) {
                int numInArrayCounter;
                int[] arrayIndex;
                if (checked) {
                    numInArrayCounter = soluList.getMinCheckedIndexArrayCounter();
                    arrayIndex = soluList.getIndexArray();
                } else {
                    numInArrayCounter = soluList.getMinUnCheckedIndexArrayCounter();
                    arrayIndex = soluList.getIndexArray();
                }
                int indexInArrayCounter = RandomFunc.nextInt(numInArrayCounter);
                indexItem = arrayIndex[indexInArrayCounter];
            } else {
                indexItem = RandomFunc.nextInt(numConfigItem);
            }

            //get index in the same file
            List<Integer> listIndexItem = new ArrayList<>();
            listIndexItem.add(indexItem);
            int indexFile = getFileIndex(problem, indexItem);
            int indexStart = problem.arrayIndexItemStartInFile[indexFile];
            int indexEnd = problem.arrayIndexItemEndInFile[indexFile];

            int value = -1;
            for (int j = 0; j < NUM_TRIAL_IN_T_WISE; j++) {
                value = RandomFunc.nextInt(indexStart, indexEnd);
                if (!listIndexItem.contains(value)) {
                    listIndexItem.add(value);
                    if (listIndexItem.size() >= numWise) {
                        break;
                    }
                }
            }
            //generating new solutions
            int[] arrayNewSolu = null;
            if (checked) {
                arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                // The enhanced for loop includes the pivot, which is always at position 0.
                for (int j : listIndexItem) {
                    arrayNewSolu[j] = 1;
                }
            }
            else {
                arrayNewSolu = initRandomSolu(problem, numConfigItem, indexItem);
                for (int j : listIndexItem) {
                    arrayNewSolu[j] = 0;
                }
            }
            soluList.add(arrayNewSolu);
        }
    }


    /**
     * Builds solutions over all items with no file ranges. Every unchosen item gets the opposite
     * of the chosen items' value, so checked gives a background of 0s with chosen items set to 1.
     */
    private static void sampleTWise2(int times, SolutionList soluList, int numWise) {
        int numConfigItem = soluList.numConfigItem;
        for (int i = 0; i < times; i++) {
            //check
            boolean checked = RandomFunc.nextBool();
            //get indexItem
            int numInArrayCounter;
            int[] arrayIndex;
            if (checked) {
                numInArrayCounter = soluList.getMinCheckedIndexArrayCounter();
                arrayIndex = soluList.getIndexArray();
            }
            else {
                numInArrayCounter = soluList.getMinUnCheckedIndexArrayCounter();
                arrayIndex = soluList.getIndexArray();
            }
            List<Integer> listIndexItem = new ArrayList<>();
            int[] arrayIndexInArrayCounter;
            // With enough candidates, numWise distinct positions are drawn and mapped through
            // getIndexArray.
            if (numInArrayCounter >= numWise) {
                arrayIndexInArrayCounter = RandomFunc.nextDifferentInt(numInArrayCounter, numWise);
                for (int k = 0; k < numWise; k++) {
                    listIndexItem.add(arrayIndex[arrayIndexInArrayCounter[k]]);
                }
            }
            else {
                arrayIndexInArrayCounter = RandomFunc.nextDifferentInt(numInArrayCounter, numWise);
                // Only the first numInArrayCounter drawn positions are used. The rest of the group
                // is filled in below.
                for (int k = 0; k < numInArrayCounter; k++) {
                    listIndexItem.add(arrayIndex[arrayIndexInArrayCounter[k]]);
                }

                // fill up with random distinct items from any file
                int value = -1;
                // Draws from all items, not one file, and ends only when numWise distinct items
                // exist. It needs numWise <= numConfigItem to finish.
                while (true) {
                    value = RandomFunc.nextInt(numConfigItem);
                    if (!listIndexItem.contains(value)) {
                        listIndexItem.add(value);
                        if (listIndexItem.size() >= numWise) {
                            break;
                        }
                    }
                }
            }
            //generating new solutions
            int[] arrayNewSolu = null;
            if (checked) {
                // The checked case starts from all 0s so only the chosen items end up as 1. The
                // else branch starts from all 1s and sets the chosen items to 0.
                arrayNewSolu = new int[numConfigItem];
                for (int j = 0; j < numConfigItem; j++) {
                    arrayNewSolu[j] = 0;
                }
                for (int j : listIndexItem) {
                    arrayNewSolu[j] = 1;
                }
            }
            else {
                arrayNewSolu = new int[numConfigItem];
                for (int j = 0; j < numConfigItem; j++) {
                    arrayNewSolu[j] = 1;
                }
                for (int j : listIndexItem) {
                    arrayNewSolu[j] = 0;
                }
            }
            soluList.add(arrayNewSolu);
        }
    }

    // Picks a least-covered item/value pair, then further items from the same file;
    // the chosen values are left in listWiseValue.
    private static List<Integer> getMinIndexArray(Problem problem, SolutionList soluList, int numConfigItem, int numWise) {
        // Caps how many same-file candidates the sorted lists take, for example 10 for numWise 2,
        // although items at or below the current minimum can still be inserted past the cap.
        int maxNumCandidate = numWise * 5;
        int min = Integer.MAX_VALUE;
        int counterValue = 0;
        List<Integer> listIndexItem = new ArrayList<>();
        List<Boolean> listItemValue = new ArrayList<>();
        // Pass 1 treats each item and value as one pair, with the checked counter paired with
        // true. It collects every pair tied at the lowest counter.
        for (int i = 0; i < numConfigItem; i++) {
            counterValue = soluList.arrayCounterCheckedItem[i];
            if (counterValue < min) {
                min = counterValue;
                listIndexItem.clear();
                listItemValue.clear();
                listIndexItem.add(i);
                listItemValue.add(true);
            }
            else if (counterValue == min) {
                listIndexItem.add(i);
                listItemValue.add(true);
            }
        }
        // Keeps min from the checked pass, so an unchecked counter below it discards the checked
        // ties and an equal one joins them.
        for (int i = 0; i < numConfigItem; i++) {
            counterValue = soluList.arrayCounterUnCheckedItem[i];
            if (counterValue < min) {
                min = counterValue;
                listIndexItem.clear();
                listItemValue.clear();
                listIndexItem.add(i);
                listItemValue.add(false);
            }
            else if (counterValue == min) {
                listIndexItem.add(i);
                listItemValue.add(false);
            }
        }

        int numIndexItem = listIndexItem.size();
        // One tied pair is chosen at random as the pivot, and its index and value start both
        // result lists. At least one item is needed for this draw.
        int index = RandomFunc.nextInt(numIndexItem);
        List<Integer> listWiseIndex = new ArrayList<>();
        listWiseValue = new ArrayList<>();
        int indexItem = listIndexItem.get(index);
        listWiseIndex.add(indexItem);
        listWiseValue.add(listItemValue.get(index));

        // Candidates for the other items are drawn only from the pivot's file, and the pivot
        // itself is left out.
        int indexFile = getFileIndex(problem, indexItem);
        int indexStart = problem.arrayIndexItemStartInFile[indexFile];
        int indexEnd = problem.arrayIndexItemEndInFile[indexFile];

        listIndexItem.clear();
        listItemValue.clear();
        // counters of the items in listIndexItem, ascending
        List<Integer> listCounter = new ArrayList<>();
        min = Integer.MAX_VALUE;
        int j;
        // Inserts each checked pair before the first entry with a larger counter, so listCounter
        // stays ascending and equal counters keep the scan order.
        for (int i = indexStart; i < indexEnd; i++) {
            if (i != indexItem) {
                counterValue = soluList.arrayCounterCheckedItem[i];
                for (j = 0; j < listIndexItem.size(); j++) {
                    if (counterValue < listCounter.get(j)) {
                        // A counter above the current minimum is not inserted at or beyond the cap
                        // position. A counter at the minimum is still inserted, so the list can
                        // grow past maxNumCandidate.
                        if (counterValue > min && j >= maxNumCandidate) {
                            break;
                        }
                        listIndexItem.add(j, i);
                        listItemValue.add(j, true);
                        listCounter.add(j, counterValue);
                        min = listCounter.get(0);
                        break;
                    }
                }
                // Appends when no larger counter was found, but only while the list is below the
                // cap.
                if (j == listIndexItem.size() && j < maxNumCandidate) {
                    listIndexItem.add(i);
                    listItemValue.add(true);
                    listCounter.add(counterValue);
                    min = listCounter.get(0);
                }
            }
        }


        // Adds the unchecked pairs into the same sorted lists, so one item can be listed once with
        // true and once with false.
        for (int i = indexStart; i < indexEnd; i++) {
            if (i != indexItem) {
                counterValue = soluList.arrayCounterUnCheckedItem[i];
                for (j = 0; j < listIndexItem.size(); j++) {
                    if (counterValue < listCounter.get(j)) {
                        if (counterValue > min && j >= maxNumCandidate) {
                            break;
                        }
                        listIndexItem.add(j, i);
                        listItemValue.add(j, false);
                        listCounter.add(j, counterValue);
                        min = listCounter.get(0);
                        break;
                    }
                }
                if (j == listIndexItem.size() && j < maxNumCandidate) {
                    listIndexItem.add(i);
                    listItemValue.add(false);
                    listCounter.add(counterValue);
                    min = listCounter.get(0);
                }
            }
        }


        int indexSameStart = -1;
        int next;
        int nextIndex;
        boolean nextValue;

        numIndexItem = listIndexItem.size();
        if (numIndexItem > 0) {
            counterValue = listCounter.get(0);
            indexSameStart = 0;
        }

        // Walks runs of equal counters from lowest to highest. When the counter changes, or at the
        // end, it makes up to numWise*3 random draws within the run from indexSameStart up to i.
        for (int i = 1; i <= numIndexItem; i++) {
            if (i == numIndexItem || !listCounter.get(i).equals(listCounter.get(i-1))) {
                for (int k = 0; k < numWise*3; k++) {
                    next = RandomFunc.nextInt(indexSameStart, i);
                    nextIndex = listIndexItem.get(next);
                    nextValue = listItemValue.get(next);
                    // Accepts a pair only if its item is not chosen yet and its own counter is 0.
                    // Already covered pairs are skipped, so one item never appears twice.
                    if (!listWiseIndex.contains(nextIndex) && !contains(soluList, nextIndex, nextValue)) {
                        listWiseIndex.add(nextIndex);
                        listWiseValue.add(nextValue);
                        if (listWiseIndex.size() >= numWise) {
                            break;
                        }
                    }
                }
                // Returns as soon as numWise items are chosen. Otherwise it moves on to the next
                // run with higher counters.
                if (listWiseIndex.size() >= numWise) {
                    return listWiseIndex;
                }
                indexSameStart = i;
            }
        }
        // Can return fewer than numWise items, down to only the pivot, when the file has too few
        // uncovered pairs or the random draws miss them.
        return listWiseIndex;
    }

    /**
     * Reports whether the pair already has a positive counter: the checked counter for true, the
     * unchecked counter for false.
     */
    private static boolean contains(SolutionList soluList, int indexItem, boolean indexValue) {
        if (indexValue) {
            if (soluList.arrayCounterCheckedItem[indexItem] > 0) {
                return true;
            }
        } else if (soluList.arrayCounterUnCheckedItem[indexItem] > 0) {
            return true;
        }
        return false;
    }
}
