package nba.MBlock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Frees a finished screen's views: drops each view's drawables and empties its view groups, so
 * the bitmaps behind them can be collected.
 */
public class RecycleUtils {
	/**
	 * Drops the root's background before recursing, and recurses before emptying a group, since
	 * removeAllViews would leave the children out of reach. A null root does nothing.
	 */
	public static void recursiveRecycle(View root) {
		if (root == null) return;
		root.setBackgroundDrawable(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
			// An AdapterView cannot remove its children.
			if (!(root instanceof AdapterView)) group.removeAllViews();
		}
		if (root instanceof ImageView) ((ImageView) root).setImageDrawable(null);
	}
}
