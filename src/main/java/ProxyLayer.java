/**
 * Adapts a LayerRenderer to the ChannelTask lifecycle: execute forwards to the renderer's update,
 * and draw passes the task's position, size, alpha and scale to render. Both log any failure and
 * then rethrow it.
 */
public class ProxyLayer extends ChannelTask {

    protected LayerRenderer delegate;

    public ProxyLayer(LayerRenderer layer) {
        try {
            delegate = layer;
        } catch (Exception throwable) {
            ErrorLog.log(throwable);
        }
    }

    @Override
    public void execute() throws Exception {
        try {
            delegate.update();
        } catch (Exception throwable) {
            ErrorLog.log(throwable);
            throw throwable;
        }
    }

    @Override
    public void draw() throws Exception {
        // A negative alpha skips rendering unless forceDraw is set.
        if (!forceDraw) {
            if (alpha < 0.0f)
                return;
        }

        try {
            delegate.render(left, top, width, height, alpha, (float) scale);
        } catch (Exception throwable) {
            ErrorLog.log(throwable);
            throw throwable;
        }
    }
}
