/**
 * Maps a value to a response that is zero inside a band and approaches one outside it. The setters
 * act only while FilterBase.mode is zero and the change is at least 0.01; they raise values below
 * 0.5 to 0.5 and set changed. The edges stay half a unit either side of the center, and the width
 * only scales the curve.
 */
public class AdaptiveFilter
extends FilterBase {
    protected float center = 60.0f;
    protected float width = 4.0f;
    protected float lowerEdge = 59.5f;
    protected float upperEdge = 60.5f;

    public AdaptiveFilter() {
        this.setCenter(60.0f);
        this.setWidth(3.0f);
    }

    public void  setCenter(float newCenter) {
        float delta = Math.abs(newCenter - this.center);
        if (FilterBase.mode != 0) return;
        if (delta < 0.01f) {
            return;
        }
        this.center = newCenter;
        this.center = Math.max(0.5f, this.center);
        this.lowerEdge = this.center - 0.5f;
        this.upperEdge = this.center + 0.5f;
        changed = true;
    }

    public void  setWidth(float newWidth) {
        float delta = Math.abs(newWidth - this.width);
        if (FilterBase.mode != 0) return;
        if (delta < 0.01f) {
            return;
        }
        this.width = newWidth;
        this.width = Math.max(0.5f, this.width);
        changed = true;
    }

    // zero inside the band, rising towards one outside it
    @Override
    public float response(float value) {
        int guard = FilterBase.mode;
        float result = 0.0f;
        boolean belowLower;
        if (guard == 0) {
            if (value >= this.upperEdge) {
                // With width 3 and upper edge 60.5, the value 62 gives ratio 1 and response 0.5.
                float ratio = 2.0f * Math.abs(value - this.upperEdge) / this.width;
                result = ratio * ratio / (1.0f + ratio * ratio);
            }
            belowLower = value <= this.lowerEdge;
        } else {
            // With a nonzero mode only the lower-edge formula is used, for every value not above
            // the upper edge.
            belowLower = !(value > this.upperEdge);
        }
        if (belowLower) {
            float ratio = 2.0f * Math.abs(this.lowerEdge - value) / this.width;
            result = ratio * ratio / (1.0f + ratio * ratio);
        }
        return result;
    }
}
