/*
 * A square cell of size mRadiusCircle showing one black circle background, built by the
 * context-and-index constructor. Its touch handler consumes every event it receives and only logs
 * up, pointer-up and cancel actions with the view id. Drag events are logged and refused.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GuitarFrameNotePlay extends FrameLayout{
	Context ct; 
	int index  = 0;
	
	public GuitarFrameNotePlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // ct is set by both two-argument constructors. The three-argument constructor leaves it
        // null.
        ct = context;
    }
	public GuitarFrameNotePlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	public GuitarFrameNotePlay(Context context, int _id){
    	this(context, (AttributeSet) null);
    	ct = context;
    	index = _id;
		CreateView();
	}
	private void CreateView()
	{
		FrameLayout.LayoutParams lptvelement = new FrameLayout.LayoutParams(Common.mRadiusCircle, Common.mRadiusCircle);
		TextView tvelement = new TextView(ct);
		
		tvelement.setBackgroundResource(R.drawable.background_element_black);
		addView(tvelement,lptvelement);
	}
	
	@Override
	public boolean onDragEvent(DragEvent event) {
		// Returning false refuses the drag, so no further events of that drag operation are
		// delivered here.
		Common.Log("Drag" + getId(), event.getAction());
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int pointerIndex = event.getActionIndex();
		final int pointerId = event.getPointerId(pointerIndex);
		final int maskedAction = event.getActionMasked();

	    switch (maskedAction) {

	    case MotionEvent.ACTION_POINTER_DOWN:
	    // The true return below consumes the down event, which keeps the rest of the gesture
	    // coming to this view.
	    case MotionEvent.ACTION_DOWN:
	    	break;
	    case MotionEvent.ACTION_MOVE:
	        final int pointerCount = event.getPointerCount();
	        for (int i = 0; i < pointerCount; i++) {
	        	
	        }
	        break;
	    case MotionEvent.ACTION_UP:
	        Common.Log("Up"+  getId(), event.getAction());
	        break;
	    case MotionEvent.ACTION_POINTER_UP:
	    case MotionEvent.ACTION_CANCEL:
	        Common.Log("Up"+  getId(), event.getAction());
	        break;
	    }
	       
	    return true;
	   
	}

}
