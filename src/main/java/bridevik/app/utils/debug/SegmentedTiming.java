/*
 * Adds up wall-clock milliseconds per named segment: each set(key) charges the time since the
 * previous set call or reset to that key. For example, reset at 0, set("a") at 30, set("b") at 50
 * and set("a") at 60 leave a=40 and b=20. printResult prints the total time since reset and the
 * per-key sums, in Hashtable order.
 */
package bridevik.app.utils.debug;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class SegmentedTiming
{
private final Map map = new Hashtable();
private long last = -1;
private long first = -1;
public SegmentedTiming()
	{
	reset();
	}
public void reset()
	{
	map.clear();
	first = -1;
	last = -1;
	set(null);
	}
public void set(final String key)
	{
	final long current = System.currentTimeMillis();
	if (first==-1)
		first = current;
	final long interval = current - last;
	// set(null) only moves the mark, so the time before it is charged to no key.
	if (last!=-1 && key!=null)
		{
		Long value = (Long) map.get(key);
		if (value==null)
			value = new Long(0);
		value = new Long(value.longValue() + interval);
		map.put(key,value);
		}
	last = current;
	}
public void printResult()
	{
	set(null);
	final Vector v = new Vector(map.keySet());
	final long current = System.currentTimeMillis();
	final long interval = current - first;
	System.out.println("");
	System.out.println("interval: "+interval);
	for (int i=0; i<v.size(); i++)
		{
		final String key = (String) v.get(i);
		final Long value = (Long) map.get(key);
		System.out.println("\t"+key+": "+value.longValue());
		}
	System.out.println("");
	}
public long getResult()
	{
	final long current = System.currentTimeMillis();
	final long interval = current - first;
	return interval;
	}
}
