/*
 * Shows a double range from rangeStart to rangeEnd, inside minValue to maxValue, on a scrollbar
 * whose model always runs from 0 to 10000. setRange turns the range into a scrollbar position and
 * extent, and adjustmentValueChanged turns the position back into a new start and end, which it
 * reports to a weakly held RangeChangeListener. The idle flag blocks that report while setRange or
 * reset change the model from code. When the range covers the whole span, the bar is reset and
 * disabled.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.lang.ref.WeakReference;

import javax.swing.JScrollBar;

public class RangeScrollBar extends JScrollBar implements AdjustmentListener
{
    
    protected int orientationFlag;
    /**
     * True while code is changing the model, or when there is nothing to scroll; adjustment events
     * are ignored in that state.
     */
    public boolean idle = true;
    protected double minValue = 0.0;
    protected double maxValue = 110.0;
    protected double rangeStart = 0;
    protected double rangeEnd = 110.0;
    /**
     * A weak reference, so the bar does not keep the listener alive; reports stop once the
     * listener has been collected.
     */
    protected WeakReference<RangeChangeListener> listenerRef;

    public RangeScrollBar(int orientationFlag_i, RangeChangeListener rangeListener_i)
    {
        super(orientationFlag_i);
        do
        {
            try
            {
                // Storing the listener, listening to itself and starting disabled all happen only
                // when MouseEvent2.state is 0.
                if ( MouseEvent2.state == 0 ) {
                    try {
                        if (rangeListener_i != null)
                            this.listenerRef = new WeakReference<RangeChangeListener>(rangeListener_i);
                    } catch (Exception ex) {
                        throw ex;
                    }
                    this.addAdjustmentListener(this);
                    this.setEnabled(false);
                    break;
                }
            }
            catch ( Exception e ) { ErrorLog.log( e ); }
        }while ( false );
    }
    
    @Override
    public void adjustmentValueChanged( AdjustmentEvent event )
    {
        do
        {
            try
            {
                if ( idle ) {
                    break;
                }
                double extAreaPixels = getVisibleAmount( );
                if ( extAreaPixels > 99998 ) {
                    reset();
                    break;
                }
                // the scrollbar works on a fixed 0..10000 model scale
                double maxMinusMin_this = maxValue - minValue;
                double percentageSegmentWidth = extAreaPixels * maxMinusMin_this;
                double segmentHeightPerPercentOfContainer = percentageSegmentWidth / 10000;
                // Data units per scrollbar position: the hidden part of the span divided by the
                // positions the thumb can move through. Example: min 0, max 110 and a range width
                // of 11 give extent 1000 and yBase 99 / 9000 = 0.011; value 4000 then gives start
                // 44 and end 44 + 11 = 55. This relies on the stored range width matching the
                // extent that setRange set.
                double yBase = ( maxValue - minValue - ( rangeEnd - rangeStart ) ) / ( 10000 - extAreaPixels );
                double frontedgePtExtent = getValue( );
                double newStart = frontedgePtExtent * yBase + minValue;
                double newEnd = newStart + segmentHeightPerPercentOfContainer;
                if ( listenerRef == null ) {
                    break;
                }
                RangeChangeListener rangeListener_this = listenerRef.get( );
                if ( rangeListener_this == null ) {
                    break;
                }
                rangeListener_this.rangeChanged( this, getOrientation( ),
                                                 newStart, newEnd );
            }
            catch ( Exception e ) { ErrorLog.log( e ); }
        } while ( false );
    }
    
    /**
     * The full extent of 0 to 10000 with the bar disabled means nothing is left to scroll.
     */
    public void reset()
    {
        do
        {
            try
            {
                // Set before setValues so that the adjustment event this fires is skipped and not
                // reported as a user scroll.
                idle = true;
                this.setValues( 0, 10000, 0, 10000 );
                this.setEnabled( false );
            }
            catch ( Exception e ) { ErrorLog.log( e ); }
        } while ( false );
    }
    
    public void setRange( double minValue_i, double maxValue_i, double startValue_i, double endValue_i )
    {
        do
        {
            try
            {
                // Keeps the adjustment event fired by setValues below from reaching the listener;
                // it is cleared only after the model is set.
                idle = true;
                // Clamps the requested range to the bounds before storing it.
                double clampedStart = Math.max( startValue_i, minValue_i );
                double clampedEnd = Math.min( endValue_i, maxValue_i );
                minValue = minValue_i;
                maxValue = maxValue_i;
                rangeStart = clampedStart;
                rangeEnd = clampedEnd;
                // A range that covers the whole span leaves nothing to scroll; resetting here also
                // avoids dividing by zero in scale just below.
                if ( MouseEvent2.state == 0 && clampedEnd - clampedStart >= maxValue_i - minValue_i ) {
                    reset( );
                    break;
                }
                double fullSpan = maxValue - minValue;
                // Example: min 0, max 110 and range 44 to 55 give extent 10000 * 11 / 110 = 1000,
                // scale 9000 / 99 and position 44 * 9000 / 99 = 4000.
                double extent = 10000 * ( clampedEnd - clampedStart ) / fullSpan;
                double scale = ( 10000 - extent ) / ( maxValue - minValue
                        - ( clampedEnd - clampedStart ) );
                double position = scale * clampedStart + 0 - scale * minValue;
                // Position and extent are cut to int, so the reported range can differ slightly
                // from the one that was set.
                this.setValues( (int) position, (int) extent,
                        0, 10000 );
                if ( MouseEvent2.state == 0 && !this.isEnabled( ) ) this.setEnabled( true );
                idle = false;
            }
            catch ( Exception e ) {
                ErrorLog.log( e );
                // After a failure the bar is disabled and idle stays true, so later events are
                // ignored.
                this.setEnabled( false );
            }
        } while(false);
    }
}
