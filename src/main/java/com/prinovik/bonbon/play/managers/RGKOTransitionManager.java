/*
 * Animates circular UI objects popping into and out of a caller-owned list during a countdown.
 * Callers queue objects with a trigger value, call start to set the countdown to 1, and then pass
 * frame deltas to update. Whenever a queued pair's trigger value is at least the time remaining,
 * the object is inserted into or deleted from the shared list, a burst is added to the renderer
 * and a pop sound plays. A higher trigger value therefore fires sooner: 0.9 fires 0.1 s after
 * start.
 */
package com.prinovik.bonbon.play.managers;

import com.prinovik.bonbon.play.object.Colour;
import com.prinovik.bonbon.play.render.RGKORenderer;
import com.prinovik.bonbon.play.ui.CircularObject;
import com.prinovik.bonbon.play.ui.Colourable;
import com.prinovik.bonbon.play.ui.Enableable;

import java.util.ArrayList;
import java.util.List;

// Management of animations
public class RGKOTransitionManager {
	// Length of a transition
	private static float TRANSITION_THRESHOLD = 1f;
	// Pairs of what and when it should pop up
	public class TransitionPairs {
		public float transit;
		public CircularObject obj;
		
		TransitionPairs(float transit, CircularObject obj) {
			this.transit = transit;
			this.obj = obj;
		}
	}
	
	/**
	 * Public so that screens can inspect or clear pending work directly.
	 */
	public List<TransitionPairs> toBeAdded = new ArrayList<TransitionPairs>();
	public List<TransitionPairs> toBeRemoved = new ArrayList<TransitionPairs>();
	
	// Animation variables
	List<CircularObject> circulars;
	RGKORenderer renderer;
	public float transition = 0f;
	
	public RGKOTransitionManager(List<CircularObject> circulars, RGKORenderer renderer) {
		this.circulars = circulars;
		this.renderer = renderer;
	}
	
	public void update(float delta) {
		// Count down the running transition
		if (transition != 0f) {
			// The countdown is clamped at zero, so on the frame it ends the queues are checked
			// once more with 0, which fires every pair with a non-negative trigger. After that,
			// update does nothing until start is called again.
			transition = Math.max(transition-delta, 0);
			updateAdd();
			updateRemove();
		}
	}
	
	private void updateAdd() {
		// Check new
		if (!toBeAdded.isEmpty()) {
			int addSize = toBeAdded.size();
			// The loop runs backwards so that remove(i) does not shift entries that have not been
			// visited yet.
			for (int i = addSize-1; i >= 0; i--) {
				TransitionPairs pair = toBeAdded.get(i);
				float trans = pair.transit;
				if (trans>=transition) {
					// Animate
					add(pair.obj);
					toBeAdded.remove(i);
				}
			}
		}
	}
	
	private void updateRemove() {
		// Then Removal
		if (!toBeRemoved.isEmpty()) {
			int removeSize = toBeRemoved.size();
			for (int i = removeSize-1; i >= 0; i--) {
				TransitionPairs pair = toBeRemoved.get(i);
				float trans = pair.transit;
				if (trans>=transition) {
					// Animate
					remove(pair.obj);
					toBeRemoved.remove(i);
				}
			}
		}
	}
	
	// Flag to Go!
	private void resetTransition() {
		transition = TRANSITION_THRESHOLD;
	}
	
	// Test Transitions
	public boolean addListContains(CircularObject circ) {
		for (TransitionPairs p : toBeAdded)
			if (p.obj == circ)
				return true;
		return false;
	}
	
	public boolean removeListContains(CircularObject circ) {
		for (TransitionPairs p : toBeRemoved)
			if (p.obj == circ)
				return true;
		return false;
	}
	
	public void addToBeAdded(float transit, CircularObject circ) {
		// Objects already on screen are skipped. The queue itself is not checked, so an object can
		// be queued twice; the second pair then finds it present and does nothing in add.
		if (!circulars.contains(circ))
			toBeAdded.add(new TransitionPairs(transit, circ));
	}
	
	public void addToBeRemoved(float transit, CircularObject circ) {
		if (circulars.contains(circ)) {
			// The object is disabled as soon as it is queued, not when it finally leaves the list.
			if (circ instanceof Enableable)
				((Enableable) circ).disable();
			toBeRemoved.add(new TransitionPairs(transit, circ));
		}
	}
	
	private void add(CircularObject circ) {
		if (!circulars.contains(circ)) {
			circulars.add(circ);
			// Objects that should be added
			if (circ instanceof Colourable) {
				Colour col = ((Colourable) circ).getColour();
				renderer.addButtonBurst(circ.x, circ.y, circ.radius, col);
			} else {
				renderer.addButtonBurst(circ.x, circ.y, circ.radius);
			}
			if (circ instanceof Enableable)
				((Enableable) circ).enable();
						
			SoundManager.pop();
		}
	}
	
	private void remove(CircularObject circ) {
		// Remove stuff
		for (int i=circulars.size()-1; i>=0; i--) {
			if (circulars.get(i) == circ) {
				circulars.remove(circ);
				if (circ instanceof Colourable) {
					Colour col = ((Colourable) circ).getColour();
					renderer.addButtonBurst(circ.x, circ.y, circ.radius, col);
				} else {
					renderer.addButtonBurst(circ.x, circ.y, circ.radius);
				}
				SoundManager.pop();
				break;
			}
		}
	}
	
	private void removeAll() {
		int removeSize = toBeRemoved.size();
		for (int i = removeSize-1; i >= 0; i--) {
			TransitionPairs pair = toBeRemoved.get(i);
			remove(pair.obj);
			toBeRemoved.remove(i);
		}
	}
	
	// Schedules every object for removal, staggered over the second half of the transition
	public void addAllToBeRemoved() {
		int size = circulars.size();
		// With two objects the increment is 1/2/4 = 0.125, so index 1 gets 0.75 and index 0 gets
		// 0.875. Index 0 therefore fires first, once the countdown falls to 0.875.
		float increment = 1f/2/(size+2);
		for (int i=circulars.size()-1; i>=0; i--) {
			float transit = 0.5f + (size-i-1+2)*increment;
			addToBeRemoved(transit, circulars.get(i));
		}
	}
	
	/**
	 * Pending additions are dropped without appearing, and every pending removal happens at once,
	 * with burst and pop, ignoring its trigger value.
	 */
	public void ready() {
		// Clear the add list
		toBeAdded.clear();
		// Remove everything pending removal
		removeAll();
	}
	
	public void start() {
		// Start the transition countdown
		resetTransition();
	}
}
