public interface TaskListener {

	public void onEvent(CacheRegistry entry);
}
