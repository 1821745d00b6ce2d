// Stand-in for the game engine's API, which no registry serves.
package universum.bi;

public class Location
{
	public final int x, y;

	public Location(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public String toString()
	{
		return "(" + x + "," + y + ")";
	}
}
