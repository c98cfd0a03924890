/*
 * Runs App.main end to end on the small training and test projects under src/test/resources and
 * checks what it prints. Each test builds an argument list and passes it to runApp, which sends
 * System.out into a buffer through capture. The test then searches that text, or parses the
 * averages after "Result:" with result. The tests cover the commands "train-test", "1" and "2",
 * and argument lists of the wrong length, which must print the usage and start nothing.
 */
package cn.edu.norrinor.cstar.geneticconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AppTest {
    public static final String DATA = "src/test/resources/";
    /**
     * Each project's two configuration files are joined with ":", the path union that the program
     * splits back into single paths.
     */
    public static final String TRAIN_UNION = DATA + "train/src/main.c.config1:" + DATA + "train/include/util.h.config1";
    public static final String TRAIN_FAULTS = DATA + "train/faults.txt";
    public static final String TEST_UNION = DATA + "test/lib/core.c.config1:" + DATA + "test/lib/api.h.config1";
    public static final String TEST_FAULTS = DATA + "test/faults.txt";

    // Runs the given code and returns what it printed to System.out.
    public static String capture(Runnable run) {
        // The original stream is kept so that the finally block restores it even if run throws;
        // without this, later tests would print into a stale buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before toString reads it.
        System.setOut(new PrintStream(buffer, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    private static String runApp(String... args) {
        return capture(() -> App.main(args));
    }

    // The averages printed on the line after "Result:".
    private static double[] result(String output) {
        // Takes the text after "Result:" and its line break, then cuts it at "Time cost". For
        // example "Result: \n1.0 2.5 3.0\nTime cost" gives "1.0 2.5 3.0" and so {1.0, 2.5, 3.0}.
        // Output with no "Result:" line makes index 1 throw.
        String line = output.split("Result: ?\\R")[1].split("Time cost")[0].trim();
        // Values are split on single spaces, so a doubled space would give an empty token and a
        // parse failure.
        String[] tokens = line.split(" ");
        double[] values = new double[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            values[i] = Double.parseDouble(tokens[i]);
        }
        return values;
    }

    @Test
    public void trainTestDetectsEveryFaultOfTheTestProjectByTheLastStep() {
        String output = runApp("train-test", TRAIN_UNION, TRAIN_FAULTS, TEST_UNION, TEST_FAULTS,
                "6", "6", "90", "10", "100", "2", "5", "100", "5", "100");
        assertTrue(output.contains("Best chromosome in Train is:"));
        double[] values = result(output);
        assertEquals(5, values.length);
        for (int i = 0; i < values.length; i++) {
            assertTrue(values[i] <= 3);
            // The values accumulate over the steps, so each one must be at least the one before
            // it.
            assertTrue(i == 0 || values[i] >= values[i - 1]);
        }
        // By the fifth and last step the count must reach 3, the limit checked for every step
        // above.
        assertEquals(3.0, values[4], 0);
    }

    @Test
    public void commandTwoEchoesEachArgumentInItsPlace() {
        // Command "2" takes eleven numbers after the four paths, and the echo lines below show
        // which setting each one fills. The first "4" is the chromosome length, and the tenth is
        // the number of result steps.
        String output = runApp("2", TRAIN_UNION, TRAIN_FAULTS, TEST_UNION, TEST_FAULTS,
                "4", "6", "80", "20", "50", "1", "2", "3", "40", "4", "24");
        String[] echo = {
                "Path (or path union) of training set of configurations: " + TRAIN_UNION,
                "Path of training set of faults: " + TRAIN_FAULTS,
                "Path (or path union) of test set of configurations: " + TEST_UNION,
                "Path of test set of faults: " + TEST_FAULTS,
                "Length of chromosome: 4, Size of the chromosome pool: 6",
                "Rate of crossover: 80 %, Rate of mutation: 20 %, Rate of best-chromosome selection: 50 %",
                "Maximum number of generation: 1",
                "Number of continuously repeating one sampling action (default): 2",
                "Number of fitnesses for calculating the average: 3",
                "(during training) when sampling configurations for a given chromosome: 40",
                "(during test) when sampling configurations for a given chromosome: 24",
                "Times of showing accumulating results from the test set: 4" };
        for (String line : echo) {
            assertTrue(line, output.contains(line));
        }
        // The number of printed averages equals the "times of showing" argument, which is 4 here.
        assertEquals(4, result(output).length);
    }

    @Test
    public void commandOneComparesTheGAWithEachSingleOperator() {
        String output = runApp("1", TRAIN_UNION, TRAIN_FAULTS, TEST_UNION, TEST_FAULTS,
                "4", "4", "90", "10", "100", "1", "1", "3", "40");
        for (String name : new String[] { "GA", "1-En", "1-Dis", "2-Wise", "3-Wise", "4-Wise", "5-Wise", "6-Wise" }) {
            // The leading "\n" requires each name to start its own output line, so a name can't be
            // matched inside a longer one.
            assertTrue(name, output.contains("\n" + name + "\t#Hit:\t"));
        }
    }

    @Test
    public void wrongArgumentsPrintTheUsageAndStartNoRun() {
        // Each list except the first and last has one number too few or too many for its command:
        // "train-test" gets 9 instead of 10, "2" gets 10 instead of 11, and "1" gets 10 instead of
        // 9. The empty list and a lone "3" are checked too.
        String[][] calls = {
                {},
                { "train-test", TRAIN_UNION, TRAIN_FAULTS, TEST_UNION, TEST_FAULTS, "6", "6", "90", "10", "100", "2", "5", "100", "5" },
                { "2", TRAIN_UNION, TRAIN_FAULTS, TEST_UNION, TEST_FAULTS, "6", "6", "90", "10", "100", "2", "5", "100", "5", "100" },
                { "1", TRAIN_UNION, TRAIN_FAULTS, TEST_UNION, TEST_FAULTS, "6", "6", "90", "10", "100", "2", "1", "5", "100", "5" },
                { "3" } };
        for (String[] args : calls) {
            String output = runApp(args);
            assertTrue(output.startsWith("Usage: "));
            // No "Starting..." shows that the run was refused before any work began.
            assertFalse(output.contains("Starting..."));
        }
    }
}
