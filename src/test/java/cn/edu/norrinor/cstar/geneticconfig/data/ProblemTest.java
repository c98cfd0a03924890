/*
 * Checks how Problem reads the training project's configuration and fault files, and how it scores
 * a list of solutions. In the hand-made solutions, 1 sets an item, 0 unsets it, and 3 meets
 * neither literal. So NONE triggers no fault, and each FAULT_k triggers only fault k; for example,
 * PM=3 escapes fault 2 while PM=0 meets it.
 */
package cn.edu.norrinor.cstar.geneticconfig.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.UncheckedIOException;
import java.util.Arrays;

import org.junit.Test;

import cn.edu.norrinor.cstar.geneticconfig.AppTest;
import cn.edu.norrinor.cstar.geneticconfig.model.InputFileReader;

public class ProblemTest {
    // items of the training project: 0 DEBUG, 1 NET, 2 USB | 3 SMP, 4 PM, 5 NUMA
    // faults: 0 = DEBUG and !USB, 1 = SMP and NUMA, 2 = !PM
    private static final int[] NONE = { 1, 3, 1, 3, 3, 3 };
    private static final int[] FAULT_0 = { 1, 0, 0, 3, 3, 3 };
    private static final int[] FAULT_1 = { 3, 3, 3, 1, 3, 1 };
    private static final int[] FAULT_2 = { 3, 3, 3, 0, 0, 0 };

    private static Problem trainProblem() {
        return new InputFileReader().oper(AppTest.TRAIN_UNION, AppTest.TRAIN_FAULTS);
    }

    private static SolutionList soluList(Problem problem, int[]... solutions) {
        SolutionList soluList = new SolutionList(problem.numConfigItem);
        for (int[] solu : solutions) {
            soluList.add(solu);
        }
        return soluList;
    }

    @Test
    public void readsItemsPerFileAndMapsFaultRowsToItems() {
        Problem problem = trainProblem();
        assertEquals(Arrays.asList("CONFIG_DEBUG", "CONFIG_NET", "CONFIG_USB", "CONFIG_SMP", "CONFIG_PM", "CONFIG_NUMA"),
                problem.arrayConfigItemName);
        assertEquals(6, problem.numConfigItem);
        // Each file's items lie in a range whose start is included and whose end is excluded: the
        // first file holds items 0 to 2 and the second holds items 3 to 5.
        assertArrayEquals(new int[] { 0, 3 }, problem.arrayIndexItemStartInFile);
        assertArrayEquals(new int[] { 3, 6 }, problem.arrayIndexItemEndInFile);
        assertEquals(3, problem.numFault);
        assertEquals(Arrays.asList(0, 1, 2), problem.listRowFaultIndex);
        // Each fault row lists item indices, with the matching literals in list2RowItemValue.
        // Fault 0 is {0, 2} with {true, false}, meaning DEBUG and not USB.
        assertEquals(Arrays.asList(Arrays.asList(0, 2), Arrays.asList(3, 5), Arrays.asList(4)), problem.list2RowItemIndex);
        assertEquals(Arrays.asList(Arrays.asList(true, false), Arrays.asList(true, true), Arrays.asList(false)),
                problem.list2RowItemValue);
    }

    @Test
    public void rejectsAPathWithoutConfigPostfixAndAFileThatCannotBeRead() {
        // The faults file is passed as a configuration path, so it lacks the expected postfix and
        // only an error is printed.
        String output = AppTest.capture(() -> new Problem(new String[] { AppTest.TRAIN_FAULTS }, AppTest.TRAIN_FAULTS));
        assertTrue(output.contains("Error, not a post for input file."));
        try {
            // An unreadable path surfaces as the UncheckedIOException from FileReaderWriter, whose
            // message names the path.
            new Problem(new String[] { "missing.c.config1" }, AppTest.TRAIN_FAULTS);
            fail();
        } catch (UncheckedIOException e) {
            assertTrue(e.getMessage().contains("missing.c.config1"));
        }
    }

    @Test
    public void countsTheFaultsThatSolutionsMiss() {
        Problem problem = trainProblem();
        // The result is the number of faults that no solution triggers. NONE alone misses all 3, a
        // repeated FAULT_0 still removes only one fault, and all three kinds together leave 0.
        assertEquals(3, problem.evaluateOneSoluList(soluList(problem, NONE), 10), 0);
        assertEquals(2, problem.evaluateOneSoluList(soluList(problem, NONE, FAULT_0, FAULT_0), 10), 0);
        assertEquals(0, problem.evaluateOneSoluList(soluList(problem, FAULT_2, FAULT_1, NONE, FAULT_0), 10), 0);
    }

    @Test
    public void accumulatesDetectedFaultsOverTheSteps() {
        Problem problem = trainProblem();
        // only the first 4 solutions count: FAULT_2 is never reached
        SolutionList soluList = soluList(problem, NONE, FAULT_0, NONE, FAULT_1, FAULT_2, NONE);
        // Two steps over the first 4 solutions: solutions 0 and 1 find fault 0, giving 1, and
        // solutions 0 to 3 add fault 1, giving 2.
        assertArrayEquals(new int[] { 1, 2 }, problem.evaluateOneSoluList_4DetectedFaults(soluList, 2, 4));
        // every fault found in the 2nd step: the steps after it show the full count
        soluList = soluList(problem, FAULT_0, FAULT_1, FAULT_2, NONE, NONE, NONE);
        // Three steps of two solutions: the first finds faults 0 and 1, giving 2, and the second
        // adds fault 2, giving 3.
        assertArrayEquals(new int[] { 2, 3, 3 }, problem.evaluateOneSoluList_4DetectedFaults(soluList, 3, 6));
    }
}
