// Stand-in for the game engine, which no registry serves: a small world that plays a being's class.
package universum;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import universum.bi.*;

public class World implements BeingInterface
{
	private static class Body
	{
		Integer id;
		Being being;
		Object owner;
		Location at;
		float energy, M, S;
	}

	private final List<Body> bodies = new ArrayList<>(); // by id
	private final List<Body> order = new ArrayList<>(); // by arrival
	private final Location[][] cells;
	private final float[][] food, growth;
	private final int w, h, turns;
	private int turn;
	private boolean fresh = true;

	public World(List<String> map, int turns, Class<?> kind) throws Exception
	{
		this.turns = turns;
		h = map.size();
		w = map.get(0).length();
		cells = new Location[w][h];
		food = new float[w][h];
		growth = new float[w][h];
		Object player = new Object(), other = new Object();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				cells[x][y] = new Location(x, y);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				char c = map.get(y).charAt(x);
				if (Character.isDigit(c))
				{
					food[x][y] = c - '0';
					growth[x][y] = 0.1f;
				}
				if (c == 'x')
					place(null, other, x, y, 1, null);
				if (c == 'B')
				{
					Being b = (Being)kind.getDeclaredConstructor().newInstance();
					BeingParams bp = b.getParams();
					place(b, player, x, y, bp.M, bp);
				}
			}
	}

	public Integer place(Being being, Object owner, int x, int y, float energy, BeingParams bp)
	{
		Body b = new Body();
		b.id = bodies.size();
		b.being = being;
		b.owner = owner;
		b.at = cells[x][y];
		b.energy = energy;
		bodies.add(b);
		order.add(b);
		if (being != null)
		{
			if (fresh)
			{
				System.out.println(being.getName() + " of " + being.getOwnerName());
				being.reinit(new UserGameInfo());
			}
			fresh = false;
			b.M = bp.M;
			b.S = bp.S;
			being.processEvent(this, new Event(EventKind.BEING_BORN, bp));
		}
		return b.id;
	}

	public Event play(Integer id)
	{
		Body b = bodies.get(id);
		Event ev = b.being.makeTurn(this);
		if (ev != null)
			switch (ev.kind())
			{
				case ACTION_EAT:
					float eat = Math.min(((Number)ev.param()).floatValue(), Math.min(food[b.at.x][b.at.y], b.M - b.energy));
					food[b.at.x][b.at.y] -= eat;
					b.energy += eat;
					break;
				case ACTION_MOVE_TO:
					b.at = (Location)ev.param();
					order.remove(b);
					order.add(b);
					break;
				case ACTION_GIVE:
					float give = Math.min((Float)ev.param(1), b.energy);
					b.energy -= give;
					bodies.get((Integer)ev.param()).energy += give;
					break;
				case ACTION_BORN:
					b.energy /= 2;
					try
					{
						place(b.being.getClass().getDeclaredConstructor().newInstance(), b.owner, b.at.x, b.at.y, b.energy, (BeingParams)ev.param());
					}
					catch (ReflectiveOperationException e)
					{
						throw new IllegalStateException(e);
					}
					break;
				default:
					break;
			}
		System.out.println(turn + " " + id + " " + b.at + " " + ev + " " + b.energy);
		return ev;
	}

	public void turn()
	{
		turn++;
		for (int i = 0, n = bodies.size(); i < n; i++)
			if (bodies.get(i).being != null)
				play(i);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				food[x][y] += growth[x][y];
	}

	private Body body(Being being)
	{
		for (Body b : bodies)
			if (b.being == being)
				return b;
		return null;
	}

	private List<Location> around(Location at, int r)
	{
		List<Location> l = new ArrayList<>();
		for (int dy = -r; dy <= r; dy++)
			for (int dx = -r; dx <= r; dx++)
				if (dx != 0 || dy != 0)
					l.add(cells[Math.floorMod(at.x + dx, w)][Math.floorMod(at.y + dy, h)]);
		return l;
	}

	private PointInfo point(Location at)
	{
		return new PointInfo()
		{
			public float getCount(Being b)
			{
				return food[at.x][at.y];
			}

			public float getGrowthRate(Being b)
			{
				return growth[at.x][at.y];
			}

			public Integer[] getEntities(Being b, Integer[] ids)
			{
				List<Integer> l = new ArrayList<>();
				for (Body o : order)
					if (o.at == at)
						l.add(o.id);
				return l.toArray(ids == null ? new Integer[0] : ids);
			}

			public Location getLocation()
			{
				return at;
			}
		};
	}

	public PointInfo getPointInfo(Being b)
	{
		return point(body(b).at);
	}

	public float getEnergy(Being b)
	{
		return body(b).energy;
	}

	public Object getOwner(Being b, Integer id)
	{
		return bodies.get(id).owner;
	}

	public int getTurnsCount()
	{
		return turns;
	}

	public Integer getId(Being b)
	{
		return body(b).id;
	}

	public List<PointInfo> getNeighbourInfo(Being b)
	{
		List<PointInfo> l = new ArrayList<>();
		for (Location at : around(body(b).at, 1))
			l.add(point(at));
		return l;
	}

	public List<Location> getReachableLocations(Being b)
	{
		Body me = body(b);
		return around(me.at, (int)me.S);
	}

	public static void main(String[] args) throws Exception
	{
		int turns = Integer.parseInt(args[2]);
		World world = new World(Files.readAllLines(Paths.get(args[1])), turns, Class.forName(args[0]));
		for (int t = 0; t < turns; t++)
			world.turn();
	}
}
