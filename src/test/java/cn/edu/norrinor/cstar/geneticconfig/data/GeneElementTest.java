/*
 * Checks that 2-wise sampling during training adds a solution that sets the two value pairs still
 * left uncovered by the existing solutions.
 */
package cn.edu.norrinor.cstar.geneticconfig.data;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import cn.edu.norrinor.cstar.geneticconfig.AppTest;
import cn.edu.norrinor.cstar.geneticconfig.model.InputFileReader;
import cn.edu.norrinor.cstar.geneticconfig.tool.RandomFunc;

public class GeneElementTest {

    @Test
    public void twoWiseSamplingSetsBothPairsThatNoSolutionHasCovered() {
        RandomFunc.init();
        Problem problem = new InputFileReader().oper(AppTest.TRAIN_UNION, AppTest.TRAIN_FAULTS);
        // after these two solutions only DEBUG=1 and NET=1 are uncovered;
        // a wrong pick is rare, so the sampling is repeated
        for (int i = 0; i < 3000; i++) {
            // A new list on each pass keeps the sampled solution at index 2, after the two fixed
            // ones.
            SolutionList soluList = new SolutionList(problem.numConfigItem);
            soluList.add(new int[] { 0, 0, 0, 0, 0, 0 });
            soluList.add(new int[] { 3, 3, 1, 1, 1, 1 });
            GeneElement.doSamplingInTrain(3, 1, problem, soluList, true);
            assertArrayEquals(new int[] { 1, 1 }, new int[] { soluList.matrixSolution[2][0], soluList.matrixSolution[2][1] });
        }
    }
}
