/*
 * Holds a stroke's two end points in package-visible fields, which KanjiInfo.finish rewrites in
 * place, and scores two strokes against each other.
 */
package com.misavo.kanji;

/**
 * One stroke of a kanji, reduced to its start and end points.
 */
public class InputStroke {
	float startX, startY, endX, endY;

	public InputStroke(float startX, float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	/**
	 * How far apart two strokes are: the distance between their starts plus that between their
	 * ends.
	 */
	float difference(InputStroke other) {
		// Example: (0,0)-(3,4) against (3,4)-(3,4) gives 5 + 0 = 5; zero means the same stroke,
		// and direction counts, so a reversed stroke scores twice its length.
		return (float) (Math.hypot(startX - other.startX, startY - other.startY)
				+ Math.hypot(endX - other.endX, endY - other.endY));
	}
}
