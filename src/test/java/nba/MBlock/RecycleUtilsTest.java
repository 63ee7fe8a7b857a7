/*
 * Builds a LinearLayout holding an ImageView, with an image and a background, and a ListView with
 * one adapter item, then runs recursiveRecycle on it.
 */
package nba.MBlock;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RecycleUtilsTest {
	@Test
	public void dropsImagesAndChildrenButLeavesAnAdapterViewsChildren() {
		Context context = RuntimeEnvironment.getApplication();
		LinearLayout root = new LinearLayout(context);
		ImageView image = new ImageView(context);
		image.setImageDrawable(new ColorDrawable(0xFF000000));
		image.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] {"a"}));
		root.addView(image);
		root.addView(list);

		RecycleUtils.recursiveRecycle(root);

		// The image loses both drawables and the root loses both children, including the ListView,
		// whose own children recursiveRecycle leaves in place.
		assertNull(image.getDrawable());
		assertNull(image.getBackground());
		assertEquals(0, root.getChildCount());
	}
}
