/*
 * Ranks one kanji candidate by its float score, so that sorting a list of matches puts the best
 * match first.
 */
package com.misavo.kanji;

public class KanjiMatch implements Comparable<KanjiMatch> {
	private KanjiInfo kanji;
	private float score;
	
    KanjiMatch(KanjiInfo kanji, float score) {
        this.kanji = kanji;
        this.score = score;
    }
	
	public float getScore() {
		return score;
	}
	
	public KanjiInfo getKanji() {
		return kanji;
	}

	@Override
	public int compareTo(KanjiMatch o) {
		// A higher score sorts earlier, so matches scored 0.9 and 0.5 order as 0.9 then 0.5; equal
		// scores fall back to comparing the kanji values, which gives a stable order for ties.
		return (score > o.score) ? -1 : ((score < o.score) ? 1: kanji.getKanji().compareTo(o.kanji.getKanji()));
	}

}
