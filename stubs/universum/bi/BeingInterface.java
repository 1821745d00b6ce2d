// Stand-in for the game engine's API, which no registry serves.
package universum.bi;

import java.util.List;

public interface BeingInterface
{
	PointInfo getPointInfo(Being b);

	float getEnergy(Being b);

	Object getOwner(Being b, Integer id);

	int getTurnsCount();

	Integer getId(Being b);

	List<PointInfo> getNeighbourInfo(Being b);

	List<Location> getReachableLocations(Being b);
}
