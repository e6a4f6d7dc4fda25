/*
 * Custom View that draws either a rounded rectangle or a circle as a button, with centered text
 * and optional icons. The two-argument constructor reads every style attribute and then decodes
 * both icon bitmaps once. onDraw builds new Paints on each call and only reads the fields. With
 * the one-argument constructor both icon flags stay false, so no bitmap is drawn.
 */
package com.TelveRix.FT.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.TelveRix.FT.R;

/** 
 * 圆角按钮 
 * 
 *
 */
public class RoundButton extends View  {
    /** 
     * 背景颜色（默认：#F5F5F5) 
     */  
    private int backgroundColor = Color.parseColor("#F5F5F5");
    /** 
     * 按钮名称（默认为空：“”） 
     */  
    private String text = "";
    /** 
     * 字体颜色（默认：#F5F5F5） 
     */  
    private int textColor = Color.parseColor("#F5F5F5");
    /** 
     * 字体大小（默认：18） 
     */  
    private float textSize = 18;
    /** 
     * 是否空心（默认：否） 
     */  
    private boolean isHollow = false;
    /** 
     * 是否是圆角矩形（默认：否（圆形）） 
     */  
    private boolean isRoundedRectangle = false;
    /** 
     * 圆角矩形中图标距离右边框的距离（默认：50） 
     */  
    private int RoundRight = 50;
    /** 
     * 圆角矩形半径（默认 ：50） 
     */  
    private int cornerRadius = 50;
    /** 
     * 是否带图标（默认：否) 
     */  
    private boolean isIcon = false;
    /** 
     * 是否带左边图标（默认:否） 
     */  
    private boolean isLiftIcon = false;
    /** 
     * 左边图标距离左边边框的距离（默认：50) 
     */  
    private int RoundLift = 50;
    /** 
     * 图标的资源ID 
     */  
    private int icon;
    /** 
     * 左边图标的资源ID 
     */  
    private int liftIcon;
	/* 主图标 */
	private Bitmap bitmap;
	/* 左边的icon */
	private Bitmap liftBitmap;

	public RoundButton(final Context context) {
		super(context);
	}

	public RoundButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// 读取自定义属性
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundButton);
		this.backgroundColor = ta.getColor(R.styleable.RoundButton_backgroundColor, Color.parseColor("#F5F5F5"));
		this.isHollow = ta.getBoolean(R.styleable.RoundButton_isHollow, false);
		// Both icons fall back to ic_launcher and are decoded below even when their flag is false.
		this.icon = ta.getResourceId(R.styleable.RoundButton_icon, R.drawable.ic_launcher);
		// A missing text attribute keeps the empty default, so onDraw can still measure it.
		if (ta.getString(R.styleable.RoundButton_text) != null) {// 判断是否为空
			this.text = ta.getString(R.styleable.RoundButton_text);
		}
		this.textColor = ta.getColor(R.styleable.RoundButton_textColor, Color.parseColor("#F5F5F5"));
		this.textSize = ta.getDimension(R.styleable.RoundButton_textSize, 18);
		this.isRoundedRectangle = ta.getBoolean(R.styleable.RoundButton_isRoundedRectangle, false);
		// RoundRight, cornerRadius and RoundLift are read as plain integers and used as pixels
		// without density scaling.
		this.RoundRight = ta.getInt(R.styleable.RoundButton_RoundRight, 50);
		this.cornerRadius = ta.getInt(R.styleable.RoundButton_cornerRadius, 50);
		this.isIcon = ta.getBoolean(R.styleable.RoundButton_isIcon, false);
		this.liftIcon = ta.getResourceId(R.styleable.RoundButton_liftIcon, R.drawable.ic_launcher);
		this.isLiftIcon = ta.getBoolean(R.styleable.RoundButton_isLiftIcon, false);
		this.RoundLift = ta.getInt(R.styleable.RoundButton_RoundLift, 50);
		// Recycle only after the last attribute is read.
		ta.recycle();

		this.bitmap = BitmapFactory.decodeResource(getResources(), this.icon);

		this.liftBitmap = BitmapFactory.decodeResource(getResources(), this.liftIcon);
	}

    @Override
	protected void onDraw(final Canvas canvas) {

		// 按钮的颜色
        final Paint paint = new Paint();
		paint.setColor(this.backgroundColor);
		paint.setAntiAlias(true);// 抗锯齿
		// Stroke width only matters when the hollow style is set.
		paint.setStrokeWidth(2);// 圆形空心的厚度值

		// 字体的颜色
        final Paint textPaint = new Paint();
		textPaint.setColor(this.textColor);
		textPaint.setTextSize(this.textSize);// 字体大小
		textPaint.setAntiAlias(true);// 抗锯齿
		textPaint.setTextAlign(Paint.Align.CENTER);

		Rect rect = new Rect();// 文字的边界
		textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        final float strheight = rect.height();

		/* 如果是圆角矩形 */
		if (this.isRoundedRectangle) {
            final float width = getWidth();
            final float height = getHeight();
            // Inset by 2 px so the 2 px stroke, which is centered on the path, is not clipped at
            // the view edge.
            final RectF rectF = new RectF(2, 2, width - 2, height - 2);
			// Hollow applies only here; the circle branch always fills.
			if (this.isHollow) {
				paint.setStyle(Paint.Style.STROKE);// 空心
			}
			canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, paint);
			// The baseline centers the text bounds vertically: height 100 and text height 20 give
			// 40 + 20 - 1 = 59.
			canvas.drawText(this.text, width / 2, ((height - strheight) / 2) + strheight - 1, textPaint);
			if (this.isIcon) {// 判断是否需要图标
				// Right icon x = width - icon width - RoundRight, e.g. 300 - 48 - 50 = 202.
				canvas.drawBitmap(this.bitmap, width - this.bitmap.getWidth()
                        - (this.RoundRight),
                        (height - this.bitmap.getHeight()) / 2, paint);
			}

			if (this.isLiftIcon) {// 判断是否需要图标（左边）
				canvas.drawBitmap(this.liftBitmap, this.RoundLift,
						(height - this.liftBitmap.getHeight()) / 2, paint);
			}
		} else {
            // 如果是圆形的按钮
            final float width = getWidth();
            final float height = getHeight();
			// The circle fills the top width-by-width square: width 100 gives center (50, 50) and
			// radius 40.
			canvas.drawCircle(width / 2, width / 2, (width / 2) - 10, paint);
			if (this.isIcon) {// 判断是否需要图标
				// y reduces to (width - icon height) / 2, which centers the icon in the circle;
				// width 100, height 160 and icon 40 give 60 - 30 = 30.
				canvas.drawBitmap(this.bitmap, (width - this.bitmap.getWidth()) / 2,
						((height - this.bitmap.getHeight()) / 2)
								- ((height - width) / 2), paint);
			}
			// The label baseline sits below the circle at width + text height, so the view must be
			// taller than that for the label to show.
			canvas.drawText(this.text, width / 2, width + strheight, textPaint);

		}
	}
}
