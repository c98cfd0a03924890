package cn.edu.norrinor.cstar.geneticconfig.tool;

import java.io.File;

public class ConstPath {
	// joins the paths of one project's configuration files (read by String.split)
	public static final String PATH_UNION = ":";
	/**
	 * Platform-dependent: "/" on Unix-like systems, "\" on Windows.
	 */
	public static final String PATH_SEPARATOR = File.separator;
}
