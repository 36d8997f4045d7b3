/*
 * Declares a touch listener that also reports, per pointer, whether it is down and its
 * coordinates, plus pending touch events.
 */
package zh.wang.android.GLlib.framework.impl;

import android.view.View;

import java.util.List;

import zh.wang.android.GLlib.framework.Input;

// The interface that surfaces multi-touch events
public interface TouchHandler extends View.OnTouchListener {
		public boolean isTouchDown(int pointer);

		public int getTouchX(int pointer);

		public int getTouchY(int pointer);

		public List<Input.TouchEvent> getTouchEvents();

}
