/*
 * Declares one operation that turns a BufferedReader's contents into a String.
 */
package com.seltenix.way2win.learners_malayalam.presenter;

import java.io.BufferedReader;

public interface Presenter {
	public String jsonParsor(BufferedReader in);
}
