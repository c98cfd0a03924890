/*
 * Reads a run mode and numeric parameters from the command line and hands them to one of two
 * `TrainTestFramework` operations. `RandomFunc.init` is called first, before any mode is checked.
 * Mode "1" passes four paths and nine integers to `operCountHit`. Mode "2" passes four paths and
 * eleven integers to `operCountDetectedFaults`. Modes "12" and "train-test" call the same method
 * with ten integers and a literal 1 spliced in. Any argument count that doesn't match prints the
 * usage text instead, and the elapsed wall time is printed at the end.
 */
package cn.edu.norrinor.cstar.geneticconfig;

import cn.edu.norrinor.cstar.geneticconfig.model.TrainTestFramework;
import cn.edu.norrinor.cstar.geneticconfig.tool.ConstPath;
import cn.edu.norrinor.cstar.geneticconfig.tool.RandomFunc;

public class App {
    private static final String TAB = "\t";

    public static void main(String[] args) {
        // The start time is taken before `RandomFunc.init`, so the printed cost includes that
        // setup.
        long startTime = System.currentTimeMillis();

        RandomFunc.init();

        // With no arguments the method returns here, so neither the mode switch nor the time line
        // runs.
        if (args.length < 1) {
            printUsage();
            return;
        }
        int paramIndex = 0;
        // `paramIndex` is post-incremented on every read, and Java evaluates call arguments left
        // to right, so `args[1]` fills the first parameter, `args[2]` the second, and so on.
        String strIndex = args[paramIndex++];
        switch (strIndex) {
            case "1":
                // 14 is the mode token, four path strings and nine parsed integers.
                if (args.length != 14) {
                    printUsage();
                    // This `break` only leaves the switch, so the time cost is still printed after
                    // the usage text.
                    break;
                }
                TrainTestFramework model = new TrainTestFramework();
                model.operCountHit(args[paramIndex++], args[paramIndex++], args[paramIndex++], args[paramIndex++],
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]));
                break;
            case "2":
                // 16 is the mode token, four paths and eleven integers; a non-numeric token makes
                // `Integer.parseInt` throw `NumberFormatException`.
                if (args.length != 16) {
                    printUsage();
                    break;
                }
                // `model` was declared in the first case and is still in scope in later cases of
                // the same switch, so it is only assigned here.
                model = new TrainTestFramework();
                model.operCountDetectedFaults(args[paramIndex++], args[paramIndex++], args[paramIndex++],
                        args[paramIndex++], Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]));
                break;
            case "12":
            case "train-test":
                // 15 is the mode token, four paths and ten integers, one fewer than mode "2"
                // because the seventh integer parameter is fixed to 1 below.
                if (args.length != 15) {
                    printUsage();
                    break;
                }
                model = new TrainTestFramework();
                // The literal 1 sits where the usage text lists the number of continuously
                // repeated sampling actions with its default of 1.
                model.operCountDetectedFaults(args[paramIndex++],args[paramIndex++],args[paramIndex++],args[paramIndex++],
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        1,Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]), Integer.parseInt(args[paramIndex++]),
                        Integer.parseInt(args[paramIndex++]));
                break;
            default:
                printUsage();
                break;
        }

        long endTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds; for example, 125400 ms gives 125 s, printed
        // as 2 min and 5 sec.
        endTime = (endTime - startTime) / 1000;
        System.out.println(String.format("Time cost:\t%d min\t%d sec.", endTime / 60, endTime % 60));

    }

    /**
     * Prints the expected call shape for the "train-test" mode and describes each positional
     * parameter in order.
     */
    private static void printUsage() {
        System.out.println("Usage: ");
        System.out.println("\tjava -jar gcs.jar train-test <parameter1> <parameter2> ...");
        System.out.println("\tFor example, ");
        System.out.println("\t\tjava -jar gcs.jar train-test inPathUnion_busybox inPathFault_busybox inPathUnion_linux inPathFault_linux 10 30 90 10 100 20 50 100 10 100");
        System.out.println("\t\tmeans the input info is as follows, ");
        System.out.println("\t\t\tPath (or path union) of training set of configurations: inPathUnion_busybox");
        System.out.println("\t\t\tPath of training set of faults: inPathFault_busybox");
        System.out.println("\t\t\tPath (or path union) of test set of configurations: inPathUnion_linux");
        System.out.println("\t\t\tPath of test set of faults: inPathFault_linux");
        System.out.println("\t\t\tLength of chromosome: 10, Size of the chromosome pool: 30");
        System.out.println("\t\t\tRate of crossover: 90 %, Rate of mutation: 10 %, Rate of best-chromosome selection: 100 %");
        System.out.println("\t\t\tMaximum number of generation: 20");
        System.out.println("\t\t\tNumber of continuously repeating one sampling action (default): 1");
        System.out.println("\t\t\tNumber of fitnesses for calculating the average: 50");
        System.out.println("\t\t\tTimes of repeating one chromosome (during training) when sampling configurations for a given chromosome: 100");
        System.out.println("\t\t\tTimes of repeating one chromosome (during test) when sampling configurations for a given chromosome: 100");
        System.out.println("\t\t\tTimes of showing accumulating results from the test set: 10");
    }

    private static final String SEP = ConstPath.PATH_SEPARATOR;

}
