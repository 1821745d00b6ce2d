// Stand-in for the game engine's API, which no registry serves.
package universum.bi;

public interface PointInfo
{
	float getCount(Being b);

	float getGrowthRate(Being b);

	Integer[] getEntities(Being b, Integer[] ids);

	Location getLocation();
}
