/*
 * Draws one dot for each count that the attached ViewFlow reports and highlights the dot of its
 * current item. ViewFlow calls setViewFlow when the two are linked and onSwitched on every item
 * change, and both calls redraw the view. Colors, radius and spacing come from layout attributes.
 */
package com.zenlazo.daibanbao.bannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlazo.daibanbao.R;

/**
 * 轮播圆点指示器：每张图片一个圆点，当前图片的圆点高亮
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;
	private int currentPosition;
	private float radius;
	private float circleSeparation;
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		mPaintActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
		mPaintInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF));
		// The default of 4 is used as raw pixels, while a value set in the layout is converted to
		// pixels.
		radius = a.getDimension(R.styleable.CircleFlowIndicator_myRadius, 4);
		// The separation runs from one dot's center to the next and defaults to four radii, so 16
		// px when the radius is 4.
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 4 * radius);
		a.recycle();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	/**
	 * 当前高亮的圆点
	 */
	public int getActiveCircle() {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		// The modulo keeps the index within the dot count: position 5 with 2 dots gives dot 1. A
		// count of 0 returns 0 so there is no division by zero.
		return count == 0 ? 0 : currentPosition % count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		// Centers the row of dots. For width 100, 3 dots and separation 16, left is (100 - 32) / 2
		// = 34, so the dots sit at 34, 50 and 66.
		float left = (getWidth() - (count - 1) * circleSeparation) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * circleSeparation, cy, radius,
					i == getActiveCircle() ? mPaintActive : mPaintInactive);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is one diameter plus vertical padding plus 1 px, so radius 4 with no padding
		// asks for 9. The width takes whatever the parent offers.
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
