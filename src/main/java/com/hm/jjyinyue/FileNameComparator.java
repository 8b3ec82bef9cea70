/*
 * Orders files with directories before plain files, then by name ignoring case.
 */
package com.hm.jjyinyue;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
	
	private final MainActivity activity;
	
	FileNameComparator(MainActivity activity) {
		this.activity = activity;
	}
	
	public int compareFiles(File f1, File f2) {
		boolean f1IsDir = f1.isDirectory();
		boolean f2IsDir = f2.isDirectory();

		if (f1IsDir && !f2IsDir) {
			return -1;
		} else if (!f1IsDir && f2IsDir) {
			return 1;
		} else {
			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	}
	
	/**
	 * Raw Comparator entry point; an element that is not a File throws ClassCastException here.
	 */
	public int compare(Object o1, Object o2) {
		return compareFiles((File) o1, (File) o2);
	}
}
