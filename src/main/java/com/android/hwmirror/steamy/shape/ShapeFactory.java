/*
 * Builds a Shape from a ShapeInfo; every info yields a Line.
 */
package com.android.hwmirror.steamy.shape;

public class ShapeFactory {
	public static Shape createShape(ShapeInfo info) {
		return new Line(info);
	}
}
