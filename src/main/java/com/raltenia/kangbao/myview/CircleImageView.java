/*
 * Draws the view's drawable as a circle. onDraw turns the drawable into a bitmap and scales it to
 * cover the largest circle that fits the view. It then paints it through a BitmapShader and
 * strokes a border ring whose width and colour come from XML. The paints and the matrix are fields
 * reused across draws.
 */
package com.raltenia.kangbao.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pribefen.yby.R;

/**
 * 圆形头像：图片裁成圆形，外加一圈边框（border_width / border_color）
 */
public class CircleImageView extends ImageView {

	private int borderWidth = 0;
	private int borderColor = Color.WHITE;

	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read once at construction; the TypedArray has to be recycled after use,
		// which the lines below do.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		// Stroke style makes the border paint draw only the ring, leaving the image inside it
		// visible.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		// With no drawable or before layout, ImageView's normal drawing is used, so no size of
		// zero reaches the scale division below.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half of the smaller side, so the circle fits; a 200x120 view gives centre (100, 60) and
		// radius 60.
		float radius = Math.min(cx, cy);

		// Scale the bitmap to fill the circle (center crop).
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		// Example: radius 60 and a 300x200 bitmap give scale max(0.4, 0.6) = 0.6, so the image is
		// 180x120, then translated by (10, 0) so its centre lands on (100, 60).
		matrix.reset();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		// CLAMP repeats edge pixels, but with center crop the circle lies inside the scaled
		// bitmap, so those edges are not reached.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		// The image radius shrinks by the full border width, so the ring drawn next sits just
		// outside the image without overlapping it.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);

		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centred on its path, so radius minus half the width puts the ring
			// between radius - borderWidth and radius, inside the view.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	// Drawable as a bitmap (drawn into one if it is not a BitmapDrawable).
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size, such as a ColorDrawable that reports -1, is drawn
		// at the view's size and at least 1 pixel, because createBitmap rejects a size of zero.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
		// Such drawables get a new bitmap on every draw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
