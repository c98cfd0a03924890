/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package cn.edu.norrinor.cstar.geneticconfig.model;

public class GeneticAlgoLocator {

}
