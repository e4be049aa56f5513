package com.obbenor.component.common.util;

public final class ClassUtil {

	private ClassUtil() { }

	/**
	 * A class with no Package object reports "".
	 */
	public static String getPackageName(Class dataClass) {
		Package pkg = dataClass.getPackage();
		return pkg == null ? "" : pkg.getName();
	}

	/**
	 * For a nested class the binary name is kept: java.util.Map$Entry gives "Map$Entry".
	 */
	public static String getSimpleName(Class dataClass) {
		String className = dataClass.getName();
		Package pkg = dataClass.getPackage();
		if (pkg == null) {
			return className;
		}
		else {
			String pkgName = pkg.getName();
			// subtract the package name and the period between the package name and the simple name
			return className.substring(pkgName.length() + 1);
		}
	}

	public static boolean sameClass(Object one, Object two) {
		if (one == two) return true;
		else if (one == null || two == null) return false;
		else return one.getClass() == two.getClass();
	}

}
