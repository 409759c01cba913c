/**
 * A single callback that receives an untyped event object.
 */
public abstract interface EventListener
{
  public abstract void onEvent(Object paramObject);
}
