/*
 * Declares an empty public class with no fields or methods in the data package.
 */
package cn.edu.norrinor.cstar.geneticconfig.data;

public class Chromosome {

}
