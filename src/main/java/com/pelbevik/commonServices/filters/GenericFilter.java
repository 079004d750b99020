/*
 * Filters lists of objects by testing the text of one property, read through a public getter found
 * by reflection, against a pattern. The match method builds the getter name, calls it, turns dates
 * into dd/MM/yyyy and other non-strings into String.valueOf text, then applies a test chosen by
 * two flags. The list overloads call match per element; the array form chains pairs as AND or
 * unions them as OR, then drops duplicates.
 */
package com.pelbevik.commonServices.filters;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class GenericFilter {
	public static boolean match(String filterBy, String filterField, boolean ini, boolean fin, boolean caseSensitive, Object obj)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {

		// For field "price" this builds "getPrice"; an empty filterField throws here.
		String metodo = "get" + filterField.substring(0, 1).toUpperCase()
				+ filterField.substring(1, filterField.length());

		Method getter = null;

		boolean ret = false;

		for (Method m : obj.getClass().getMethods()) {
			String mname = m.getName();

			// The name is compared without case, and the first hit in getMethods order wins.
			if (mname.equalsIgnoreCase(metodo)) {
				getter = m;

				break;
			}
		}

		// If no getter matches, ret stays false, so the object is excluded.
		if (getter != null) {
			getter.setAccessible(true);

			Object value = getter.invoke(obj);

			if (value == null) {
				return false;
			}

			String eval;

			if (!(value instanceof String)) {
				eval = String.valueOf(value);

				// Si es fecha la parseamos en este formato
				if (value instanceof java.util.Date) {

					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

					eval = sdf.format(value);
				}
			} else {
				eval = (String) value;
			}

			if (!caseSensitive) {
				filterBy = filterBy.toUpperCase();
				eval = eval.toUpperCase();
			}

			// Flags map as: neither means equals, ini means starts with, fin means ends with, both
			// means contains.
			if (!ini && !fin) {// Tiene que ser igual

				ret = eval.equals(filterBy);

			} else if (ini && !fin) {// Comienza por

				ret = eval.startsWith(filterBy);

			} else if (!ini && fin) {// Termina por

				ret = eval.endsWith(filterBy);

			} else if (ini && fin) {// Contiene a

				ret = eval.contains(filterBy);

			}

		}

		return ret;
	}

	public static <T> ArrayList<T> filter(String filterBy, String filterField, boolean ini, boolean fin,
		boolean caseSensitive, ArrayList<T> list)
				throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {

		ArrayList<T> ret = new ArrayList<T>();

		for (int i = 0; i < list.size(); i++) {
			T elem = list.get(i);

			boolean isIn = match(filterBy, filterField, ini, fin, caseSensitive, elem);

			if (isIn) {
				ret.add(elem);
			}
		}

		return ret;
	}

	public static <T> ArrayList<T> filter(String[] filterBy, String[] filterField, boolean caseSensitive, boolean or,
		ArrayList<T> list)
				throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {

		ArrayList<T> ret = list;
		filterBy = filterBy.clone();

		ArrayList<ArrayList<T>> retOr = new ArrayList<ArrayList<T>>();

		// If the arrays differ in length no pass runs: with AND the whole list goes on to
		// deduplication, with OR the result is empty.
		if (filterBy.length == filterField.length) {

			for (int i = 0; i < filterBy.length; i++) {

				boolean ini = false;
				boolean fin = false;

				// A leading "*" sets fin and a trailing one sets ini, so "*abc*" means contains;
				// they are stripped from a copy of the caller's array, and an empty string throws.
				if (filterBy[i].substring(0, 1).equals("*")) {
					fin = true;
					filterBy[i] = filterBy[i].substring(1, filterBy[i].length());
				}

				if (filterBy[i].endsWith("*")) {
					ini = true;
					filterBy[i] = filterBy[i].substring(0, filterBy[i].length() - 1);
				}

				// AND narrows the previous result; OR filters the full list each time and keeps
				// each result to concatenate.
				if (!or) {
					ret = filter(filterBy[i], filterField[i], ini, fin, caseSensitive, ret);
				} else {
					ret = filter(filterBy[i], filterField[i], ini, fin, caseSensitive, list);
					retOr.add(ret);
				}

			}
		}

		if (or) {

			ret = new ArrayList<T>();

			for (int i = 0; i < retOr.size(); i++) {
				ret.addAll(retOr.get(i));
			}

		}

		ret = getOutDuplicates(ret);

		return ret;

	}

	/**
	 * Elements with the same toString collapse to one, and the output follows Hashtable key order,
	 * not the input order.
	 */
	private static <T> ArrayList<T> getOutDuplicates(ArrayList<T> list) {
		Hashtable<String, T> hAux = new Hashtable<String, T>();

		for (int i = 0; i < list.size(); i++) {
			hAux.put(list.get(i).toString(), list.get(i));
		}

		ArrayList<T> ret = new ArrayList<T>();

		Enumeration<String> hKeys = hAux.keys();

		while (hKeys.hasMoreElements()) {
			ret.add(hAux.get(hKeys.nextElement()));
		}

		return ret;
	}
}
