/*
 * Supplies a single hard-coded date-time string; the constructor does nothing.
 */
package time;

public class mysettime {
	
	public mysettime()
	{
		
	}
	
	public String getsettime(){
		String time;
		time="2015-01-15 21:00:00";
		return time;
	}
}
