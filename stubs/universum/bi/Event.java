// Stand-in for the game engine's API, which no registry serves.
package universum.bi;

import java.util.Arrays;

public class Event
{
	private final EventKind kind;
	private final Object[] params;

	public Event(EventKind kind, Object... params)
	{
		this.kind = kind;
		this.params = params;
	}

	public EventKind kind()
	{
		return kind;
	}

	public Object param()
	{
		return param(0);
	}

	public Object param(int i)
	{
		return params[i];
	}

	public String toString()
	{
		return kind + Arrays.toString(params);
	}
}
