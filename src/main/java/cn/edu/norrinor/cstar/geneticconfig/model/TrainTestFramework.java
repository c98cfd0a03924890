/*
 * Runs train-then-test experiments: a GeneticHyperHeuristic is trained on the problem read from
 * the training paths, and its best chromosome is scored on the problem read from the test paths.
 * operCountHit reports hit counts and average fitness for that chromosome and for one chromosome
 * per pure operator. operCountDetectedFaults instead reports the mean number of faults found at
 * each step. Test scoring runs on fresh GeneticHyperHeuristic instances, since that evaluation
 * depends only on its arguments.
 */
package cn.edu.norrinor.cstar.geneticconfig.model;

import cn.edu.norrinor.cstar.geneticconfig.data.GeneElement;
import cn.edu.norrinor.cstar.geneticconfig.data.Problem;

public class TrainTestFramework 
{
	/**
	 * 在训练集上训练，在测试集上统计命中情况，并与单一算子比较
	 * @param inPathUnionTrain
	 * @param inPathFaultTrain
	 * @param inPathUnionTest
	 * @param inPathFaultTest
	 * @param lengthChromo
	 * @param sizePopulation
	 * @param percentCrossover
	 * @param percentMutation
	 * @param percentBestSelection
	 * @param numGeneration
	 * @param timesRepeat
	 * @param numFitnessInAverage
	 * @param timesSampling
	 */
	public void operCountHit(String inPathUnionTrain, String inPathFaultTrain, String inPathUnionTest, String inPathFaultTest, int lengthChromo, int sizePopulation, int percentCrossover, int percentMutation, int percentBestSelection, int numGeneration, int timesRepeat, int numFitnessInAverage, int timesSampling)
	{
		System.out.println("Starting... ");
		
		//读入训练集
		InputFileReader reader = new InputFileReader();
		
		Problem problemTrain = reader.oper(inPathUnionTrain, inPathFaultTrain);
		
		//运行混合算法，得到最优染色体
		GeneticHyperHeuristic gaTrain = new GeneticHyperHeuristic();
		gaTrain.oper(problemTrain, lengthChromo, sizePopulation, percentCrossover, percentMutation, percentBestSelection, numGeneration, timesRepeat, numFitnessInAverage, timesSampling);
		// Holds the copy made by the last selection that improved the best, or all zeros if no
		// selection ever recorded one.
		int[] bestChromoInTrain = gaTrain.bestChromoInTrain;

		System.out.println("After training... ");
		
		//获得测试集的问题，像训练集一样读入文件，计算fitness
		Problem problemTest = reader.oper(inPathUnionTest, inPathFaultTest);
		
		GeneticHyperHeuristic gaTest = new GeneticHyperHeuristic();
		// Scored with greedy false, while the pure-operator baselines below use true, so the two
		// are generated differently.
		double[] arrayFitnessInTest = gaTest.evaluatePopulationInTest(bestChromoInTrain, lengthChromo, problemTest, timesRepeat, numFitnessInAverage, timesSampling, false);
		
		System.out.println("After testing... ");
		
		// Reports the trained chromosome under the label GA in the same format as the baselines.
		evaluateOtherAlgorithms(arrayFitnessInTest, numFitnessInAverage, timesSampling, "GA");
		
		evaluatePureOperators(problemTest, lengthChromo, timesRepeat, numFitnessInAverage, timesSampling);
		
	}
	
	/**
	 * 计算测试集上一个组合策略在各步长上检测到的故障数
	 * @param inPathUnionTrain
	 * @param inPathFaultTrain
	 * @param inPathUnionTest
	 * @param inPathFaultTest
	 * @param lengthChromo
	 * @param sizePopulation
	 * @param percentCrossover
	 * @param percentMutation
	 * @param percentBestSelection
	 * @param numGeneration
	 * @param timesRepeat
	 * @param numFitnessInAverage
	 * @param timesSampling
	 * @param numStep
	 * @param timesSamplingInTest
	 */
	public void operCountDetectedFaults(String inPathUnionTrain, String inPathFaultTrain, String inPathUnionTest, String inPathFaultTest, int lengthChromo, int sizePopulation, int percentCrossover, int percentMutation, int percentBestSelection, int numGeneration, int timesRepeat, int numFitnessInAverage, int timesSampling, int numStep, int timesSamplingInTest)
	{
		printInput(inPathUnionTrain, inPathFaultTrain, inPathUnionTest, inPathFaultTest, lengthChromo, sizePopulation, percentCrossover, percentMutation, percentBestSelection, numGeneration, timesRepeat, numFitnessInAverage, timesSampling, numStep, timesSamplingInTest);
		
		System.out.println("Starting... ");
		
		//读入训练集
		InputFileReader reader = new InputFileReader();
		
		Problem problemTrain = reader.oper(inPathUnionTrain, inPathFaultTrain);
		
		//运行混合算法，得到最优染色体
		GeneticHyperHeuristic gaTrain = new GeneticHyperHeuristic();
		gaTrain.oper(problemTrain, lengthChromo, sizePopulation, percentCrossover, percentMutation, percentBestSelection, numGeneration, timesRepeat, numFitnessInAverage, timesSampling);
		int[] bestChromoInTrain = gaTrain.bestChromoInTrain;

		System.out.println("After training... ");
		
		//获得测试集的问题，像训练集一样读入文件，计算fitness
		Problem problemTest = reader.oper(inPathUnionTest, inPathFaultTest);
		
		GeneticHyperHeuristic gaTest = new GeneticHyperHeuristic();
		// Uses greedy true; timesSamplingInTest applies only to counting faults, while generation
		// still uses timesSampling.
		gaTest.evaluatePopulationInTest_4DetectedFaults(bestChromoInTrain, lengthChromo, problemTest, timesRepeat, numFitnessInAverage, timesSampling, true, numStep, timesSamplingInTest);
		
	}
	
	private void printInput(String inPathUnionTrain, String inPathFaultTrain, String inPathUnionTest, String inPathFaultTest, int lengthChromo, int sizePopulation, int percentCrossover, int percentMutation, int percentBestSelection, int numGeneration, int timesRepeat, int numFitnessInAverage, int timesSampling, int numStep, int timesSamplingInTest)
	{
		System.out.println("Input info:");
		// %% prints a literal percent sign; arguments fill placeholders in order, so
		// timesSamplingInTest must come before numStep to match the labels.
		String line = "Path (or path union) of training set of configurations: %s\nPath of training set of faults: %s\nPath (or path union) of test set of configurations: %s\nPath of test set of faults: %s\nLength of chromosome: %d, Size of the chromosome pool: %d\nRate of crossover: %d %%, Rate of mutation: %d %%, Rate of best-chromosome selection: %d %%\nMaximum number of generation: %d\nNumber of continuously repeating one sampling action (default): %d\nNumber of fitnesses for calculating the average: %d\nTimes of repeating one chromosome (during training) when sampling configurations for a given chromosome: %d\nTimes of repeating one chromosome (during test) when sampling configurations for a given chromosome: %d\nTimes of showing accumulating results from the test set: %d\n";
		System.out.println(String.format(line, inPathUnionTrain, inPathFaultTrain, inPathUnionTest, inPathFaultTest, lengthChromo, sizePopulation, percentCrossover, percentMutation, percentBestSelection, numGeneration, timesRepeat, numFitnessInAverage, timesSampling, timesSamplingInTest, numStep));
	}
	
	/**
	 * 评价仅由某个算子组成的染色体
	 * 1：1-En
	 * 2：1-Dis
	 * 3：2-Wise
	 * 4：3-Wise
	 * 5：4-Wise
	 * 6：5-Wise
	 * 7：6-Wise
	 * @param problemTest
	 */
	private void evaluatePureOperators(Problem problemTest, int lengthChromo, int timesRepeat, int numFitnessInAverage, int timesSampling)
	{
		// Index 0 is blank so names line up with operator ids starting at 1; this works only while
		// GeneElement.NUM_OPER is at most 7.
		String[] arrayAlgoName = new String[]{"","1-En","1-Dis","2-Wise","3-Wise","4-Wise","5-Wise","6-Wise"};
		for(int i = 1; i <= GeneElement.NUM_OPER; i++)
		{
			// A chromosome made only of operator i, scored on the test problem with greedy true.
			int[] arrayChromoPureOperator = GeneElement.generateOnePureChromosome(i, lengthChromo);
			
			GeneticHyperHeuristic ga = new GeneticHyperHeuristic();
			
			double[] arrayFitness = ga.evaluatePopulationInTest(arrayChromoPureOperator, lengthChromo, problemTest, timesRepeat, numFitnessInAverage, timesSampling, true);
		
			evaluateOtherAlgorithms(arrayFitness, numFitnessInAverage, timesSampling, arrayAlgoName[i]);
		}
		
	}
	
	/**
	 * 统计并输出某算法的命中次数和平均fitness
	 * @param arrayFitnessInTest
	 * @param numFitnessInAverage
	 * @param timesSampling
	 * @param algoName
	 */
	private void evaluateOtherAlgorithms(double[] arrayFitnessInTest, int numFitnessInAverage, int timesSampling, String algoName)
	{
		// A run is a hit when its fitness is below timesSampling; misses count as exactly
		// timesSampling in the overall average, e.g. timesSampling 100 and fitnesses 20, 40, 150
		// give 2 hits, AveHit 60/2.000001 ≈ 30 and AveAll (20+40+100)/3 ≈ 53.3.
		int counterHit = 0;
		double sumFitnessForHit = 0;
		double sumFitnessForAll = 0;
		double fitness = -1;
		
		for(int i = 0; i < numFitnessInAverage; i++)
		{
			fitness = arrayFitnessInTest[i];
			if(fitness < timesSampling)
			{
				counterHit++;
				sumFitnessForHit += fitness;
			}
			else
			{
				fitness = timesSampling;
			}
			sumFitnessForAll += fitness;
		}
		
		// Adding 0.000001 keeps the hit average defined when there are no hits, printing 0 in that
		// case.
		System.out.println(String.format("%s\t#Hit:\t%d\tAveHit:\t%f\tAveAll:\t%f", algoName, counterHit, sumFitnessForHit / (counterHit + 0.000001), sumFitnessForAll / numFitnessInAverage));
	}
}
