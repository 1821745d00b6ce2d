// Stand-in for the game engine's API, which no registry serves.
package universum.bi;

public interface Being
{
	Event makeTurn(BeingInterface bi);

	void processEvent(BeingInterface bi, Event e);

	String getName();

	BeingParams getParams();

	String getOwnerName();

	void reinit(UserGameInfo info);
}
