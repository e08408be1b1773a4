/*
 * Holds a kanji's strokes in order and normalises them once with finish(). It then scores a
 * drawing against them. getMatchScore turns stroke-to-stroke distances into a negative total, so a
 * higher score is better. The algorithm decides which strokes are paired and which stroke counts
 * are allowed.
 */
package com.misavo.kanji;

import java.util.ArrayList;
import java.util.List;

/**
 * A kanji (or a drawing, named "?") as its strokes in order. finish() runs once after the last
 * stroke, before it is compared.
 */
public class KanjiInfo {
	public enum MatchAlgorithm {
		/** The same stroke count, strokes compared in order. */
		STRICT,
		/** The same stroke count, each drawn stroke compared with its best fit. */
		FUZZY,
		/** One stroke more or fewer, each stroke of the shorter compared with its best fit. */
		FUZZY_1OUT
	}

	private final String kanji;
	private final List<InputStroke> strokes = new ArrayList<InputStroke>();

	public KanjiInfo(String kanji) {
		this.kanji = kanji;
	}

	public String getKanji() {
		return kanji;
	}

	public void addStroke(InputStroke stroke) {
		strokes.add(stroke);
	}

	/**
	 * Moves the strokes into a unit square, centred and scaled by the larger side of their bounds,
	 * so that neither the size of the pad nor the place of the kanji on it counts.
	 */
	public void finish() {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (InputStroke s : strokes) {
			minX = Math.min(minX, Math.min(s.startX, s.endX));
			maxX = Math.max(maxX, Math.max(s.startX, s.endX));
			minY = Math.min(minY, Math.min(s.startY, s.endY));
			maxY = Math.max(maxY, Math.max(s.startY, s.endY));
		}
		// The larger extent sets the scale: strokes spanning x 10..50 and y 20..40 give size 40
		// and centre (30, 30), so (10, 20) becomes (0, 0.25), filling 0..1 across while staying
		// centred down.
		float size = Math.max(maxX - minX, maxY - minY);
		// When every point is the same, size would be 0; 1 avoids dividing by zero.
		if (size == 0) {
			size = 1;
		}
		float centreX = (minX + maxX) / 2, centreY = (minY + maxY) / 2;
		for (InputStroke s : strokes) {
			s.startX = (s.startX - centreX) / size + 0.5f;
			s.endX = (s.endX - centreX) / size + 0.5f;
			s.startY = (s.startY - centreY) / size + 0.5f;
			s.endY = (s.endY - centreY) / size + 0.5f;
		}
	}

	/**
	 * How well the drawing matches this kanji, higher being better, or null where the algorithm
	 * rules the kanji out by its stroke count.
	 */
	Float getMatchScore(KanjiInfo drawing, MatchAlgorithm algo) {
		// Positive when this kanji has more strokes than the drawing.
		int extra = strokes.size() - drawing.strokes.size();
		switch (algo) {
		case STRICT:
			if (extra != 0) {
				return null;
			}
			float total = 0;
			for (int i = 0; i < strokes.size(); i++) {
				total += strokes.get(i).difference(drawing.strokes.get(i));
			}
			return -total;
		case FUZZY:
			return extra == 0 ? -bestFit(drawing.strokes, strokes) : null;
		default:
			if (Math.abs(extra) != 1) {
				return null;
			}
			// The side with fewer strokes is always the one looked up in the other, so every
			// stroke of the shorter is paired and one stroke of the longer may go unused.
			return extra > 0 ? -bestFit(drawing.strokes, strokes) : -bestFit(
					strokes, drawing.strokes);
		}
	}

	/** Each stroke of few compared with its best-fitting stroke of many, whatever the order. */
	private static float bestFit(List<InputStroke> few, List<InputStroke> many) {
		float total = 0;
		// Several strokes of few may pick the same stroke of many, and strokes of many left
		// unpicked add nothing to the total.
		for (InputStroke stroke : few) {
			float best = Float.MAX_VALUE;
			for (InputStroke other : many) {
				best = Math.min(best, stroke.difference(other));
			}
			total += best;
		}
		return total;
	}
}
