/*
 * Tests JIguar by placing beings in small World maps and calling World.play to run single turns,
 * then checking the returned events, positions, energy and food. World.turn is never called, so
 * food never regrows here, and a turn counts only the calls to play for that id. Each helper
 * places the being under the test's own owner object and returns its id, which is then passed to
 * play.
 */
package net.evraren;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import universum.World;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;

public class JIguarTest
{
	/**
	 * A 5×5 map whose single digit puts 9 food at column 3, row 2, one cell east of a being placed
	 * at (2,2).
	 */
	private static final String[] FOOD_EAST = {".....", ".....", "...9.", ".....", "....."};

	/**
	 * Two distinct owner objects: entities placed under the same one share an owner, as
	 * World.getOwner reports it.
	 */
	private final Object mine = new Object(), theirs = new Object();

	private static World world(String... rows) throws Exception
	{
		// The 200 is what getTurnsCount reports; JIguar is the class built for any 'B' cell in the
		// map.
		return new World(Arrays.asList(rows), 200, JIguar.class);
	}

	private Integer born(World w, JIguar being, int x, int y, float energy)
	{
		// World.place sends BEING_BORN and, for the first being placed in a World, calls reinit;
		// the returned id is the body's index in that World.
		return w.place(being, mine, x, y, energy, being.getParams());
	}

	private static List<Event> play(World w, Integer id, int turns)
	{
		List<Event> events = new ArrayList<>();
		for (int i = 0; i < turns; i++)
			events.add(w.play(id));
		return events;
	}

	private static Event first(List<Event> events, EventKind kind, Object param)
	{
		// Null events (resting turns) are skipped, and a null param matches an event of that kind
		// with any param.
		for (Event e : events)
			if (e != null && e.kind() == kind && (param == null || param.equals(e.param())))
				return e;
		return null;
	}

	@Test
	public void bornBeingBreedsAndMovesAlongItsDirection() throws Exception
	{
		String[] rows = new String[9];
		Arrays.fill(rows, ".........");
		World w = world(rows);
		JIguar being = new JIguar();
		Integer id = born(w, being, 4, 4, 10);
		assertEquals(EventKind.ACTION_BORN, w.play(id).kind());
		assertEquals(EventKind.ACTION_MOVE_TO, w.play(id + 1).kind());
		Location a = w.getPointInfo(being).getLocation();
		// Cells are single shared Location objects, so assertNotSame means the parent left its
		// cell; the floorMod checks allow for the map wrapping at width 9.
		Location b = (Location)w.play(id).param(), c = (Location)w.play(id).param();
		assertNotSame(a, b);
		assertEquals(Math.floorMod(b.x - a.x, 9), Math.floorMod(c.x - b.x, 9));
		assertEquals(Math.floorMod(b.y - a.y, 9), Math.floorMod(c.y - b.y, 9));
	}

	@Test
	public void breedsOnlyAboveEightTenthsOfM() throws Exception
	{
		World w = world(".");
		// With M 10, eight tenths is 8: energy 8 only moves, while energy 9 breeds and passes its
		// params as the event's param.
		assertEquals(EventKind.ACTION_MOVE_TO, w.play(born(w, new JIguar(), 0, 0, 8)).kind());
		BeingParams bp = (BeingParams)w.play(born(w, new JIguar(), 0, 0, 9)).param();
		assertEquals(10, bp.M, 0);
		assertEquals(3, bp.S, 0);
	}

	@Test
	public void attacksOtherOwnerButNotItsKin() throws Exception
	{
		World w = world(".");
		Integer id = born(w, new JIguar(), 0, 0, 5);
		// Both extra bodies have no being and are never played; only their owner differs.
		Integer other = w.place(null, theirs, 0, 0, 1, null), kin = w.place(null, mine, 0, 0, 1, null);
		List<Event> events = play(w, id, 100);
		assertNotNull(first(events, EventKind.ACTION_ATTACK, other));
		assertNull(first(events, EventKind.ACTION_ATTACK, kin));
	}

	@Test
	public void movesToFoodNextToIt() throws Exception
	{
		World w = world(FOOD_EAST);
		Event ev = w.play(born(w, new JIguar(), 2, 2, 5));
		assertEquals(EventKind.ACTION_MOVE_TO, ev.kind());
		assertEquals(3, ((Location)ev.param()).x);
		assertEquals(2, ((Location)ev.param()).y);
	}

	@Test
	public void eatsFoodAwayFromItsBirthCell() throws Exception
	{
		World w = world(FOOD_EAST);
		JIguar being = new JIguar();
		Integer id = born(w, being, 2, 2, 5);
		w.play(id);
		assertEquals(EventKind.ACTION_EAT, w.play(id).kind());
		// Eating is capped at M minus energy, so 5 is eaten: energy 5+5 = 10 and food 9−5 = 4.
		assertEquals(10, w.getEnergy(being), 1e-4);
		assertEquals(4, w.getPointInfo(being).getCount(being), 1e-4);
	}

	@Test
	public void doesNotEatOnItsBirthCellBesideOthers() throws Exception
	{
		World w = world("9");
		Integer id = born(w, new JIguar(), 0, 0, 5);
		w.place(null, theirs, 0, 0, 1, null);
		assertNull(first(play(w, id, 20), EventKind.ACTION_EAT, null));
	}

	@Test
	public void givesTenthOfMOnlyAfterTurn115() throws Exception
	{
		World w = world(".");
		// The other body is placed first, so it takes id 0 and the being takes id 1.
		Integer other = w.place(null, theirs, 0, 0, 1, null);
		Integer id = born(w, new JIguar(), 0, 0, 5);
		assertNull(first(play(w, id, 115), EventKind.ACTION_GIVE, null));
		Event give = first(play(w, id, 50), EventKind.ACTION_GIVE, null);
		assertEquals(other, give.param());
		// The given amount is one tenth of M, 10/10 = 1.
		assertEquals(1, (Float)give.param(1), 1e-6);
	}

	@Test
	public void restsWhenEnergyIsLow() throws Exception
	{
		World w = world(".");
		assertNull(w.play(born(w, new JIguar(), 0, 0, 1)));
	}

	@Test
	public void tellsNameOwnerAndParams()
	{
		JIguar being = new JIguar();
		assertEquals("JIRaptor", being.getName());
		assertEquals("NetLord", being.getOwnerName());
		assertEquals(10, being.getParams().M, 0);
		assertEquals(3, being.getParams().S, 0);
	}

	@Test
	public void newGameSparesItsNewKin() throws Exception
	{
		// The being placed here shares owner mine in a discarded world; in the new world both this
		// being and its kin are under theirs, so an attack would mean the earlier world's owner
		// was still in use.
		born(world("."), new JIguar(), 0, 0, 5);
		World w = world(".");
		JIguar being = new JIguar();
		Integer id = w.place(being, theirs, 0, 0, 5, being.getParams());
		Integer kin = w.place(null, theirs, 0, 0, 1, null);
		assertNull(first(play(w, id, 100), EventKind.ACTION_ATTACK, kin));
	}
}
