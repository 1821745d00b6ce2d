// Stand-in for the game engine's API, which no registry serves.
package universum.bi;

public class UserGameInfo
{
}
