/*
 * Runs one simulated being per instance. The birth event in processEvent calls init, which stores
 * id, mass M and speed S, records home and picks a movement index. Each makeTurn then returns at
 * most one event, trying in order a birth via maybeBorn, an attack via maybeAttack, eating, giving
 * energy, and finally moving toward food or along the stored direction. The static bossHandle and
 * FindedREG are shared by every instance, and reinit clears only bossHandle.
 */
package net.evraren;

import java.util.List;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;
import universum.util.Util;

public class JIguar implements Being
{
	private BeingBurnInfo burnInfo;	
	/**
	 * Lookup tables indexed by a value in 0..15. init checks them in order of increasing S, so the
	 * table for the highest matching speed wins; with S = 3 and index 5, direction becomes 41.
	 */
	private Integer[] movemap3 = {0, 3, 6, 21, 26, 41, 44, 47, 1, 4, 13, 33, 46, 43, 34, 14, 0};
	private Integer[] movemap2 = {0, 2, 4, 10, 13, 19, 21, 23, 0, 2, 4, 10, 13, 19, 21, 23, 0};
	private Integer[] movemap1 = {0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7, 0};
	/**
	 * Static, so it counts across all instances. It grows when a being with at least two children
	 * moves to a food neighbour, and once it passes 15, any being on a location with growth rate
	 * above 0.01 stops roaming.
	 */
	static int FindedREG = 0;


	static final float M0 = 10.0f;
	static final float S0 = 3.0f;
	static final float BURN_POROG = 0.1f;
	static final float MINMASS = 6.0f;
	static final float MAXMASS = 20.0f;
	static final float MIN_FOOD_ON_CURRENT_LOCATION_TO_EAT = 0.2f;
	static final float MIN_FOOD_ON_OTHER_LOCATION_TO_EAT = 0.6f;
	static final float MIN_FOOD_TO_GROWTH = 5.0f;
	private int TURN_POROG = 100;

	//=== Общий(напарники) ===
	static Object bossHandle = null; 
	private int MAX_NUM_CHILD = 4;
	private int iNumTurn = 0;
	private int iNumChild = 0;
	private boolean bFindFood = false;
	private int direction;


	private Location finder = null;

	private float M;
	private float S;
	
	//=== Характеристики ===
	private boolean s_bMINBORNVARIATION = false; // Дети минимальны?
	private Location home;
	//=== Находится ли существо в положении "засохшего жолудя"?
	private boolean bStat = false;

	private float E_eat;   // Cколько съедаем, обнаружив еду
	// Другие
	Integer[] others;
	// Я
	Integer id;

	private float min(float a, float b)
	{
		if(a < b)
			return a;
		else
			return b;
	}

	private float max(float a, float b)
	{
		if(a < b)
			return b;
		else
			return a;
	}

	private int min(int a, int b)
	{
		if(a < b)
			return a;
		else
			return b;
	}

	private int max(int a, int b)
	{
		if(a < b)
			return b;
		else
			return a;
	}

	/**
	 * Passed from parent to child as the BeingParams parameter. turn_count keeps a third of the
	 * total turn count, so 300 turns gives 100.
	 */
	private class BeingBurnInfo 
	{
		public int direction;
		public int id;
		public int iNumTurn;
		public boolean bStatic;
		public int turn_count;
		
		public BeingBurnInfo(int id, int direction, int numturn, boolean stat, int count)
		{
			this.id = id;
			this.direction = direction;
			this.iNumTurn = numturn;
			this.bStatic = stat;
			this.turn_count = count / 3;
		}
	};

    private int turns = 115;

	public synchronized Event makeTurn(BeingInterface bi)
	{
		iNumTurn++;

		Event ev = null;
		
			PointInfo pi = bi.getPointInfo(this);
			float e = bi.getEnergy(this);
			float avail = pi.getCount(this);
			float re = pi.getGrowthRate(this);
			// others is passed back in as the buffer, and the attack loop stops at its first null
			// entry.
			others = pi.getEntities(this, others);
			
			// Being alone on a location that has food marks it as finder, which later lets the
			// being eat there even when the first eating rule skips it.
			if (others.length == 1 && avail > 0)
			{
				finder = pi.getLocation();
			}

			if (ev == null)
				ev = maybeBorn(e, bi);

			// атакуем
			for (int i = 0; i < others.length && others[i] != null; i++)
			{
				// Its own id is skipped. The loop stops once an event exists, so a birth from
				// maybeBorn also suppresses attacks.
				if(id != null && others[i].intValue() != id.intValue())
				{
					if (ev != null)
						break;
					ev = maybeAttack(bi, e, others[i]);
				}
			}

			// жрем
			if( (avail > 0.04 || (others[0].intValue() == id.intValue()) || (e < 0.2 * M)) 
				&& ev == null)
			{
				if(avail > MIN_FOOD_ON_CURRENT_LOCATION_TO_EAT)
				{
					if(Util.frnd() < BURN_POROG)
					{
					}
					// Eats only away from home unless static, comparing locations by reference.
					// With energy below 0.2 * M it asks for 0.004 * M (0.04 for M = 10), otherwise
					// for a full M.
					if(pi.getLocation() != home || bStat)
					{
						others = null;
						if (e < 0.2 * M)
							return new Event(EventKind.ACTION_EAT, 0.004 * M);
						return new Event(EventKind.ACTION_EAT, M);
					}
				}
			}

			// жруть
			if(finder == pi.getLocation() 
				&& (avail > 0.04 && ev == null))
			{
				return  new Event(EventKind.ACTION_EAT, M);
			}
			else if ((e > 0.25f * M && e < 0.8f * M && (avail)< 0.04
				&& others[0].intValue() != id.intValue() && (iNumTurn > turns) && ev == null))
			{
				// Gives 0.1 * M to the first listed being when energy is between 0.25 * M and 0.8
				// * M, food is under 0.04, that being is not itself, and more than turns (115)
				// turns have passed.
				return new Event(EventKind.ACTION_GIVE, others[0], 0.1f * M);
			}
			
			// With energy below 0.2 * M, it returns no event and the being stays put.
			if (iNumTurn > 0 && (e < 0.2 * M))
				return null;

			// bFindFood is never cleared here, so once it is set the move block is skipped and
			// only an event from birth or attack is returned.
			if(re > 0.01 && FindedREG > 15)
				bFindFood = true;
			// Иначе - бегаем дальше
			others = null;
			
			if (ev == null && !bFindFood)
			{
				if(bStat)
				{
				}
				if (iNumTurn >= TURN_POROG)
				{
				}

				// Ищем соседа с едой
				List<PointInfo> ns = bi.getNeighbourInfo(this);
				// Takes the first neighbour with more than 0.6 food that is not home.
				for (PointInfo n : ns)
				{
					// если только есть еда и это не дом...
					if (n.getCount(this) > MIN_FOOD_ON_OTHER_LOCATION_TO_EAT
						&& n.getLocation() != home)
					{
						ev = new Event(EventKind.ACTION_MOVE_TO, n.getLocation());
						if(iNumChild >= 2)
						{
							bFindFood = true;
							FindedREG++;
						}
						break;
					}
				}

				List<Location> rl = bi.getReachableLocations(this);
				if (ev == null)
				{
					int n = Util.rnd(rl.size());

					// Falls back to the reachable location at index direction, clamped to the last
					// one; direction 41 with 9 reachable locations gives index 8.
					n = min(direction, rl.size() - 1);
					ev = new Event(EventKind.ACTION_MOVE_TO, rl.get(n));
				}
			}

		return ev;
	}

	private Event maybeAttack(BeingInterface bi, float e, Integer other)
	{
		// Attacks only beings whose owner differs from the shared bossHandle, with a 20% chance
		// per call.
		if (bossHandle != bi.getOwner(this, other) && Util.frnd() < 0.2f)
		{
			return new Event(EventKind.ACTION_ATTACK, other);
		}
		return null;
	}

	private Event maybeBorn(float e, BeingInterface bi)
	{
		float iToBurnConst = 0.8f;

		// The threshold is 0.1 * 0.2 + 0.8 * M, so M = 10 needs energy above 8.02.
		if (e > BURN_POROG * (1.0f - iToBurnConst) + iToBurnConst * M)
		{
			if(Util.frnd() < 0.5f)
			{
			}
			BeingParams bp = getParams();

			int burndirection = this.direction;

			// Draws a child direction index in 0..15 that differs from this.direction.
			do
			{
				burndirection = Util.rnd(16);
			} while(burndirection == this.direction);

			BeingBurnInfo burninfo;

			// Once four children exist, or if the parent is static, children are born static.
			if(iNumChild >= MAX_NUM_CHILD || bStat == true)
				 burninfo = new BeingBurnInfo(this.id, 
					burndirection, iNumTurn, true,bi.getTurnsCount()); //максимум
			else
				 burninfo = new BeingBurnInfo(this.id, 
					burndirection, iNumTurn, false, bi.getTurnsCount());

			BeingParams bpburn =  bp.clone();
			 bpburn.parameter = burninfo;
			// БЫСТРЫЙ РОСТ
			if(this.iNumTurn > turns)
				bpburn.M = (min( 1.2f * M, MAXMASS));

			if(this.iNumTurn > turns)
				bpburn.S = (max( 0.8f * S, 1));

			iNumChild++;

			return new Event(EventKind.ACTION_BORN, bpburn);
		}
		return null;
	}

	// обрабатываем рождение существа
	public synchronized void processEvent(BeingInterface bi, Event e)
	{
		switch (e.kind())
		{
			case BEING_BORN: 
				// Birth is the only event handled, and it initialises the being from the params
				// given at birth.
				init(bi, bi.getId(this), (BeingParams)e.param());
				break;
			default:
				break;
		}
	}

	public String getName()
	{
		return "JIRaptor";
	}

	public BeingParams getParams()
	{
		return new BeingParams(M0, S0);
	}

	public String getOwnerName()
	{
		return "NetLord";
	}

	public void reinit(UserGameInfo info)
	{
		// Clears the shared owner handle so that the next init records a new one.
		bossHandle = null;
	}

	private void init(BeingInterface bi, Integer id, BeingParams bp)
	{
		this.id = id;
		this.M = bp.M;
		this.S = bp.S;

		getParams();
		
		// Only the first being to run init sets bossHandle, and later beings keep that value.
		if (bossHandle == null)
			bossHandle = bi.getOwner(this, id);

		burnInfo = ((BeingBurnInfo)bp.parameter);

		// Children take iNumTurn, static state and a direction from the parent's chosen index,
		// while first-generation beings get a random index and a new BeingBurnInfo.
		if(burnInfo != null)
		{	
			if(S >= 1.0)
				direction = movemap1[burnInfo.direction];

			if(S >= 2.0)
				direction = movemap2[burnInfo.direction];

			if(S >= 3.0)
				direction = movemap3[burnInfo.direction];
			this.iNumTurn = burnInfo.turn_count;
			this.iNumTurn = burnInfo.iNumTurn;
			this.bStat = burnInfo.bStatic;
		}
		else
		{
			if(S >= 1.0)
				direction = movemap1[Util.rnd(16)];

			if(S >= 2.0)
				direction = movemap2[Util.rnd(16)];

			if(S >= 3.0)
				direction = movemap3[Util.rnd(16)];
			this.iNumTurn = 0;
			this.bStat = false;
			this.burnInfo = new BeingBurnInfo(0, direction, 0, false, bi.getTurnsCount());
		}

		// home is the birth location, which the eating and neighbour-move rules avoid.
		home = bi.getPointInfo(this).getLocation();
		E_eat = 0.6f * M; /* Energy to be eaten */
		// A one-slot buffer for the first getEntities call.
		others = new Integer[1];
	}
}
