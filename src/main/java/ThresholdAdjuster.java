/** Adjusts the view range: whether it is used, its start and its end, applied when changed. */
public class ThresholdAdjuster extends FormRangeRow implements Observer {

    protected final AppContext2 app = AppContext2.getInstance();

    public ThresholdAdjuster() {
        super(null, null);
        // An enabled range goes in through setValues; a disabled one only through
        // setDisplayValues, so the stored bounds still show.
        if (app.isRangeEnabled()) {
            setValues(app.getRangeStart(), app.getRangeEnd());
        } else {
            setDisplayValues(app.getRangeStart(), app.getRangeEnd());
        }
        getListener().addObserver(this);
    }

    @Override
    public void onChange(Object sender, Object arg) {
        // Every change writes back all three values, then applySettings makes them take effect.
        app.setRangeEnabled(isChecked());
        app.setRangeStart(getLowValue());
        app.setRangeEnd(getHighValue());
        app.applySettings();
    }
}
