/*
 * Reads stroke XML with a SAX parser. Each kanji element opens a KanjiInfo, and each stroke
 * element adds its from and to points, given as "x,y" pairs. The kanji's end tag normalises it
 * with finish() and keeps it. getTopMatches then scores the kept kanji against a drawing that has
 * also been finished, so both sides lie in the same unit square.
 */
package com.misavo.kanji;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * The stroke data of every kanji that the pad knows, read from XML:
 * &lt;kanji char="十"&gt;&lt;stroke from="15,45" to="85,45"/&gt;...&lt;/kanji&gt;, the strokes in
 * stroke order.
 */
public class KanjiList {
	public interface Progress {
		void progress(int done, int max);
	}

	private final List<KanjiInfo> kanji = new ArrayList<KanjiInfo>();

	public KanjiList(InputStream in) throws IOException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				private KanjiInfo current;

				@Override
				public void startElement(String uri, String localName, String qName,
						Attributes attributes) {
					if (qName.equals("kanji")) {
						current = new KanjiInfo(attributes.getValue("char"));
					} else if (qName.equals("stroke")) {
						// Each attribute is split at the comma and parsed as floats, so "15,45"
						// gives x 15 and y 45.
						String[] from = attributes.getValue("from").split(",");
						String[] to = attributes.getValue("to").split(",");
						current.addStroke(new InputStroke(Float.parseFloat(from[0]),
								Float.parseFloat(from[1]), Float.parseFloat(to[0]),
								Float.parseFloat(to[1])));
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if (qName.equals("kanji")) {
						current.finish();
						kanji.add(current);
					}
				}
			});
		} catch (SAXException e) {
			// Parse and setup failures both surface as IOException, the one checked exception the
			// constructor declares.
			throw new IOException("Bad stroke data", e);
		} catch (ParserConfigurationException e) {
			throw new IOException("No XML parser", e);
		} finally {
			// The stream is closed whether parsing succeeds or fails.
			in.close();
		}
	}

	/**
	 * Scores every kanji that the algorithm allows against the drawing, best first, reporting
	 * progress from 0 up to the number of kanji.
	 */
	public KanjiMatch[] getTopMatches(KanjiInfo info, KanjiInfo.MatchAlgorithm algo,
			Progress progress) {
		List<KanjiMatch> matches = new ArrayList<KanjiMatch>();
		for (int i = 0; i < kanji.size(); i++) {
			// Reported before each kanji and once more after the loop, so with three kanji the
			// calls are (0,3), (1,3), (2,3), (3,3).
			progress.progress(i, kanji.size());
			Float score = kanji.get(i).getMatchScore(info, algo);
			// A null score means the algorithm ruled the kanji out; when none is allowed the
			// result is empty.
			if (score != null) {
				matches.add(new KanjiMatch(kanji.get(i), score));
			}
		}
		progress.progress(kanji.size(), kanji.size());
		KanjiMatch[] result = matches.toArray(new KanjiMatch[matches.size()]);
		Arrays.sort(result);
		return result;
	}
}
