package com.galroto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture (as the scale type places it) inside a circle.
 */
public class CircleImageView extends ImageView {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mBitmap;
	private Canvas mCanvas;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int nWidth = getWidth();
		int nHeight = getHeight();
		if (getDrawable() == null || nWidth == 0 || nHeight == 0) {
			return;
		}
		// The picture is drawn off screen as usual, then painted through a circle.
		if (mBitmap == null || mBitmap.getWidth() != nWidth || mBitmap.getHeight() != nHeight) {
			mBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		mBitmap.eraseColor(Color.TRANSPARENT);
		super.onDraw(mCanvas);
		canvas.drawCircle(nWidth / 2.0F, nHeight / 2.0F, Math.min(nWidth, nHeight) / 2.0F, mPaint);
	}
}
