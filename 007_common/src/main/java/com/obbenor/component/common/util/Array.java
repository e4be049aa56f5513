/*
 * Builds small fixed-size arrays from one to six arguments, either as the arguments' toString
 * results or as the object references themselves.
 */
package com.obbenor.component.common.util;

public class Array {
	
	/**
	 * Private so the class serves only as a holder of static factory methods.
	 */
	private Array(){}
	
	/**
	 * Each argument is turned into text with toString, so a null argument throws
	 * NullPointerException.
	 */
	public static String[] ofString(Object first){
		return new String[]{first.toString()};
	}
		
	public static String[] ofString(Object first, Object second){
		return new String[]{first.toString(), second.toString()};
	}
	
	public static String[] ofString(Object first, Object second, Object third){
		return new String[]{first.toString(), second.toString(), third.toString()};
	}
	
	public static String[] ofString(Object first, Object second, Object third, Object fourth){
		return new String[]{first.toString(), second.toString(), third.toString(), fourth.toString()};
	}
	
	public static String[] ofString(Object first, Object second, Object third, Object fourth, Object fifth){
		return new String[]{first.toString(), second.toString(), third.toString(), fourth.toString(), fifth.toString()};
	}
	
	public static String[] ofString(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth){
		return new String[]{first.toString(), second.toString(), third.toString(), fourth.toString(), fifth.toString(), sixth.toString()};
	}
	
	/**
	 * The references are stored as given, so null arguments are kept as null elements.
	 */
	public static Object[] ofObject(Object first){
		return new Object[]{first};
	}
		
	public static Object[] ofObject(Object first, Object second){
		return new Object[]{first, second};
	}
	
	public static Object[] ofObject(Object first, Object second, Object third){
		return new Object[]{first, second, third};
	}
	
	public static Object[] ofObject(Object first, Object second, Object third, Object fourth){
		return new Object[]{first, second, third, fourth};
	}
	
	public static Object[] ofObject(Object first, Object second, Object third, Object fourth, Object fifth){
		return new Object[]{first, second, third, fourth, fifth};
	}
	
	public static Object[] ofObject(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth){
		return new Object[]{first, second, third, fourth, fifth, sixth};
	}
}
