/*
 * Ten public static string arrays that start out null; this class never allocates, sizes or clears
 * them, so any other code that reads them must first assign them.
 */
package com.seltenix.way2win.learners_malayalam.temp;

public class QuestionPaper {
	public static String[] qid = null;
	public static String[] question = null;
	public static String[] candidateChoice = null;
	public static String[] rightChoice = null;
	public static String[] details = null;
	public static String[] candidateSelection = null;
	public static String[] o1 = null;
	public static String[] o2 = null;
	public static String[] o3 = null;
	public static String[] o4 = null;
}
