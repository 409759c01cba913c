public abstract interface Lifecycle
{
  public abstract void start();
  
  public abstract void stop();
  
  public abstract boolean isActive();
  
  public abstract void refresh();
  
  public abstract ActionDispatcher getState();
}
