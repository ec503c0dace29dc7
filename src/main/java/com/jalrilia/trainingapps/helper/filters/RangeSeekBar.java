package com.jalrilia.trainingapps.helper.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.math.BigDecimal;

import com.jalrilia.trainingapps.helper.R;

/**
 * Horizontal two-thumb range picker over [absoluteMin, absoluteMax]. The selection is stored as
 * fractions from 0 to 1 and is converted back to T on every read.
 */
public class RangeSeekBar<T extends Number> extends ImageView
{
	private final T absoluteMin;
	private final T absoluteMax;
	private final float thumbHalfWidth;
	private final float thumbHalfHeight;

	private final double minDouble;
	private final double maxDouble;
	private final NumberType numberType;

	private final float padding;
	/**
	 * Invariant kept by the normalized setters: 0 <= normalizedMin <= normalizedMax <= 1. The
	 * selection starts at the full range.
	 */
	private double normalizedMin = 0d;
	private double normalizedMax = 1d;

	private int touchSlop;
	private boolean isDragging;
	private float touchDownX;
	/**
	 * Replaced on every ACTION_DOWN before it is used to look up a pointer.
	 */
	private int activePointerId = 255;

	enum Thumb
	{
		MIN, MAX
	}

    public static final int inactiveTrackColor = Color.argb( 255, 0, 0, 0 );
    public static final int activeTrackColor = Color.argb( 255, 0, 0, 0 );
    /**
     * The drawn track is trackHalfHeight tall. For example, a 40 px thumb gives thumbHalfHeight
     * 20, trackHalfHeight 4, and a 4 px track.
     */
    private final float trackHalfHeight;

	private final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
	private final Bitmap thumbNormal = BitmapFactory.decodeResource( getResources(), R.drawable.range_seekbar_thumb );
	private final Bitmap thumbPressed = BitmapFactory.decodeResource( getResources(), R.drawable.range_seekbar_thumb );
	/**
	 * Field initializers run before the constructor body, so the bitmaps and thumbWidth are ready
	 * when the constructor derives the half sizes.
	 */
	private final float thumbWidth = thumbNormal.getWidth();

	// Pin that is currently picked, can be null if none of the pins is pressed
	private Thumb pressedThumb = null;
	// Is notification fired during dragging or after dragging?
	private boolean notifyWhileDragging = false;

	private RangeSeekBar.OnRangeSeekBarChangeListener<T> listener;

	/**
	 * Only the type of absoluteMinValue is inspected. A Number class that NumberType does not list
	 * throws IllegalArgumentException here.
	 */
	public RangeSeekBar( T absoluteMinValue, T absoluteMaxValue, Context context )
	{
		super( context );

		this.absoluteMin = absoluteMinValue;
		this.absoluteMax = absoluteMaxValue;

		thumbHalfWidth = 0.5f * thumbWidth;
		thumbHalfHeight = 0.5f * thumbNormal.getHeight();
		trackHalfHeight = 0.2f * thumbHalfHeight;

		// make RangeSeekBar focusable
		setFocusable( true );
		setFocusableInTouchMode( true );

		ViewConfiguration vc = ViewConfiguration.get( getContext() );
		touchSlop = vc.getScaledTouchSlop();

		// Insetting both ends by half a thumb keeps a thumb at 0 or 1 fully inside the view.
		padding = thumbHalfWidth;

		// calculate min and max
		minDouble = absoluteMinValue.doubleValue();
		maxDouble = absoluteMaxValue.doubleValue();
		// Every value handed out later is boxed as this type, whatever the type of
		// absoluteMaxValue.
		numberType = NumberType.fromNumber( absoluteMinValue );
	}

	/**
	 * Should the widget notify the listener callback while the user is still
	 * dragging a thumb? Default is false.
	 */
	public void setNotifyWhileDragging(boolean flag)
	{
		notifyWhileDragging = flag;
	}

	/**
	 * Returns the absolute minimum value of the range that has been set at
	 * construction time.
	 * @return The absolute minimum value of the range.
	 */
	public T getAbsoluteMinValue()
	{
		return absoluteMin;
	}

	/**
	 * Returns the absolute maximum value of the range that has been set at
	 * construction time.
	 * @return The absolute maximum value of the range.
	 */
	public T getAbsoluteMaxValue()
	{
		return absoluteMax;
	}

	/**
	 * Returns the currently selected min value.
	 * 
	 * @return The currently selected min value.
	 */
	public T getSelectedMinValue()
	{
		return normalizedToValue( normalizedMin );
	}

	/**
	 * Sets the currently selected minimum value. The widget will be invalidated
	 * and redrawn.
	 * 
	 * @param value
	 *            The Number value to set the minimum value to. Will be clamped
	 *            to given absolute minimum/maximum range.
	 */
	public void setSelectedMinValue( T value )
	{
		// in case absoluteMinValue == absoluteMaxValue, avoid division by zero
		// when normalizing.
		if ( 0 == ( maxDouble - minDouble ) )
		{
			setNormalizedMinValue( 0d );
		}
		else
		{
			// Out-of-range values normalize below 0 or above 1 and are clamped. The min can never
			// pass the current max, so when raising both, set the max first. For example, with a
			// range of 10..20 and the max at 15, setting the min to 18 gives 15.
			setNormalizedMinValue( valueToNormalized( value ) );
		}
	}

	/**
	 * Returns the currently selected max value.
	 * 
	 * @return The currently selected max value.
	 */
	public T getSelectedMaxValue()
	{
		return normalizedToValue( normalizedMax );
	}

	/**
	 * Sets the currently selected maximum value. The widget will be invalidated
	 * and redrawn.
	 * 
	 * @param value
	 *            The Number value to set the maximum value to. Will be clamped
	 *            to given absolute minimum/maximum range.
	 */
	public void setSelectedMaxValue( T value )
	{
		// in case absoluteMinValue == absoluteMaxValue, avoid division by zero
		// when normalizing.
		if ( 0 == ( maxDouble - minDouble ) )
		{
			setNormalizedMaxValue( 1d );
		}
		else
		{
			// The max can never drop below the current min, so when lowering both, set the min
			// first.
			setNormalizedMaxValue( valueToNormalized( value ) );
		}
	}

	/**
	 * Registers given listener callback to notify about changed selected
	 * values.
	 * 
	 * @param listener
	 *            The listener to notify about changed selected values.
	 */
	public void setOnRangeSeekBarChangeListener( RangeSeekBar.OnRangeSeekBarChangeListener<T> listener )
	{
		this.listener = listener;
	}

	/**
	 * Handles thumb selection and movement. Notifies listener callback on
	 * certain events.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{

		// Returning false leaves a disabled bar's touches to other views.
		if ( !isEnabled() )
			return false;

		int pointerIndex;

		final int action = event.getAction();
		switch ( action & MotionEvent.ACTION_MASK )
		{

			case MotionEvent.ACTION_DOWN:
				// Remember where the motion event started
				activePointerId = event.getPointerId( event.getPointerCount() - 1 );
				pointerIndex = event.findPointerIndex( activePointerId );
				touchDownX = event.getX( pointerIndex );

				// Check if either of the thumbs has been touched
				float x = touchDownX;
				boolean pressedMin = isThumbHit( x, normalizedMin );
				boolean pressedMax = isThumbHit( x, normalizedMax );

				if ( pressedMin && pressedMax )
				{
					// When the thumbs overlap, a touch in the right half takes MIN and a touch in
					// the left half takes MAX. Two thumbs stacked at the right end can therefore
					// still be pulled apart to the left.
					pressedThumb = x / getWidth() > 0.5f ? Thumb.MIN : Thumb.MAX;
				}
				else if ( pressedMin )
				{
					pressedThumb = Thumb.MIN;
				}
				else if ( pressedMax )
				{
					pressedThumb = Thumb.MAX;
				}
				else
				{
					pressedThumb = null;
				}

				// If neither has been touched, do nothing and return.
				if ( pressedThumb == null )
					return super.onTouchEvent( event );

                // A touch on a thumb starts dragging at once, so the slop check below runs only
                // when a thumb is held but dragging has not started.
                setPressed(true);
                invalidate();
                isDragging = true;

				// Start dragging
				moveThumb( event );

				// Keeps a scrolling parent from taking over the horizontal drag.
				disallowParentIntercept();
				break;

			case MotionEvent.ACTION_MOVE:
				if ( pressedThumb != null )
				{
					if ( isDragging )
					{
						moveThumb( event );
					}
					else
					{
						// Scroll to follow the motion event
						pointerIndex = event.findPointerIndex( activePointerId );
						float moveX = event.getX( pointerIndex );

						// Calculate the distance moved
						final float dx = moveX - touchDownX;

						// Check if the move x value is past the slop
						if ( Math.abs( dx ) > touchSlop )
						{
                            setPressed(true);
                            invalidate();
                            isDragging = true;

							// Start dragging
							moveThumb( event );
							disallowParentIntercept();
						}
					}

					// Fires on every move while a thumb is held, even before the slop is passed.
					if ( notifyWhileDragging && listener != null )
					{
						listener.onValuesChanging( getSelectedMinValue(), getSelectedMaxValue() );
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				if ( isDragging )
				{
					// In both branches the held thumb jumps to where the finger lifted.
					moveThumb( event );
					isDragging = false;
					setPressed(false);
				}
				else
				{
					// Touch up when we never crossed the touch slop threshold
					// should be interpreted as a tap-seek to that location.
					isDragging = true;
					moveThumb( event );
					isDragging = false;
				}

				// Cleared so the next draw shows both thumbs unpressed.
				pressedThumb = null;
				invalidate();
				// Every ACTION_UP this view receives reports once more as changing, then as
				// changed.
				if ( listener != null )
				{
                    listener.onValuesChanging(getSelectedMinValue(), getSelectedMaxValue());
					listener.onValuesChanged( getSelectedMinValue(), getSelectedMaxValue() );
				}
				break;

			// The newest pointer takes over the drag. touchDownX is reset so the slop is measured
			// from that pointer.
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				final int index = event.getPointerCount() - 1;
				touchDownX = event.getX( index );
				activePointerId = event.getPointerId( index );
				invalidate();
			}
				break;

			case MotionEvent.ACTION_POINTER_UP:
			{
				// Index of the lifted pointer, taken from the action bits.
				final int index = ( event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId( index );
				if ( pointerId == activePointerId )
				{
					// When the active pointer lifts, control passes to whichever of the first two
					// pointers remains.
					final int newPointerIndex = index == 0 ? 1 : 0;
					touchDownX = event.getX( newPointerIndex );
					activePointerId = event.getPointerId( newPointerIndex );
				}
				invalidate();
			}
				break;

			// Cancelling keeps the selection where the last move left it and notifies no listener.
			case MotionEvent.ACTION_CANCEL:
				if ( isDragging )
				{
					isDragging = false;
                    setPressed(false);
				}
				invalidate();
				break;
		}
		return true;
	}

	/**
	 * With no thumb pressed, nothing moves.
	 */
	private final void moveThumb( MotionEvent event )
	{
		final int pointerIndex = event.findPointerIndex( activePointerId );
		final float x = event.getX( pointerIndex );

		// Move the pressed thumb to the new x-position.
		if ( Thumb.MIN.equals( pressedThumb ) )
		{
			setNormalizedMinValue( pixelToNormalized( x ) );
		}
		else if ( Thumb.MAX.equals( pressedThumb ) )
		{
			setNormalizedMaxValue( pixelToNormalized( x ) );
		}
	}

	/**
	 * Tries to make the parent view not intercept the touch events
	 */
	private void disallowParentIntercept()
	{
		if ( getParent() != null )
		{
			getParent().requestDisallowInterceptTouchEvent( true );
		}
	}

	@Override
	protected synchronized void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// 200 px is used only when the parent leaves the width unspecified.
		int width = 200;
		if ( MeasureSpec.getMode( widthMeasureSpec ) != MeasureSpec.UNSPECIFIED )
		{
			width = MeasureSpec.getSize( widthMeasureSpec );
		}

		int height = thumbNormal.getHeight();
		if ( MeasureSpec.getMode( heightMeasureSpec ) != MeasureSpec.UNSPECIFIED )
		{
			// The height is the thumb height, shrunk if the parent offers less.
			height = Math.min( height, MeasureSpec.getSize( heightMeasureSpec ) );
		}

		setMeasuredDimension( width, height );
	}

	@Override
	protected synchronized void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		// Full track, inset by padding at both ends and centred vertically.
		RectF rect = new RectF( padding, ( getHeight() - trackHalfHeight ) * 0.5f, getWidth() - padding, ( getHeight() + trackHalfHeight ) * 0.5f );

		paint.setStyle( Paint.Style.FILL );
		paint.setColor( inactiveTrackColor );
		paint.setAntiAlias( true );
		canvas.drawRect( rect, paint );

		// The same rectangle is reused, narrowed to the span between the thumbs.
		rect.left = normalizedToPixel( normalizedMin );
		rect.right = normalizedToPixel( normalizedMax );

		paint.setColor( activeTrackColor );
		canvas.drawRect( rect, paint );

		// Thumbs are drawn after the track so they sit on top. When the thumbs overlap, MAX is
		// drawn over MIN.
		drawThumb( normalizedToPixel( normalizedMin ), Thumb.MIN.equals( pressedThumb ), canvas );
		drawThumb( normalizedToPixel( normalizedMax ), Thumb.MAX.equals( pressedThumb ), canvas );
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		final Bundle bundle = new Bundle();
		// Fractions are saved rather than values, so restoring them only makes sense with the same
		// absolute range.
		bundle.putParcelable( "SUPER", super.onSaveInstanceState() );
		bundle.putDouble( "MIN", normalizedMin );
		bundle.putDouble( "MAX", normalizedMax );
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState( Parcelable parcel )
	{
		// Expects the Bundle built by onSaveInstanceState. The fields are assigned directly,
		// without clamping or invalidate().
		final Bundle bundle = (Bundle) parcel;
		super.onRestoreInstanceState( bundle.getParcelable( "SUPER" ) );
		normalizedMin = bundle.getDouble( "MIN" );
		normalizedMax = bundle.getDouble( "MAX" );
	}

	/**
	 * Draws the thumb image on canvas.
	 */
	private void drawThumb( float screenX, boolean pressed, Canvas canvas )
	{
        // Centres the bitmap on screenX and on the view's vertical middle.
        canvas.drawBitmap(pressed ? thumbPressed : thumbNormal, screenX - thumbHalfWidth, 0.5f * getHeight() - thumbHalfHeight, paint);
    }

	/**
	 * Decides which (if any) thumb is touched by the given x-coordinate.
	 * 
	 * @param x
	 *            The x-coordinate of a touch event in screen space.
	 * @param normalizedThumbValue
	 *            The normalized value of the thumb to test for a touch event.
	 * @return True if the thumb was touched, false otherwise.
	 */
	private boolean isThumbHit( float x, double normalizedThumbValue )
	{
		// Only the x distance counts: within half a thumb width of its centre is a hit, at any
		// height.
		return Math.abs( x - normalizedToPixel( normalizedThumbValue ) ) <= thumbHalfWidth;
	}

	/**
	 * Sets normalized min value to value so that 0 <= value <= normalized max
	 * value <= 1. The View will get invalidated when calling this method.
	 * 
	 * @param value
	 *            The new normalized min value to set.
	 */
	public void setNormalizedMinValue( double value )
	{
		// First capped at normalizedMax, then kept in [0, 1]. For example, 1.3 with a max of 0.8
		// gives 0.8, and -0.2 gives 0.
		normalizedMin = Math.max( 0d, Math.min( 1d, Math.min( value, normalizedMax ) ) );
		invalidate();
	}

	/**
	 * Sets normalized max value to value so that 0 <= normalized min value <=
	 * value <= 1. The View will get invalidated when calling this method.
	 * 
	 * @param value
	 *            The new normalized max value to set.
	 */
	public void setNormalizedMaxValue( double value )
	{
		// First raised to normalizedMin, then kept in [0, 1].
		normalizedMax = Math.max( 0d, Math.min( 1d, Math.max( value, normalizedMin ) ) );
		invalidate();
	}

	/**
	 * Converts a normalized value to a Number object in the value space between
	 * absolute minimum and maximum.
	 */
	@SuppressWarnings( "unchecked" )
	private T normalizedToValue( double normalized )
	{
		// Linear interpolation. With a range of 10..20, 0.25 gives 12.5, which an INTEGER bar
		// returns as 12 because the cast drops the fraction.
		double v = minDouble + normalized * ( maxDouble - minDouble );
		switch ( numberType )
		{
			case LONG:
				return (T) new Long( (long) v );
			case DOUBLE:
				return (T) new Double( v );
			case INTEGER:
				return (T) new Integer( (int) v );
			case FLOAT:
				return (T) new Float( v );
			case SHORT:
				return (T) new Short( (short) v );
			case BYTE:
				return (T) new Byte( (byte) v );
			case BIG_DECIMAL:
				return (T) new BigDecimal( v );
		}
		// Every constant returns above, so this is reached by no listed type.
		throw new InstantiationError( "can't convert " + numberType + " to a Number object" );
	}

	/**
	 * Converts the given Number value to a normalized double.
	 * 
	 * @param value
	 *            The Number value to normalize.
	 * @return The normalized double.
	 */
	private double valueToNormalized( T value )
	{
		if ( 0 == ( maxDouble - minDouble ) )
		{
			return 0d;
		}
		// With a range of 10..20, 15 gives 0.5. Values outside the range give results below 0 or
		// above 1, which the setters clamp.
		return ( value.doubleValue() - minDouble ) / ( maxDouble - minDouble );
	}

	/**
	 * Converts a normalized value into screen space.
	 * 
	 */
	private float normalizedToPixel( double normalized )
	{
		// With a width of 300 and padding of 20, 0 gives 20, 0.5 gives 150 and 1 gives 280.
		return (float) ( padding + normalized * ( ( getWidth() ) - 2 * padding ) );
	}

	/**
	 * Converts screen space x-coordinates into normalized values.
	 * 
	 * @param screenCoord
	 *            The x-coordinate in screen space to convert.
	 * @return The normalized value.
	 */
	private double pixelToNormalized( float screenCoord )
	{
		int width = getWidth();
		// Covers a zero width before layout and views narrower than two paddings.
		if ( width <= 2 * padding )
		{
			// prevent division by zero, simply return 0.
			return 0d;
		}
		else
		{
			// Inverse of normalizedToPixel: with a width of 300 and padding of 20, x = 150 gives
			// 130 / 260 = 0.5. Touches beyond the track ends are clamped to 0 or 1.
			double result = ( screenCoord - padding ) / ( width - 2 * padding );
			return Math.min( 1d, Math.max( 0d, result ) );
		}
	}

	/**
	 * Callback notified about changes of the selected values.
	 */
	public static interface OnRangeSeekBarChangeListener<T>
	{
		void onValuesChanging( T minValue, T maxValue );
		void onValuesChanged( T minValue, T maxValue );
	}


	enum NumberType
	{
		LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

		/**
		 * Matches the listed classes only. A null value fails every test and then throws
		 * NullPointerException when the message is built.
		 */
		public static <E extends Number> NumberType fromNumber( E value )
		{
			if ( value instanceof Long )
			{
				return LONG;
			}
			if ( value instanceof Double )
			{
				return DOUBLE;
			}
			if ( value instanceof Integer )
			{
				return INTEGER;
			}
			if ( value instanceof Float )
			{
				return FLOAT;
			}
			if ( value instanceof Short )
			{
				return SHORT;
			}
			if ( value instanceof Byte )
			{
				return BYTE;
			}
			else if ( value instanceof BigDecimal )
			{
				return BIG_DECIMAL;
			}
			throw new IllegalArgumentException( "Number class '" + value.getClass().getName() + "' is not supported" );
		}
	}
}
