/**
 * Callback that receives a text string together with the object that sent it.
 */
public interface TextHandler
{
	void handle(Object sender, String text);
	
}
