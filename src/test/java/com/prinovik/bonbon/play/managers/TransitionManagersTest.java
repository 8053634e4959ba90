/*
 * Drives both transition managers by hand: times paired with circulars are queued to be added or
 * removed, and after start() each update advances a countdown that moves an entry into or out of
 * the shared list once it passes that entry's time, larger times firing sooner. The managers
 * differ in which end addAllToBeRemoved() empties first, and ready() finishes everything at once.
 */
package com.prinovik.bonbon.play.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.prinovik.bonbon.Headless;
import com.prinovik.bonbon.play.render.GameRenderer;
import com.prinovik.bonbon.play.render.RGKORenderer;
import com.prinovik.bonbon.play.ui.CircularButton;
import com.prinovik.bonbon.play.ui.CircularObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionManagersTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty list and fresh
	 * buttons.
	 */
	List<CircularObject> circulars = new ArrayList<CircularObject>();
	CircularButton early = new CircularButton(0, 0, 1, null), late = new CircularButton(0, 0, 1, null);
	CircularButton leaving = new CircularButton(0, 0, 1, null);

	@BeforeClass
	public static void loadSounds() {
		Headless.freshPreferences();
		SoundManager.load();
	}

	@Test
	public void colourManagerFiresQueuedPairsAsTheCountdownPassesThem() {
		RGKOTransitionManager manager = new RGKOTransitionManager(circulars, mock(RGKORenderer.class));
		circulars.add(leaving);
		leaving.enable();
		manager.addToBeAdded(0.8f, early);
		manager.addToBeAdded(0.3f, late);
		manager.addToBeRemoved(0.6f, leaving);
		// Queuing a removal disables the button at once, before it leaves the list.
		assertFalse(leaving.isEnabled());
		// Before start() an update moves nothing.
		manager.update(0.5f);
		assertEquals(Arrays.asList(leaving), circulars);
		manager.start();
		manager.update(0.1f);
		assertEquals(Arrays.asList(leaving), circulars);
		// By 0.25 s after start the 0.8 entry has fired; the 0.6 removal fires by 0.45 s and the
		// 0.3 add by 0.75 s.
		manager.update(0.15f);
		assertEquals(Arrays.asList(leaving, early), circulars);
		assertTrue(early.isEnabled());
		manager.update(0.2f);
		assertEquals(Arrays.asList(early), circulars);
		manager.update(0.3f);
		assertEquals(Arrays.asList(early, late), circulars);

		// The first entry leaves first; ready() drops pending adds and removes the pending at once.
		manager.addAllToBeRemoved();
		manager.start();
		manager.update(0.2f);
		assertEquals(Arrays.asList(late), circulars);
		// An add still pending when ready() runs is dropped, not performed.
		manager.addToBeAdded(0.5f, leaving);
		manager.ready();
		assertTrue(circulars.isEmpty());
		assertFalse(manager.addListContains(leaving));
	}

	@Test
	public void classicManagerFiresQueuedPairsAsTheCountdownPassesThem() {
		TransitionManager manager = new TransitionManager(circulars, mock(GameRenderer.class));
		circulars.add(leaving);
		manager.addToBeAdded(0.8f, early);
		manager.addToBeRemoved(0.6f, leaving);
		manager.update(0.5f);
		assertEquals(Arrays.asList(leaving), circulars);
		manager.start();
		manager.update(0.25f);
		assertEquals(Arrays.asList(leaving, early), circulars);
		manager.update(0.2f);
		assertEquals(Arrays.asList(early), circulars);

		// The last entry leaves first.
		circulars.add(late);
		manager.addAllToBeRemoved();
		manager.start();
		// With early then late in the list, after 0.2 s late is gone and early stays.
		manager.update(0.2f);
		assertEquals(Arrays.asList(early), circulars);
		manager.addToBeAdded(0.5f, leaving);
		manager.ready();
		assertTrue(circulars.isEmpty());
		assertTrue(manager.toBeAdded.isEmpty());
	}
}
