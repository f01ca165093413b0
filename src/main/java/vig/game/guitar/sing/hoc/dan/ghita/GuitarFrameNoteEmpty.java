/*
 * Draws a single vertical guide line through the center of an otherwise empty cell. The line width
 * comes from the int constructor, which also sets up the paints; the XML constructors skip that
 * setup.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GuitarFrameNoteEmpty extends FrameLayout{
	/**
	 * Stroke width in pixels. GuitarFrameBeat passes mMaxCol - column, so the lines thin out
	 * toward the right.
	 */
	int _widthline = 2;
	public GuitarFrameNoteEmpty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	public GuitarFrameNoteEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	public GuitarFrameNoteEmpty(Context context, int _wl){
    	this(context, (AttributeSet) null);
    	_widthline = _wl;
    	// A layout skips onDraw unless told otherwise, and this cell has no background.
    	setWillNotDraw(false);
    	paintline.setColor(getResources().getColor(R.color.guitar_line));
    	paintline.setStrokeWidth(_widthline);
    	paintline.setStyle(Paint.Style.FILL);	
    	
    	paintLevel.setColor(getResources().getColor(R.color.guitar_line_level));
    	paintLevel.setStrokeWidth(9);
    	paintLevel.setStyle(Paint.Style.FILL);
	}
	private Paint paintline = new Paint();
	private Paint paintLevel  = new Paint();
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }
	@Override
	protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        // getWidth()/2 is integer division, so an odd width of 41 puts the line at x = 20.
	        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), paintline);
	        
	}
}
