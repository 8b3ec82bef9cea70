/*
 * File filter that accepts only names not beginning with a dot, so hidden files and folders are
 * dropped.
 */
package com.hm.jjyinyue;

import java.io.File;
import java.io.FileFilter;

class NonHiddenFileFilter implements FileFilter {
	private final MainActivity activity;
	
	NonHiddenFileFilter(MainActivity activity) {
		this.activity = activity;
	}
	
	public boolean accept(File f) {
		return !f.getName().startsWith(".");
	}
}
