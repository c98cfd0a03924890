/*
 * Runs a genetic algorithm over integer chromosomes whose genes are operator ids drawn from
 * GeneElement. Each chromosome is scored by the averaged fitness that Problem gives to solution
 * lists generated from it, and a lower value replaces the recorded best. oper drives the loop: a
 * random generation is scored, then each round selection keeps elites and refills with random
 * chromosomes, crossover appends pairs of children, mutation appends one mutant per survivor, and
 * the whole enlarged pool is scored again. curPopulation is one preallocated array whose live
 * prefix is sizeCurPopulation; selection shrinks it back to sizePopulation and the other steps
 * grow it. The evaluatePopulationInTest methods need none of this state and score a given
 * chromosome on another problem.
 */
package cn.edu.norrinor.cstar.geneticconfig.model;

import cn.edu.norrinor.cstar.geneticconfig.data.GeneElement;
import cn.edu.norrinor.cstar.geneticconfig.data.Problem;
import cn.edu.norrinor.cstar.geneticconfig.data.SolutionList;
import cn.edu.norrinor.cstar.geneticconfig.pair.PairIntDouble;
import cn.edu.norrinor.cstar.geneticconfig.tool.RandomFunc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeneticHyperHeuristic {

	/**
	 * Working pool of maxSizeInCur rows; only the first sizeCurPopulation rows are live, and rows
	 * past that keep zero or stale chromosomes from earlier steps.
	 */
	int[][] curPopulation = null;
	/**
	 * Live length of curPopulation: sizePopulation after initialisation and selection, plus
	 * 2*numCrossover after crossover, plus sizePopulation after mutation.
	 */
	int sizeCurPopulation = -1;
	/**
	 * Fitness of curPopulation[i] at index i, sized to maxSizeInCur so it can hold scores for the
	 * enlarged pool; entries are current only right after evaluatePopulationInTrain.
	 */
	double[] arrayCurFitness = null;
	/**
	 * Buffer of sizePopulation rows where selection assembles the next generation before copying
	 * it back into curPopulation.
	 */
	int[][] nextPopulation = null;
	/**
	 * 在训练集上取得的最好的个体
	 */
	public int[] bestChromoInTrain = null;
	/**
	 * 训练集上最好的fitness值
	 */
	double bestFitnessInTrain = Double.MAX_VALUE;
	/**
	 * 在测试集上得到的fitness值
	 */
	double fitnessInTest = -1;
	
	int numBit = -1;
	
	/**
	 * 统计量数量
	 */
	int numMetric = -1;
	/**
	 * 染色体长度
	 */
	int lengthChromosome = -1;
	/**
	 * 种群大小
	 */
	int sizePopulation = -1;
	/**
	 * 统计量ID的列表
	 */
	List<Integer> listMetricIndex = null;
	double[][] matrixMetricMinMax = null;
	
	int halfMaxWeight = -1;
	List<Double> listFitnessOrigin = new ArrayList<Double>();
	double[][][] matrix3Susp = null;
	int numProgram = -1;
	int[] arrayFaultyIndex = null;
	int[] arrayNumLine = null;
	double fitnessOptInNeighbor = -1;
	double fitnessOptInLS = -1;
	int maxNumLine = -1;
	double[] arrayCombineSusp = null;
	
	/**
	 * 当前种群可容纳的最大个体数
	 */
	int maxSizeInCur = -1;
			
	/**
	 * 进行混合算法操作
	 * @param problem 训练集问题
	 * @param lengthChromosome 染色体长度
	 * @param sizePopulation 种群规模
	 * @param percentCrossover 交叉率
	 * @param percentMutation 突变率
	 * @param percentBestSelection 精英选择比例
	 * @param numGeneration 迭代次数
	 * @param timesRepeat
	 * @param numFitnessInAverage
	 * @param timesSampling
	 */
	public void oper(Problem problem, 
			int lengthChromosome,
			int sizePopulation, 
			int percentCrossover, 	//交叉和变异的概率
			int percentMutation, 
			int percentBestSelection, 
			int numGeneration, 			//迭代次数
			int timesRepeat,
			int numFitnessInAverage,
			int timesSampling)
	{
		this.lengthChromosome = lengthChromosome;
		this.sizePopulation = sizePopulation;
		
		// Each percentage becomes a count rounded half up: percentBestSelection 10 of 50 gives
		// 5.0+0.5 → 5 elites, percentCrossover 35 of 50 gives 17.5+0.5 → 18 crossovers,
		// percentMutation 5 of a 30-gene chromosome gives 1.5+0.5 → 2 gene changes per mutant.
		int numBestSelection = (int)((double)percentBestSelection * sizePopulation / 100.0 + 0.5);
		int numCrossover = (int)((double)percentCrossover * sizePopulation / 100.0 + 0.5);
		int lengthMutation = (int)((double)percentMutation * lengthChromosome / 100.0 + 0.5);
		
		//容纳选择、交叉和变异产生的全部个体
		this.maxSizeInCur = sizePopulation + numCrossover * 2 + sizePopulation + numBestSelection + 1;
		
		// Must follow the maxSizeInCur assignment because the arrays are sized from it; with the
		// numbers above the pool holds 50+36+50+5+1 = 142 rows, while a generation fills at most
		// 50+36+50 = 136.
		initZeroGeneration();
		
		// Scores only the random starting chromosomes so the first selection has fitness values to
		// rank.
		evaluatePopulationInTrain(problem, timesRepeat, numFitnessInAverage, timesSampling);
		
		for(int i = 0; i < numGeneration; i++)	//迭代适应度
		{
			// Selection ranks by the previous evaluation; crossover and mutation then build on the
			// selected rows, and the following evaluation rescores every live row, elites
			// included.
			selection(numBestSelection);

			crossover(numCrossover);
			mutation(lengthMutation);
			
			evaluatePopulationInTrain(problem, timesRepeat, numFitnessInAverage, timesSampling);
		}
		
		//选择当代最优个体
		selection(numBestSelection);
		
		// The final selection just above is what records the best of the last evaluated pool
		// before it is printed.
		System.out.println("Best chromosome in Train is:\t");
		printChromo(bestChromoInTrain);
		
	}

	
	/**
	 * 打印染色体
	 * @param chromo
	 */
	public void printChromo(int[] chromo)
	{
		String line = "";
		// Prints the first lengthChromosome genes, so on an instance where oper never set the
		// field (-1) the line is empty.
		for(int i = 0; i < lengthChromosome; i++)
		{
			line += chromo[i] + " ";
		}
		System.out.println("Chromo:\t" + line);
	}
	
	/**
	 * 测试测试集上某染色体的表现
	 * @param chromo
	 * @param lengthChromo
	 * @param problemTest
	 * @param timesRepeat
	 * @param numFitnessInAverage
	 * @param timesSampling
	 * @param greedy
	 * @return 每次评价得到的fitness
	 */
	public double[] evaluatePopulationInTest(int[] chromo, int lengthChromo, Problem problemTest, int timesRepeat, int numFitnessInAverage, int timesSampling, boolean greedy)
	{
		// Returns each run's fitness unaveraged; it relies only on its arguments, so it works on a
		// fresh instance that never ran oper.
		double[] arrayFitness = new double[numFitnessInAverage];
		
		for(int j = 0; j < numFitnessInAverage; j++)
		{
			// greedy is passed through here, whereas training always generates with true.
			SolutionList curSoluList = GeneElement.generateSoluListWithChromoInTrain(chromo, lengthChromo, timesRepeat, problemTest, timesSampling, greedy);
				
			double fitness = problemTest.evaluateOneSoluList(curSoluList, timesSampling);
			
			arrayFitness[j] = fitness;
		}
		
		return arrayFitness;
	}
	
	/**
	 * 测试测试集上某染色体在各步长上检测到的故障数
	 * @param chromo
	 * @param lengthChromo
	 * @param problemTest
	 * @param timesRepeat
	 * @param numFitnessInAverage
	 * @param timesSampling
	 * @param greedy
	 * @param numStep
	 * @param timesSamplingInTest
	 * @return 每个步长上检测到的平均故障数
	 */
	public double[] evaluatePopulationInTest_4DetectedFaults(int[] chromo, int lengthChromo, Problem problemTest, int timesRepeat, int numFitnessInAverage, int timesSampling, boolean greedy, int numStep, int timesSamplingInTest)
	{
		// Per-step fault counts are summed over runs and then divided by the run count, e.g. runs
		// giving [1,3] and [2,4] average to [1.5,3.5]; each returned count array must have at
		// least numStep entries.
		double[] arrayFitness = new double[numStep];
		
		//计算平均fitness
		for(int j = 0; j < numFitnessInAverage; j++)
		{
			SolutionList curSoluList = GeneElement.generateSoluListWithChromoInTrain(chromo, lengthChromo, timesRepeat, problemTest, timesSampling, greedy);
			
			int[] arrayCounterFaults = problemTest.evaluateOneSoluList_4DetectedFaults(curSoluList, numStep, timesSamplingInTest);
			for(int k = 0; k < numStep; k++)
			{
				arrayFitness[k] += arrayCounterFaults[k];
			}
		}
		System.out.println("Result: ");
		for(int k = 0; k < numStep; k++)
		{
			arrayFitness[k] /= numFitnessInAverage;
			System.out.print(arrayFitness[k] + " ");
		}
		
		return arrayFitness;
	}
	
	/**
	 * 计算fitness
	 */
	private void evaluatePopulationInTrain(Problem problem, int timesRepeat, int numFitnessInAverage, int timesSampling)
	{
		// For each live row, averages numFitnessInAverage fitness values, each from a freshly
		// generated solution list; a numFitnessInAverage of zero yields 0/0, which is NaN.
		double sumFitness = -1;
		double fitness = -1;
		//计算平均fitness
		for(int i = 0; i < this.sizeCurPopulation; i++)
		{
			int[] curChromosome = this.curPopulation[i];
			
			// Reset per chromosome so sums do not carry over between rows.
			sumFitness = 0;
			for(int j = 0; j < numFitnessInAverage; j++)
			{
				SolutionList curSoluList = GeneElement.generateSoluListWithChromoInTrain(curChromosome, lengthChromosome, timesRepeat, problem, timesSampling, true);
			
				fitness = problem.evaluateOneSoluList(curSoluList, timesSampling);
				
				sumFitness += fitness;
			}

			this.arrayCurFitness[i] = sumFitness / numFitnessInAverage;
		}
	}
	
	/**
	 * 计算fitness
	 */
	private void evaluatePopulationInTrain_NotMaxHit(Problem problem, int timesRepeat, int numFitnessInAverage, int timesSampling)
	{
		// Computes the same greedy, averaged fitness per live row as evaluatePopulationInTrain.
		double sumFitness = -1;
		double fitness = -1;
		//计算平均fitness
		for(int i = 0; i < this.sizeCurPopulation; i++)
		{
			int[] curChromosome = this.curPopulation[i];
			
			sumFitness = 0;
			for(int j = 0; j < numFitnessInAverage; j++)
			{
				SolutionList curSoluList = GeneElement.generateSoluListWithChromoInTrain(curChromosome, lengthChromosome, timesRepeat, problem, timesSampling, true);

				fitness = problem.evaluateOneSoluList(curSoluList, timesSampling);
				
				sumFitness += fitness;
			}
			this.arrayCurFitness[i] = sumFitness / numFitnessInAverage;
		}
	}
	
	private void initZeroGeneration()
	{
		//按最大种群规模分配空间
		this.curPopulation = new int[maxSizeInCur][lengthChromosome];
		
		// Only the first sizePopulation rows get random chromosomes; the rest stay zero-filled
		// until crossover and mutation write into them.
		for(int p = 0; p < this.sizePopulation; p++)
		{
			int[] chromosome = initChromosome();
			this.curPopulation[p] = chromosome;
		}
		
		this.sizeCurPopulation = sizePopulation;
		
		// nextPopulation needs only sizePopulation rows because selection never outputs more.
		this.nextPopulation = new int[sizePopulation][lengthChromosome];
		this.arrayCurFitness = new double[maxSizeInCur];
		
		// Stays all zeros until a selection records a best.
		this.bestChromoInTrain = new int[this.lengthChromosome];
	}
	
	/**
	 * Generation counter used only in the progress line that selection prints.
	 */
	int round = 0;
	
	private void selection(int numBestSelection)
	{
		int chromosomeId;
		int sizeSelected = 0;	//被选中的个数

		// Flags mark elites by their original index, so they are copied in pool order, not rank
		// order.
		boolean[] arraySelectedChromosome = new boolean[this.sizeCurPopulation];
		
		for(int k = 0; k < this.sizeCurPopulation; k++)
		{
			arraySelectedChromosome[k] = false;
		}
		
		List<PairIntDouble> list4Sort = new ArrayList<PairIntDouble>();
		chromosomeId = -1;
		
		// 将所有的适应度值与编号拼成键值对，然后排序
		for(int i = 0; i < this.sizeCurPopulation; i++)
		{
			PairIntDouble pair = new PairIntDouble(i, this.arrayCurFitness[i]);
			list4Sort.add(pair);
		}
		
		// Sorting uses PairIntDouble's own comparator; the code below treats the end of the list
		// as the best end.
		Collections.sort(list4Sort, new PairIntDouble());
		
		if(numBestSelection > 0)
		{
			//精英选择生成种群
			
			//取排序后末尾的numBestSelection个并记录序号
			for(int i = this.sizeCurPopulation - 1; i >= this.sizeCurPopulation - numBestSelection && i >= 0; i--)
			{
				chromosomeId = list4Sort.get(i).getId();
				arraySelectedChromosome[chromosomeId] = true;
				sizeSelected++;
			}
		}
		
		// bestFitnessInTrain starts at Double.MAX_VALUE, so a finite fitness on the first call is
		// recorded; afterwards only a strictly lower value replaces it, and the copy stays
		// unchanged when pool rows are later overwritten.
		double bestFitness = list4Sort.get(this.sizeCurPopulation - 1).getValue();
		int bestChromoIndex = list4Sort.get(this.sizeCurPopulation - 1).getId();
		if(bestFitness < this.bestFitnessInTrain)
		{
			this.bestFitnessInTrain = bestFitness;
			this.bestChromoInTrain = Arrays.copyOf(this.curPopulation[bestChromoIndex], this.lengthChromosome);
		}
		
		System.out.println(String.format("Round %d, fitness %f", round++, bestFitness));
		printChromo(bestChromoInTrain);
		
		int indexInNextPop = 0;
		for(int i = 0; i < arraySelectedChromosome.length; i++)
		{
			if(arraySelectedChromosome[i] == true)
			{
				this.nextPopulation[indexInNextPop++] = Arrays.copyOf(this.curPopulation[i], this.lengthChromosome);
			}
		}
		
		// Slots left after the elites get fresh random chromosomes, e.g. 5 elites in a population
		// of 50 leave 45 random newcomers.
		if(sizeSelected < sizePopulation)
		{
			for(int p = sizeSelected; p < sizePopulation; p++)
			{
				//剩余位置直接随机生成
				int[] chromosome = initChromosome();
				this.nextPopulation[p] = chromosome;
			}
		}
		
		// Copies rather than shares rows, then cuts the live size back to sizePopulation, dropping
		// the last round's crossover and mutation rows.
		for(int j = 0; j < sizePopulation; j++) 
		{
			this.curPopulation[j] = Arrays.copyOf(this.nextPopulation[j], this.lengthChromosome);
		}
		this.sizeCurPopulation = sizePopulation;
		
	}
	
	/**
	 * 判断两个个体的基因是否不同
	 * @param a
	 * @param b
	 * @return 如果两个个体的基因不同，返回true
	 */
	private boolean isDifferent(int[] a, int[] b)
	{
		// Returns true at the first differing position among the first lengthChromosome genes.
		for(int i = 0; i < lengthChromosome; i++)
		{
			if(a[i] != b[i])
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 进行交叉操作，子代追加在当前种群之后
	 * @param numCrossover 交叉次数
	 */
	private void crossover(int numCrossover)
	{
		int randomA = -1, randomB = -1;

		// Parents come only from the rows left by selection, drawn independently, so both may be
		// the same row.
		int sizeAfterSelection = this.sizeCurPopulation;
		int indexForInsertCrossoverChromosome = sizeAfterSelection;
		
		for(int i = 0; i < numCrossover; i++) 
		{
			//在被选择的种群里随机选择两个父代用于交叉
			randomA = RandomFunc.nextInt(sizeAfterSelection);
			randomB = RandomFunc.nextInt(sizeAfterSelection);
			
			crossoverForTwoChromosome(this.curPopulation[randomA], this.curPopulation[randomB], indexForInsertCrossoverChromosome);
			// Each crossover writes two children, e.g. 18 crossovers after 50 survivors fill rows
			// 50 to 85 and set the live size to 86.
			indexForInsertCrossoverChromosome += 2;
		}
		this.sizeCurPopulation = indexForInsertCrossoverChromosome;
	}

	/**
	 * 在单点交叉
	 * @param chromoA 染色体A
	 * @param chromoB 染色体B
	 * @param indexForInsertCrossoverChromosome 插入子代的位置
	 */
	private void crossoverForTwoChromosome(int[] chromoA, int[] chromoB, int indexForInsertCrossoverChromosome)
	{
		//交叉点
		int point = RandomFunc.nextInt(1, lengthChromosome - 1);

		// Children start as copies so parents stay unchanged; genes from point on are then
		// swapped, e.g. with 6 genes and point 2, A=aaaaaa and B=bbbbbb give C=aabbbb and
		// D=bbaaaa.
		int[] chromoC = Arrays.copyOf(chromoA, lengthChromosome);
		int[] chromoD = Arrays.copyOf(chromoB, lengthChromosome);
		
		//交叉赋值
		for(int i = point; i < lengthChromosome; i++)
		{
			chromoC[i] = chromoB[i];
		}
		for(int i = point; i < lengthChromosome; i++)
		{
			chromoD[i] = chromoA[i];
		}
		
		this.curPopulation[indexForInsertCrossoverChromosome] = chromoC;
		this.curPopulation[indexForInsertCrossoverChromosome + 1] = chromoD;
	}

	/**
	 * 对前sizePopulation个个体进行变异，变异个体追加在当前种群之后
	 * @param lengthMutation 变异长度
	 */
	private void mutation(int lengthMutation)
	{
		// Mutants are made only from the first sizePopulation rows, the selection survivors, not
		// from crossover children; a live size of 86 with 50 survivors puts mutants in rows 86 to
		// 135 and ends at 136.
		int indexForInsertMutationChromo = this.sizeCurPopulation;
		for(int i = 0; i < sizePopulation; i++)
		{
			mutateOneChromo(this.curPopulation[i], lengthMutation, indexForInsertMutationChromo);
			indexForInsertMutationChromo++;
		}
		
		this.sizeCurPopulation = indexForInsertMutationChromo;
	}
	
	/**
	 * 对于某个个体，随机改变lengthMutation次基因，生成一个新个体
	 * @param chromo 染色体
	 * @param lengthMutation 变异长度
	 * @param indexForInsertMutationChromo 插入变异的位置
	 */
	private void mutateOneChromo(int[] chromo, int lengthMutation, int indexForInsertMutationChromo)
	{
		// Works on a copy so the parent row stays unchanged.
		int[] newChromo = Arrays.copyOf(chromo, lengthChromosome);
		
		int randomIndex = -1;
		int randomOperator = -1;

		for(int d = 0; d < lengthMutation; d++)
		{
			// Positions are drawn with replacement, so one gene may change twice and fewer than
			// lengthMutation genes may end up different.
			randomIndex = RandomFunc.nextInt(lengthChromosome);

			// Redraws until the operator differs from the current gene; the loop only ends if more
			// than one operator can be returned.
			do
			{
				randomOperator = GeneElement.getOneRandomOperator();
			}
			while(randomOperator == newChromo[randomIndex]);	//与原来的基因值不相等
			
			//将突变选中的基因的算子改变
			newChromo[randomIndex] = randomOperator;
		}
		
		this.curPopulation[indexForInsertMutationChromo] = newChromo;
	}

	/**
	 * 随机生成一个染色体
	 * @return
	 */
	private int[] initChromosome()
	{
		// Each gene is an independent random operator from GeneElement.
		int[] chromo = new int[lengthChromosome];

		for(int i = 0; i < lengthChromosome; i++)
		{
			chromo[i] = GeneElement.getOneRandomOperator();
		}
		
		return chromo;
	}
}
