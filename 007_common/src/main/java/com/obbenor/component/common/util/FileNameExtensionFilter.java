package com.obbenor.component.common.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the file names that end with an extension, e.g. ".xml".
 */
public class FileNameExtensionFilter implements FilenameFilter {

	private String extension;

	public FileNameExtensionFilter(String extension) {
		this.extension = extension;
	}

	public boolean accept(File dir, String name) {
		return name.endsWith(extension);
	}
}
