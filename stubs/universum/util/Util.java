// Stand-in for the game engine's API, which no registry serves.
package universum.util;

import java.util.concurrent.ThreadLocalRandom;

public class Util
{
	public static int rnd(int n)
	{
		return ThreadLocalRandom.current().nextInt(n);
	}

	public static float frnd()
	{
		return ThreadLocalRandom.current().nextFloat();
	}
}
