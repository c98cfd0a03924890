/*
 * Static helpers for bounded ints, distinct ints and coin flips, all drawing from one shared,
 * time-seeded java.util.Random; init must run first, because each helper uses the field that init
 * sets.
 */
package cn.edu.norrinor.cstar.geneticconfig.tool;

import java.util.Random;

public class RandomFunc {
	private static final int HALF_INT_RANDOM = (int) Math.pow(2, 29);
	private static final int MAX_INT_RANDOM = HALF_INT_RANDOM*2;
	
	private static Random random = null;
	
	public static void init() {
		if( random == null) {
			random = new Random(System.currentTimeMillis());
		}
	}
	
	public static int nextInt(int max){
		return random.nextInt(max);
	}
	
	/**
	 * The result lies in [min, max), so max must exceed min.
	 */
	public static int nextInt(int min, int max) {
		return random.nextInt(max-min) + min;
	}
	
	// Returns num distinct values in [0, max); num is capped at max.
	public static int[] nextDifferentInt(int max,int num){
		if(max<num) num =max;
		int[] arrayValue = new int[num];
		int value = -1;
		int counter=0;
		boolean hasIt = false;
		// Repeats are found by a linear scan and discarded.
		while(true) {
			value = random.nextInt(max);
			hasIt = false;
			for(int i=0;i<counter;i++) {
				if( arrayValue[i] == value) {
					hasIt = true;
					break;
				}
			}
			if( !hasIt) {
				arrayValue[counter++] = value;
				if( counter >= num )
					break;
			}
		}
		return arrayValue;
	}

	public static boolean nextBool() {
		// 2^29 of the 2^30 equally likely draws fall below the threshold, so true has probability
		// one half.
		if(RandomFunc.random.nextInt(MAX_INT_RANDOM)<HALF_INT_RANDOM){
			return true;
		}
		return false;
		
	}

}
