// Stand-in for the game engine's API, which no registry serves.
package universum.bi;

public class BeingParams implements Cloneable
{
	public float M, S;
	public Object parameter;

	public BeingParams(float M, float S)
	{
		this.M = M;
		this.S = S;
	}

	public BeingParams clone()
	{
		try
		{
			return (BeingParams)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}

	public String toString()
	{
		return "M=" + M + " S=" + S;
	}
}
