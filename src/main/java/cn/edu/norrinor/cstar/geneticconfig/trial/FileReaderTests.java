/*
 * JUnit tests with no assertions that drive the pipeline end to end: each test builds a Problem by
 * passing InputFileReader.oper a pair of hard-coded absolute paths, a colon-joined list of input
 * files plus one fault-list file. The GA tests call RandomFunc.init first, then run
 * GeneticHyperHeuristic on that Problem. testGA_2Project trains on one Problem, takes the best
 * chromosome the training object exposes, and evaluates it on a second Problem with the same
 * settings. A test fails only if a call throws.
 */
package cn.edu.norrinor.cstar.geneticconfig.trial;

import cn.edu.norrinor.cstar.geneticconfig.data.Problem;
import cn.edu.norrinor.cstar.geneticconfig.model.GeneticHyperHeuristic;
import cn.edu.norrinor.cstar.geneticconfig.model.InputFileReader;
import cn.edu.norrinor.cstar.geneticconfig.tool.RandomFunc;

import org.junit.Test;

public class FileReaderTests {
	
	/**
	 * Colon-separated list of absolute .config1 file paths, passed whole as the first argument of
	 * oper. Each _busybox and _linux pair below has the same shape, and every path is absolute, so
	 * the tests run only where this directory layout exists.
	 */
	String inPathUnionProject_apache = "/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/modules/filters/mod_include.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/modules/ssl/ssl_util.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/modules/experimental/util_ldap_cache.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/modules/slotmem/mod_slotmem_shm.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/support/ab.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/os/win32/ap_regkey.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/os/unix/unixd.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/server/mpm/prefork/prefork.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/server/mpm/winnt/mpm_winnt.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/server/mpm_common.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/apache/server/listen.c.config1";
	/**
	 * Single fault-list file paired with the list above as the second argument of oper.
	 */
	String inPathFault_apache = "/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/bugs_apache.txt";
	
	String inPathUnionProject_busybox = "/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/busybox/util-linux/mdev.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/busybox/miscutils/less.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/busybox/miscutils/nandwrite.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/busybox/libbb/verror_msg.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/busybox/shell/hush.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/busybox/archival/tar.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/busybox/networking/ftpd.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/busybox/networking/nc.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/busybox/networking/httpd.c.config1";
	String inPathFault_busybox = "/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/bugs_busybox.txt";
	
	/**
	 * This list, with inPathFault_linux, is used only as the test-phase Problem in
	 * testGA_2Project.
	 */
	String inPathUnionProject_linux = "/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/fs/proc/task_mmu.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/fs/quota/dquot.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/fs/jffs2/super.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/fs/reiserfs/namei.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/init/main.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/mm/slab.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/net/sctp/ipv6.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/net/core/netpoll.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/net/ipv4/udp.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/net/ipv4/tcp_minisocks.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/include/linux/if_vlan.h.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/include/linux/kernel.h.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/include/net/inet_hashtables.h.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/block/cfq-iosched.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/drivers/base/dd.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/drivers/base/core.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/drivers/tty/pty.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/drivers/gpu/drm/i915/i915_dma.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/drivers/infiniband/hw/ocrdma/ocrdma_main.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/drivers/net/arm/ep93xx_eth.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/drivers/net/3c59x.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/drivers/extcon/extcon-class.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/arch/s390/crypto/prng.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/arch/arm/mach-omap2/board-generic.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/arch/arm/mach-omap2/board-omap3pandora.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/arch/arm/mm/fault.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/arch/blackfin/mach-common/pm.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/arch/powerpc/kernel/kprobes.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/arch/x86/pci/common.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/arch/x86/kernel/smpboot.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/arch/parisc/mm/init.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/kernel/rcutree_plugin.h.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/kernel/time/tick-sched.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/kernel/module.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/kernel/sched/proc.c.config1:/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/linux/kernel/sched/rt.c.config1";
	String inPathFault_linux = "/home/tester/Exp/GeneticConfigSampling/dataset/Study1/ComparativeStudy/bugs/bugs_linux.txt";
	
	/**
	 * Only reads the input pair. The returned Problem is discarded, so this checks just that
	 * reading completes without throwing.
	 */
	@Test
	public void testInputFile(){
		InputFileReader reader = new InputFileReader();
		reader.oper(inPathUnionProject_apache, inPathFault_apache);
	}
	
	/**
	 * Positional arguments of oper match the named locals in testGA_2Project: chromosome length
	 * 10, 40 in the unnamed second slot, crossover 90 percent, mutation 10 percent, 100 unnamed,
	 * 30 generations, 20 repeats, 5 fitness values averaged, 1000 samplings.
	 */
	@Test
	public void testGA(){
		// init creates the generator only when it is still null, so within one JVM the tests share
		// a single generator and later calls do not reseed it.
		RandomFunc.init();
		InputFileReader reader = new InputFileReader();
		Problem problem = reader.oper(inPathUnionProject_apache, inPathFault_apache);
		GeneticHyperHeuristic ga = new GeneticHyperHeuristic();
		ga.oper(problem, 10, 40, 90, 10, 100, 30, 20, 5, 1000);
	}
	
	/**
	 * Trains on the busybox-named pair and tests on the linux-named pair, so the chromosome is
	 * judged on a Problem it never saw.
	 */
	@Test
	public void testGA_2Project(){
		RandomFunc.init();
		int lengthChromo = 20;
		int percentCrossover = 80;
		int percentMutation = 20;
		
		int numGeneration = 20;
		int timesRepeat = 10;
		int numFitnessInAverage = 30;
		
		// Ties the sampling budget to chromosome length and repeats: 20 * 10 * 25 = 5000.
		int timesSampling = lengthChromo*timesRepeat*25;
		
		InputFileReader reader = new InputFileReader();
		Problem problemTrain = reader.oper(inPathUnionProject_busybox, inPathFault_busybox);
		
		GeneticHyperHeuristic gaTrain = new GeneticHyperHeuristic();
		// The 30 and 100 fill the same unnamed slots as the 40 and 100 in testGA.
		gaTrain.oper(problemTrain, lengthChromo, 30, percentCrossover, percentMutation, 100, numGeneration, timesRepeat, numFitnessInAverage, timesSampling);
		// Read after oper returns, so it holds whatever the training run left in this public
		// field.
		int[] bestChromoInTrain = gaTrain.bestChromoInTrain;
		
		System.out.println("After training... ");
		
		// The same reader instance is reused for the second pair of paths.
		Problem problemTest = reader.oper(inPathUnionProject_linux, inPathFault_linux);
		GeneticHyperHeuristic gaTest = new GeneticHyperHeuristic();
		// A fresh GeneticHyperHeuristic receives the trained chromosome with the same
		// lengthChromo, timesRepeat, numFitnessInAverage and timesSampling as training, so both
		// phases are measured under equal settings.
		gaTest.evaluatePopulationInTest(bestChromoInTrain, lengthChromo, problemTest, timesRepeat, numFitnessInAverage, timesSampling, true);
		
		System.out.println("After testing... ");
	}

}
