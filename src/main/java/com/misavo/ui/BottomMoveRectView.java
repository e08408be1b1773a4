/*
 * Draws the sliding highlight under a bar of five equal tabs, on a transparent surface placed
 * above the other views. A touch picks a tab from its x position and sets BUTTOM_X to that tab's
 * right edge. A worker thread then moves its own RECT_X toward that target and redraws the
 * highlight each frame. The thread slows down near the target and ends when it gets there.
 * BUTTOM_X and tabWidth are shared with the thread, and the view's lock guards the thread field
 * across touch and surface callbacks.
 */
package com.misavo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BottomMoveRectView extends SurfaceView implements
		SurfaceHolder.Callback{

	private MyThread myThread;
	private SurfaceHolder holder;
	private float BUTTOM_X = 0;
	private float TOUCH_X;
	private int WINDOW_X;
	private int SPEED = 5;
	private float tabWidth;
	// 记录上一次速度
	private float LASTSPEED = -1;
	// a move that surfaceDestroyed stopped, for surfaceCreated to take up again
	private boolean moveStopped;


	public BottomMoveRectView(Context context, AttributeSet attrs) {

		super(context, attrs);
		holder = getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
		// WINDOW_X is still 0 at this point, so tabWidth stays 0 until setWindowX supplies the
		// real width.
		tabWidth = WINDOW_X/5;
		holder.addCallback(this);
	}

	class MyThread extends Thread {

		private SurfaceHolder holder;
		private float RECT_X;

		private int SPEED;
		private int SLEEP;
		public volatile boolean isRun;

		public MyThread(SurfaceHolder holder, float RECT_X) {
			this.holder = holder;
			this.RECT_X = RECT_X;
		}

		/**
		 * Maps a distance of 1 to 5 tabs to a step of 10 to 50 pixels per frame. Any other value,
		 * such as 0 when the same tab is touched again, leaves the step unchanged.
		 */
		public void setSpeed(int speed) {
			switch (speed) {
			case 1:
				SPEED = 10;
				break;
			case 2:
				SPEED = 20;
				break;
			case 3:
				SPEED = 30;
				break;
			case 4:
				SPEED = 40;
				break;
			case 5:
				SPEED = 50;
				break;
			}
		}

		public void run() {
			Paint p;
			Paint p2;
			while (isRun) {
				Canvas c = null;
				try {
					synchronized (holder) {
						c = holder.lockCanvas();
						c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						p = new Paint();
						p.setColor(Color.rgb(0x22,0xae, 0xe0));
						p2 = new Paint();
						p2.setColor(Color.argb(80, 159, 159, 159));
						// Near the target the step is cut to 4 and then to 1, so the last approach
						// ends exactly on the integer target. For example, from 15 px away the
						// moves are 4 to 11, 4 to 7, then steps of 1.
						if (Math.abs((int) RECT_X - (int) BUTTOM_X) <= 20) {
							if (Math.abs((int) RECT_X - (int) BUTTOM_X) > 10) {
								SPEED = 4;
							} else {
								SPEED = 1;
							}
						}
						if ((int) RECT_X != (int) BUTTOM_X) {
							if ((int) RECT_X < (int) BUTTOM_X) {
								RECT_X = RECT_X + SPEED;
								// The highlight's right edge sits at RECT_X and it is one tab
								// wide: a solid blue strip 3 px tall, with a translucent grey
								// block under it reaching down to y 100.
								c.drawRect(RECT_X - tabWidth, 0, RECT_X, 3, p);
								c.drawRect(RECT_X - tabWidth, 3, RECT_X,100, p2);
								SLEEP = 1;
							} else if ((int) RECT_X > (int) BUTTOM_X) {
								RECT_X = RECT_X - SPEED;
								c.drawRect(RECT_X - tabWidth, 0, RECT_X, 3, p);
								c.drawRect(RECT_X - tabWidth, 3, RECT_X,100, p2);
								SLEEP = 1;
							}
						} else {
							c.drawRect(RECT_X - tabWidth, 0, RECT_X, 3, p);
							c.drawRect(RECT_X - tabWidth, 3, RECT_X,100, p2);
							SLEEP = 100;
							// On arrival the thread ends and the field is cleared, because a
							// finished Thread cannot be started again; the next touch creates a
							// new one. A touch sets its target under the same lock, so a target
							// set meanwhile keeps this thread running.
							synchronized (BottomMoveRectView.this) {
								if ((int) RECT_X == (int) BUTTOM_X && myThread == this) {
									myThread.isRun = false;
									myThread = null;
								}
							}
						}
						// The sleep runs while the holder lock is still held and before the canvas
						// is posted. A 1 ms pause gives a fast slide.
						Thread.sleep(SLEEP);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null)
						holder.unlockCanvasAndPost(c);
				}
			}
		}

	}

	public synchronized boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (myThread == null) {
				// A new thread starts from the previous target, which is where the last slide
				// finished.
				myThread = new MyThread(holder, BUTTOM_X);
				myThread.isRun = true;
			}
			if (!myThread.isAlive()) {
				myThread.start();
			}
			TOUCH_X = event.getX();
			// LASTSPEED holds the old target here, so the distance of this move can be taken once
			// the new target is known.
			LASTSPEED = BUTTOM_X;
			// With tabWidth 100, a touch at x 250 falls in the third tab and sets the target to
			// 300.
			if (TOUCH_X > tabWidth * 4) {
				BUTTOM_X = tabWidth*5;
			} else if (TOUCH_X > tabWidth * 3) {
				BUTTOM_X = tabWidth*4;
			} else if (TOUCH_X > tabWidth * 2) {
				BUTTOM_X = tabWidth*3;
			} else if (TOUCH_X > tabWidth) {
				BUTTOM_X = tabWidth*2;
			} else {
				BUTTOM_X = tabWidth*1;
			}
			LASTSPEED = Math.abs(BUTTOM_X - LASTSPEED);
			// This counts the whole tabs crossed. Moving the target from 100 to 300 gives 2, which
			// setSpeed turns into 20 px per frame.
			SPEED = (int)(LASTSPEED/tabWidth);
			if (myThread != null) {
				myThread.setSpeed(SPEED);
			}

		}
		// The touch is not consumed here; the parent's handling decides the return value.
		return super.onTouchEvent(event);

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public synchronized void surfaceCreated(SurfaceHolder holder) {
		// The stopped move ends at its target on the new surface.
		if (moveStopped) {
			moveStopped = false;
			myThread = new MyThread(holder, BUTTOM_X);
			myThread.isRun = true;
			myThread.start();
		}
	}

	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		// Without a surface lockCanvas gives null, so a running thread would loop for ever.
		if (myThread != null) {
			myThread.isRun = false;
			myThread = null;
			moveStopped = true;
		}
	}
	public void setWindowX(int WINDOW_X)
	{
		this.WINDOW_X = WINDOW_X;
		// Integer division drops any remainder, so a width of 482 gives tabs 96 wide.
		tabWidth = WINDOW_X/5;
	}
}
