package com.prinovik.bonbon.play.managers;

import com.prinovik.bonbon.play.render.GameRenderer;
import com.prinovik.bonbon.play.ui.CircularObject;
import com.prinovik.bonbon.play.ui.Enableable;

import java.util.ArrayList;
import java.util.List;

/** Handles transitions for the buttons in games, so that they are unclickable
 * throughout the entire transition process. */
public class TransitionManager {
	
	
	/** The value the transition starts counting down from. */
	private static float TRANSITION_THRESHOLD = 1f;
	
	
	
	public List<TransitionPairs> toBeAdded  = new ArrayList<TransitionPairs>();
	public List<TransitionPairs> toBeRemoved  = new ArrayList<TransitionPairs>();
	
	/** The transition progress, a value anywhere from 0->1 inclusive. */
	float transition = 0f;
	
	List<CircularObject> circulars;
	GameRenderer renderer;
	
	public TransitionManager(List<CircularObject> circs, GameRenderer rend) {
		circulars = circs;
		renderer = rend;
	}
	
	/** Call this function to update the internal variables. */
	public void update(float delta) {
		// A transition of 0 means idle, so queued pairs wait until start() sets the countdown to
		// 1. Each update subtracts delta and stops at 0, and the pass that reaches 0 still runs
		// both queues.
		if(transition != 0) {
			transition = Math.max(transition - delta, 0f);
			updateAdd();
			updateRemove();
		}
	}
	
	/** 
	 *Update internal variables by itself. Adds buttons if the transition value
	 * is smaller than the transit field inside each of the TransitionPair object.
	 */
	private void updateAdd() {
		if(!toBeAdded.isEmpty()) {
			int addSize = toBeAdded.size();
			//iterate backwards so that removing entries does not skip any
			for(int i = addSize - 1; i >= 0; i--) {
				TransitionPairs pair = toBeAdded.get(i);
				// A pair fires once the countdown has dropped to its transit value. A transit of 1
				// or more fires on the first update, and a negative one never fires.
				if(pair.transit >= transition) {
					add(pair.obj);
					toBeAdded.remove(i);
				}
			}
		}
	}
	
	
	/** Update internal variables by itself. Removes buttons if the transition 
	 * value is smaller than the transit field inside each of the TransitionPair object.*/
	private void updateRemove() {
		if(!toBeRemoved.isEmpty()) {
			int removeSize = toBeRemoved.size();
			for(int i = removeSize - 1; i >= 0; i--) {
				TransitionPairs pair = toBeRemoved.get(i);
				if(pair.transit >= transition) {
					remove(pair.obj);
					toBeRemoved.remove(i);
				}
			}
		}
	}
	
	private void resetTransition() {
		transition = TRANSITION_THRESHOLD;
	}
	
	/** Queue an object to be added in the system. */
	public void addToBeAdded(float transit, CircularObject circ) {
		// Only the live list is checked, not the queue, so an object can be queued twice. add()
		// skips it if it is already present.
		if(!circulars.contains(circ)) toBeAdded.add(new TransitionPairs(transit, circ));
	}
	
	/** Queue an object for removal. */
	public void addToBeRemoved(float transit, CircularObject circ) {
		if(circulars.contains(circ)) {
			// Disabled at once so it can't be clicked while waiting for its turn to leave.
			if (circ instanceof Enableable){
				((Enableable)circ).disable();
			}
			toBeRemoved.add(new TransitionPairs(transit, circ));
		}
	}
	
	/** Add a button immediately, and let it initiate its transition animations */
	private void add(CircularObject circ) {
		if(!circulars.contains(circ)) {
			circulars.add(circ);
			renderer.addButtonBurst(circ.x, circ.y, circ.radius);
			if (circ instanceof Enableable){
				((Enableable)circ).enable();
			}
			SoundManager.pop();
		}
	}
	
	/** Remove a button immediately, and let it initiate its transition animations. */
	private void remove(CircularObject circ) {
		if(circulars.contains(circ))	{
			circulars.remove(circ);
			renderer.addButtonBurst(circ.x, circ.y, circ.radius);
			SoundManager.pop();
		}
	}
	
	/** Clears queue and removes all buttons with disappearing effects. */
	private void removeAll() {
		int removeSize = toBeRemoved.size();
		for(int i = removeSize - 1; i >= 0; i--) {
			TransitionPairs pair = toBeRemoved.get(i);
			remove(pair.obj);
			toBeRemoved.remove(i);
		}
	}
	
	public void addAllToBeRemoved() {
		int size = circulars.size();
		// With 3 objects the increment is 0.5 / 5 = 0.1, giving transits 0.7, 0.8 and 0.9. The
		// last object leaves first, and all are gone before the countdown falls below 0.5.
		float increment = 0.5f / (size + 2);
		for(int i = 0; i < size; i++) {
			float transit = 0.5f + (i + 2) * increment;
			// Only the queue changes here, not circulars, so the indices stay valid through the
			// loop.
			addToBeRemoved(transit, circulars.get(i));
		}
	}
	
	
	public void ready() {
		toBeAdded.clear();
		// Pending adds are dropped, and pending removals happen now instead of waiting for the
		// countdown.
		removeAll();
	}
	
	
	public void start() {
		resetTransition();
	}
	
	
	/** An inner class to hold a certain circular object and its corresponding
	 * "transition progress", waiting to be added to or removed from the system. */
	class TransitionPairs
	{
		/** The progress that this transition ranked at, so that it is paired with
		 * whatever transit value in the program running. */
		public float transit;
		
		/** The object that needs initiating or destroying. */
		public CircularObject obj;
		
		/**
		 * Pairs one object with the countdown value at which it is added or removed.
		 */
		TransitionPairs(float transition, CircularObject object) {
			transit = transition;
			obj = object;
		}
	}
}
