/*
 * An ImageView that draws its picture clipped to the largest centred circle. If a border thickness
 * is set, it also strokes a ring on top. The constructor reads thickness and colour from the
 * roundedimageview styleable, and onDraw rebuilds the circular clip path on each draw from the
 * current size.
 */
package com.TelveRix.FT.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.TelveRix.FT.R;

/**
 * 圆形头像，可带边框
 */
public class RoundImageView extends ImageView {

	private int borderThickness;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		// The border colour defaults to opaque white when the attribute is absent.
		borderPaint.setColor(a.getColor(R.styleable.roundedimageview_border_outside_color, 0xFFFFFFFF));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderThickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// save and restore limit the clip to the image drawing, so the border stroke drawn
		// afterwards is not clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderThickness > 0) {
			// A stroke is centred on its path, so shrinking the radius by half the thickness keeps
			// the ring inside the view; for example, a 100px view with a 4px border draws at
			// radius 48.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderThickness / 2f, borderPaint);
		}
	}
}
