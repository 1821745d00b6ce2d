// Stand-in for the game engine's API, which no registry serves.
package universum.bi;

public enum EventKind
{
	BEING_BORN, ACTION_EAT, ACTION_MOVE_TO, ACTION_ATTACK, ACTION_GIVE, ACTION_BORN
}
