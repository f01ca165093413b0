/*
 * Draws the background grid of mMaxCol vertical lines, one through the center of each column, over
 * the guitar_background_tran color. Line widths fall from mMaxCol pixels at the left to 1 at the
 * right, matching the guide cells.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GuitarFrameTable extends FrameLayout{
	public GuitarFrameTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint(context);
    }
	public GuitarFrameTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	public GuitarFrameTable(Context context){
    	this(context, (AttributeSet) null);
    	initPaint(context);
    }
	private void initPaint(Context context)
	{
		// paintline[i] gets width i + 1. onDraw reads the array in reverse, so column 0 uses the
		// widest line.
		for(int i = 0; i<paintline.length; i++)
		{
			paintline[i] = new Paint();
			paintline[i].setColor(getResources().getColor(R.color.guitar_line));
			paintline[i].setStrokeWidth(i+1);
			paintline[i].setStyle(Paint.Style.FILL);
		}
		setBackgroundColor(context.getResources().getColor(R.color.guitar_background_tran));
	}
	/**
	 * Field initializers run right after super(), before the constructor bodies call initPaint, so
	 * the array already exists there. It is sized from Common.mMaxCol at that moment.
	 */
	private Paint[] paintline =  new Paint[Common.mMaxCol];
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }
	@Override
	protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        for(int i = 0; i < Common.mMaxCol; i++)
	        	canvas.drawLine(Common.mWidthCell/2+Common.mWidthCell*i, 0, Common.mWidthCell/2+Common.mWidthCell*i, getHeight(), paintline[Common.mMaxCol-1-i]);
	        
	}
}
