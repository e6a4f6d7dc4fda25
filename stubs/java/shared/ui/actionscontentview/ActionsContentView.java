/*
 * Stand-in for the ActionsContentView library (a sliding actions/content layout, not served by
 * any registry). Its first child is the actions panel and its second the content panel; the
 * stand-in shows one of them at a time instead of sliding.
 */
package shared.ui.actionscontentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ActionsContentView extends FrameLayout {

	private int spacingWidth;
	private int fadeType;

	public ActionsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSpacingWidth(int width) {
		spacingWidth = width;
	}

	public void setFadeType(int type) {
		fadeType = type;
	}

	/** Shows the actions panel. */
	public void showActions() {
		show(0);
	}

	/** Shows the content panel. */
	public void showContent() {
		show(1);
	}

	private void show(int panel) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == panel ? View.VISIBLE : View.GONE);
		}
	}
}
