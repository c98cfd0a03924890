package cn.edu.norrinor.cstar.geneticconfig.pair;

import java.util.Comparator;

/**
 * An id paired with a value; as a Comparator it sorts by value, highest first,
 * so that the lowest (best) fitness comes last.
 */
public class PairIntDouble implements Comparator<PairIntDouble> {
	private int id;
	private double value;
	
	public PairIntDouble() {
	}
	
	public PairIntDouble(int id, double value) {
		this.id = id;
		this.value = value;
	}
	
	public int getId() {
		return id;
	}
	
	public double getValue() {
		return value;
	}
	
	@Override
	public int compare(PairIntDouble a, PairIntDouble b) {
		// b before a reverses the natural order, so larger values sort first. Double.compare ranks
		// NaN above every number, so a NaN value sorts first.
		return Double.compare(b.value, a.value);
	}
}
