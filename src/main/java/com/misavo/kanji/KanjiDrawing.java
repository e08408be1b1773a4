/*
 * Turns touch events into strokes. A press starts a path and remembers its start, and moves extend
 * the path. A lift stores the path for drawing and a DrawnStroke of just the two end points, then
 * passes every stroke so far to the listener. The view set by setViewV is hidden on a press and
 * shown again by clear(). DrawnStroke arrays travel between activities as one flat float array in
 * an intent extra.
 */
package com.misavo.kanji;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The handwriting pad: records each stroke drawn with a finger and draws it.
 */
public class KanjiDrawing extends View {
	public interface Listener {
		/** Called after each stroke and after clear(), with all the strokes on the pad. */
		void strokes(DrawnStroke[] strokes);
	}

	/** A finished stroke, by its start and end points. */
	public static class DrawnStroke {
		private static final String EXTRA_STROKES = "strokes";
		private final float startX, startY, endX, endY;

		DrawnStroke(float startX, float startY, float endX, float endY) {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
		}

		public float getStartX() {
			return startX;
		}

		public float getStartY() {
			return startY;
		}

		public float getEndX() {
			return endX;
		}

		public float getEndY() {
			return endY;
		}

		/**
		 * Packs four floats per stroke in start x, start y, end x, end y order; two strokes give
		 * an array of eight.
		 */
		public static void saveToIntent(Intent intent, DrawnStroke[] strokes) {
			float[] points = new float[strokes.length * 4];
			for (int i = 0; i < strokes.length; i++) {
				points[i * 4] = strokes[i].startX;
				points[i * 4 + 1] = strokes[i].startY;
				points[i * 4 + 2] = strokes[i].endX;
				points[i * 4 + 3] = strokes[i].endY;
			}
			intent.putExtra(EXTRA_STROKES, points);
		}

		public static DrawnStroke[] loadFromIntent(Intent intent) {
			float[] points = intent.getFloatArrayExtra(EXTRA_STROKES);
			// Integer division drops trailing floats that do not make a whole stroke; an empty
			// array gives no strokes.
			DrawnStroke[] strokes = new DrawnStroke[points.length / 4];
			for (int i = 0; i < strokes.length; i++) {
				strokes[i] = new DrawnStroke(points[i * 4], points[i * 4 + 1],
						points[i * 4 + 2], points[i * 4 + 3]);
			}
			return strokes;
		}
	}

	private final List<DrawnStroke> strokes = new ArrayList<DrawnStroke>();
	private final List<Path> paths = new ArrayList<Path>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path current;
	private float startX, startY;
	/**
	 * listener and viewV are used without a null check, so both must be set before the first touch
	 * or clear().
	 */
	private Listener listener;
	private View viewV;

	public KanjiDrawing(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** The view under the pad, hidden while strokes are on the pad. */
	public void setViewV(View viewV) {
		this.viewV = viewV;
	}

	public DrawnStroke[] getStrokes() {
		// Returns a new array each call, so listeners cannot change the pad's own list.
		return strokes.toArray(new DrawnStroke[strokes.size()]);
	}

	public void clear() {
		strokes.clear();
		paths.clear();
		current = null;
		viewV.setVisibility(View.VISIBLE);
		invalidate();
		listener.strokes(getStrokes());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// getAction() is compared whole, so pointer actions of a second finger fall to the default
		// branch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			current = new Path();
			current.moveTo(x, y);
			startX = x;
			startY = y;
			viewV.setVisibility(View.INVISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			// Move points are only drawn; the stored stroke keeps just the start and the final
			// point.
			current.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			current.lineTo(x, y);
			paths.add(current);
			current = null;
			// The start recorded on the press pairs with this last point.
			strokes.add(new DrawnStroke(startX, startY, x, y));
			listener.strokes(getStrokes());
			break;
		// Other actions, such as a cancel, leave the half-drawn path in place and skip the redraw.
		default:
			return super.onTouchEvent(event);
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Path path : paths) {
			canvas.drawPath(path, paint);
		}
		// The stroke under the finger is drawn on top of the finished ones.
		if (current != null) {
			canvas.drawPath(current, paint);
		}
	}
}
