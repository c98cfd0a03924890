/*
 * Runs the genetic hyper-heuristic on the training project with the elite-selection rate at 100
 * and then at 0. Each time it checks that bestFitnessInTrain equals the lowest fitness in the
 * final population, since lower fitness is better here.
 */
package cn.edu.norrinor.cstar.geneticconfig.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cn.edu.norrinor.cstar.geneticconfig.AppTest;
import cn.edu.norrinor.cstar.geneticconfig.tool.RandomFunc;

public class GeneticHyperHeuristicTest {

	@Test
	public void keepsTheLowestFitnessAsTheBestWithOrWithoutElites() {
		RandomFunc.init();
		for (int percentBestSelection : new int[] { 100, 0 }) {
			GeneticHyperHeuristic ga = new GeneticHyperHeuristic();
			// few samplings, so that the chromosomes' fitnesses differ
			AppTest.capture(() -> ga.oper(new InputFileReader().oper(AppTest.TRAIN_UNION, AppTest.TRAIN_FAULTS),
					4, 12, 90, 10, percentBestSelection, 0, 1, 1, 4));
			double lowest = Double.MAX_VALUE;
			for (int i = 0; i < ga.sizePopulation; i++) {
				lowest = Math.min(lowest, ga.arrayCurFitness[i]);
			}
			assertEquals(lowest, ga.bestFitnessInTrain, 0);
		}
	}
}
