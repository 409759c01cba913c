/**
 * 
 * thin external wrapper launches a Task in a separate thread
 *
 */

public class TaskThread extends Thread {
 
protected Task task;	

	final TaskOwner owner;	
 public TaskThread (TaskOwner owner, Task task) {
	 
	 super();
	 
	 this.owner = owner;
	 this.task = task;
	 };
 
 public void run() {
	 
	 try {
		 task.execute();
		 }
	 catch (Exception ex) {
		 ErrorLog.report(ex);
		 }
	 }
 }
