public interface ViewCallbacks  {
    public void setValue(double v);
    public void setTitle(String v);
    public void setHint(String v);
    public void setSubtitle(String v);
    public void setCaption(String v);

    public void apply();
}
