/*
 * Keeps the text of a single-line TextView within its width by lowering the text size one pixel at
 * a time from the size it had when built. Both a text change and a width change call refitText.
 * refitText measures on a copy of the view's paint, so trial sizes never touch the view until the
 * chosen size is set.
 */
package vig.game.guitar.sing.hoc.dan.ghita;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text size until the text fits its width.
 */
public class FontFitTextView extends TextView {
	private static final float MIN_TEXT_SIZE = 8;

	private float maxTextSize;

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		maxTextSize = getTextSize();
	}

	private void refitText(String text, int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so nothing is fitted until onSizeChanged supplies a real
		// width.
		if (available <= 0) {
			return;
		}
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// Stops at MIN_TEXT_SIZE (8 px) even if the text still overflows.
		while (size > MIN_TEXT_SIZE && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A change of height alone leaves the size as it is, since only the width limits one line
		// of text.
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
}
