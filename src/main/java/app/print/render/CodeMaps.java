package app.print.render;

import android.annotation.SuppressLint;

import java.util.Map;

import jp.co.fenrovex.android.print.ij.b.ErrorCodeMap;
import jp.co.fenrovex.android.print.ij.b.ResultCodeMap;

/**
 * Code converters.
 */
public class CodeMaps {

	/**
	 * Used to find object codes back to keys.
	 */
	@SuppressLint("UseSparseArrays")
	final public static Map<Integer, Integer> sizeCodes = new ErrorCodeMap();

	/**
	 * Used to find object codes back to keys.
	 */
	@SuppressLint("UseSparseArrays")
	final public static Map<Integer, Integer> typeCodes = new ResultCodeMap();

	/**
	 * Finds the size key for a given ID code.
	 */
	public static int findSizeKey(int type) {
		// Reverse lookup by linear scan; if several keys share a code, the first one in iteration
		// order wins.
		for (Object key : sizeCodes.keySet())
			if (sizeCodes.get(key).equals(type))
				return (Integer) key;

		// 65535 means no key was found, the same value the converters below return for an unknown
		// code.
		return 65535;
	}

	/**
	 * Finds the type key for a given ID code.
	 */
	public static int findTypeKey(int type) {
		for (Object key : typeCodes.keySet())
			if (typeCodes.get(key).equals(type))
				return (Integer) key;

		return 65535;
	}

	/**
	 * Passes orientation codes 1 to 4 through; anything else maps to 65535.
	 *
	 * @param pageOrientation The orientation code
	 * @return The converted code
	 */
	public static int toPageOrientation(int pageOrientation) {
		// Identity for 1 to 4, so an input of 5 gives 65535, while 3 gives 3.
		switch (pageOrientation) {

			case 1:
				pageOrientation = 1;
				break;

			case 2:
				pageOrientation = 2;
				break;

			case 3:
				pageOrientation = 3;
				break;

			case 4:
				pageOrientation = 4;
				break;

			default:
				pageOrientation = 65535;
		}
		return pageOrientation;
	}

	/**
	 * Passes scaling codes 1 to 4 through; anything else maps to 65535.
	 *
	 * @param pageScaling The scaling code
	 * @return The converted code
	 */
	public static int toPageScaling(int pageScaling) {
		// Identity for 1 to 4; for example 0 or 7 gives 65535.
		switch (pageScaling) {

			case 1:
				pageScaling = 1;
				break;

			case 2:
				pageScaling = 2;
				break;

			case 3:
				pageScaling = 3;
				break;

			case 4:
				pageScaling = 4;
				break;

			default:
				pageScaling = 65535;
		}
		return pageScaling;
	}

}
