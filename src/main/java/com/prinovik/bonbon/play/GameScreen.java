/*
 * Runs the bubble-popping game as a small state machine with four states: a menu with play and
 * settings buttons, a settings page of sound and gravity toggles, active play, and a game-over
 * screen. show builds the difficulty levels, preferences, transition manager and round UI objects
 * in that order, then enters the menu. Each frame, update dispatches on state. Clicks go first to
 * the clickable objects in circulars and only then, during play, to bubbles. Screen changes go
 * through transMan's ready, queue, start sequence, and the difficulty listener pushes the spawn
 * interval and gravity into the world, mirrored when gravity points up.
 */
package com.prinovik.bonbon.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.prinovik.bonbon.play.managers.AssetManager;
import com.prinovik.bonbon.play.managers.GamePreferenceManager;
import com.prinovik.bonbon.play.managers.SoundManager;
import com.prinovik.bonbon.play.managers.TransitionManager;
import com.prinovik.bonbon.play.object.BadBubble;
import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.object.GoodBubble;
import com.prinovik.bonbon.play.render.GameRenderer;
import com.prinovik.bonbon.play.ui.CircularButton;
import com.prinovik.bonbon.play.ui.CircularObject;
import com.prinovik.bonbon.play.ui.CircularTextDisplay;
import com.prinovik.bonbon.play.ui.CircularToggle;
import com.prinovik.bonbon.play.ui.Clickable;
import com.prinovik.bonbon.play.ui.OnClickListener;
import com.prinovik.bonbon.play.ui.OnToggleListener;

import java.util.ArrayList;
import java.util.List;

public class GameScreen extends BubbleScreen {
	
	/**
	 * popSweep starts at this value on game over and falls to -0.5. Dividing by it maps popSweep
	 * onto the sweep line's height, so 0.7 puts the line at one screen edge and 0 at the other.
	 */
	private static final float POP_SWEEP_THRESHOLD = 0.7f;
	
	static final float SPAWN_DEFAULT = 0.5f;
	
    public static float SCORE_ANIMATION = 1.2f;
    public static float SCORE_ANIMATION_INCREMENT = .3f;
	
    public GameState state;
    
	float spawn = SPAWN_DEFAULT;
	float timer = 0;
	float spawntimer = 0;

	// Clipping checks
	int SPAWN_CLIPPING_CHECKS = 4;
	
	public float popSweep = 0;

	public List<CircularObject> toBeRemoved = new ArrayList<CircularObject>();
	public List<CircularObject> circulars = new ArrayList<CircularObject>();
	
	CircularButton playButton;
	CircularButton settingsButton;
	CircularToggle soundToggle;
	CircularToggle gravityToggle;
	CircularTextDisplay highScoreDisplay;
	CircularTextDisplay longestStreakDisplay;
	CircularTextDisplay totalPoppedDisplay;

	CircularButton replayButton;
	CircularButton menuButton;
	
	CircularButton scoreButton;
	
	CircularButton backButton;
	
	DifficultyLevel diff;
	
	public int highScore = 0;
	/**
	 * -1 is the value held outside play, set by gameInit and in the menu; play and replay start
	 * from 0.
	 */
	public int score = -1;
	public float scoreanim = 0;
	public int combo = 0;
	public int comboCount = 0;
	public int streak = 0;
	public int longestStreak = 0;
	public int totalPopped = 0;
	
	float timePlayed = 0;
	
	GamePreferenceManager prefManager;
	
	TransitionManager transMan;
	
	boolean sound;
	boolean gravityDown;
	
	public GameScreen(float gameWidth, float gameHeight) {
		super(gameWidth, gameHeight);
	}

	@Override
	public void show() {
		super.show();
		
		// Difficulty comes first so that gameInit's reset can fire its listener. Preferences must
		// load before initCirculars because the toggles take sound and gravityDown as their
		// starting state, and gameInit needs the buttons built.
		initDifficulty();
		initPreferences();
		initTransitionManager();
		initCirculars();
		
		gameInit();
	}

	protected void initCirculars() {
		playButton = new CircularButton(boxWidth / 2, boxHeight / 2, CircularObject.BUTTON_SIZE, AssetManager.playTexReg);
		playButton.enable();
		playButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick() { gamePlay(); }
		});
		
		settingsButton = new CircularButton(boxWidth / 2, boxHeight * 0.3f, CircularObject.BUTTON_SIZE, AssetManager.settingsTexReg);
		settingsButton.enable();
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick() { removeCircular(settingsButton); gameSettings(); }
		});

		backButton = new CircularButton(boxWidth / 2, boxHeight * 0.15f, CircularObject.BUTTON_SIZE, AssetManager.backTexReg);
		backButton.enable();
		backButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick() { removeCircular(backButton); back(); }
		});

		replayButton = new CircularButton(boxWidth * 0.35f, boxHeight / 3.2f, CircularObject.BUTTON_SIZE, AssetManager.replayTexReg);
		replayButton.enable();
		replayButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick() { removeCircular(replayButton); gameReplay(); }
		});

		menuButton = new CircularButton(boxWidth * 0.65f, boxHeight / 3.2f, CircularObject.BUTTON_SIZE, AssetManager.menuTexReg);
		menuButton.enable();
		menuButton.setOnClickListener(new OnClickListener() {
			@Override public void onClick() { removeCircular(menuButton); gameMenu(); }
		});

		soundToggle = new CircularToggle(boxWidth * 0.3f, boxHeight / 2, CircularObject.BUTTON_SIZE, AssetManager.soundOnTexReg, AssetManager.soundOffTexReg, sound);
		soundToggle.enable();
		soundToggle.setOnToggleListener(new OnToggleListener() {
			@Override public void onToggle(boolean on) { sound = on; prefManager.setSound(on); SoundManager.setAudible(on); popCircular(soundToggle); }
		});
		
		gravityToggle = new CircularToggle(boxWidth * 0.7f, boxHeight / 2, CircularObject.BUTTON_SIZE, AssetManager.gravityDownTexReg, AssetManager.gravityUpTexReg, gravityDown);
		gravityToggle.enable();
		gravityToggle.setOnToggleListener(new OnToggleListener() {
			@Override public void onToggle(boolean on) { 
				gravityDown = on; 
				System.out.println("Gravity down: " + on); 
				prefManager.setGravityDirection(on); 
				popCircular(gravityToggle); 
				// Moves the resting wall to the side gravity now points at. World gravity itself
				// only flips the next time the difficulty listener fires, e.g. on returning to the
				// menu.
				changeHorizontalWall(gravityDown);
			}
		});
		
		highScoreDisplay = new CircularTextDisplay(boxWidth * 0.5f, boxHeight / 1.5f, CircularObject.BUTTON_SIZE, AssetManager.highScoreTexReg, AssetManager.font);
		longestStreakDisplay = new CircularTextDisplay(boxWidth * 0.2f, boxHeight / 1.5f, CircularObject.BUTTON_SIZE, AssetManager.longestStreakTexReg, AssetManager.font);
		totalPoppedDisplay = new CircularTextDisplay(boxWidth * 0.8f, boxHeight / 1.5f, CircularObject.BUTTON_SIZE, AssetManager.totalPoppedTexReg, AssetManager.font);
	}

	@Override
	protected void update(float delta) {
		updateScore(delta);
		transMan.update(delta);
		
		if (state == GameState.GAME_OVER) {
			// The -0.5 floor carries the line past the far edge, so bubbles lying at or beyond it
			// are popped too.
			if (popSweep > -0.5f) popSweep = Math.max(-0.5f, popSweep - delta);
			
			// Iterates from the end so that popping, which shrinks bubbles, skips no entries. With
			// gravity down the line falls from the top: at popSweep 0.35 it sits at boxHeight / 2
			// and pops everything above it. With gravity up it rises from 0 and pops everything
			// below it.
			for (int i = bubbles.size() - 1; i >= 0; i--) {
				Bubble bubble = bubbles.get(i);
				if (gravityDown) {
					if (boxHeight * (popSweep / POP_SWEEP_THRESHOLD) < bubble.body.getPosition().y) { 
						popBubble(bubble); 
					}
				} else {
					if (boxHeight * ((POP_SWEEP_THRESHOLD - popSweep) / POP_SWEEP_THRESHOLD) > bubble.body.getPosition().y) { 
						popBubble(bubble); 
					}
				}
			}
		} else if (state == GameState.GAME_MENU) {
			if (circulars.contains(playButton)) score = -1;
		} else if (state == GameState.GAME_SETTINGS) {
			// nothing
		} else {
			// Every state not handled above, in practice GAME_PLAY, advances difficulty, round
			// time and spawning. The round ends once fullness reaches 1.
			diff.update(delta);
			timer += delta;
			updateSpawn(delta);
			
			if (fullness >= 1) gameOver();
		}
	}
	
	void changeHorizontalWall(boolean gravityDown) {
		// Replaces the existing wall body, so horizontalWall must already exist in world. The mask
		// bits let only fixtures whose category overlaps CATEGORY_GOOD collide with it.
		world.destroyBody(horizontalWall);
		BodyDef wallDef = new BodyDef();
		wallDef.position.set(0, 0);
		wallDef.type = BodyDef.BodyType.StaticBody;
		horizontalWall = world.createBody(wallDef);
		
		FixtureDef wallFixDef = new FixtureDef();
		wallFixDef.friction = 0.4f;
		wallFixDef.restitution = 0.1f;
		wallFixDef.density = 1f;
		
		EdgeShape horizontalWallShape = new EdgeShape();
		
		// Bottom edge at y 0 when gravity pulls down, top edge at boxHeight otherwise, so bubbles
		// pile against the side gravity pulls toward.
		if (gravityDown)
			horizontalWallShape.set(new Vector2(boxWidth, 0), new Vector2(0, 0));
		else
			horizontalWallShape.set(new Vector2(boxWidth, boxHeight), new Vector2(0, boxHeight));
		
		wallFixDef.shape = horizontalWallShape;
		wallFixDef.filter.maskBits = CATEGORY_GOOD;
		horizontalWall.createFixture(wallFixDef);
		// Box2D copies the shape into the fixture, so the native shape can be freed right away.
		horizontalWallShape.dispose();
	}

	@Override
	protected void initRenderer() {
		renderer = new GameRenderer(this);
	}

	void initPreferences() {
		prefManager = new GamePreferenceManager();
		highScore = prefManager.getHighScore();
		sound = prefManager.getSound();
		gravityDown = prefManager.getGravityDirection();
		prefManager.setGravityDirection(gravityDown);
		SoundManager.setAudible(sound);
	}
	
	void initTransitionManager() {		
		// Casts renderer, so initRenderer must already have installed a GameRenderer.
		transMan = new TransitionManager(circulars, (GameRenderer) renderer);
	}
	
	void initDifficulty() {
		diff = new DifficultyLevel();
		
		// Six levels lasting 10 to 35 seconds: the last begins after 10+15+20+25+30 = 100 seconds
		// of play and then holds. The spawn interval shrinks from 0.5 s to 0.3 s and gravity grows
		// from -18 to -23. The listener does not read the bad and power-up chances given here.
		diff.addDifficulty(10, 0.5f, -18, 0, 0);
		diff.addDifficulty(15, 0.45f, -19, 0, 0);
		diff.addDifficulty(20, 0.4f, -20, 0, 0);
		diff.addDifficulty(25, 0.37f, -21, 0, 0);
		diff.addDifficulty(30, 0.33f, -22, 0, 0);
		diff.addDifficulty(35, 0.3f, -23, 0, 0);
		
		diff.setNewDifficultyListener(new NewDifficultyListener() {
			@Override
			public void onNewDifficulty(float spawn, Vector2 gravity, double badSpawnChance, double powerUpSpawnChance) {
				System.out.println("New difficulty");
				GameScreen.this.spawn = spawn;
				// With gravity up the y component is negated, e.g. -18 becomes 18. x is dropped,
				// which loses nothing here since the float overload always passes x = 0.
				if (gravityDown)
					world.setGravity(gravity);
				else
					world.setGravity(new Vector2(0, -gravity.y));
			}
		});
	}
	
	private void updateSpawn(float delta) {
		spawntimer += delta;
		// At most one bubble per elapsed interval, and any overshoot is discarded: at spawn 0.3, a
		// frame that reaches 0.31 spawns and restarts from 0.
		if (spawntimer > spawn) {
			spawnBubble();
			spawntimer = 0;
		}
	}
	
	private void spawnBubble() {
		if (state == GameState.GAME_PLAY) {
			// The kind is chosen once, so retries change only radius and x. Bad bubbles span SMALL
			// to SMALL + 9, good ones SMALL to SMALL + VARIANT.
			boolean bad = Math.random() < 0.3;
			
			for	(int i = 0; i < SPAWN_CLIPPING_CHECKS; i++) {
				float radius;
				if (bad)
					radius = (float) (Math.random() * 9 + Bubble.SMALL);
				else
					radius = (float) (Math.random() * Bubble.VARIANT + Bubble.SMALL);
				
				// Keeps the whole bubble inside the width, with x between radius and boxWidth -
				// radius.
				float x = radius + (boxWidth - 2 * radius) * (float) Math.random();
				
				float y;
				// Starts 13 units beyond the edge opposite the wall, fully off screen, so gravity
				// carries it in.
				if (gravityDown)
					y = boxHeight + radius + 13;
				else
					y = 0 - radius - 13;
				
				boolean clipping = false;
				for (Bubble bubble : bubbles) {
					if (bubble.within(x, y, radius)) {
						clipping = true;
						break;
					}
				}
				// On the last try the bubble is placed even if it overlaps, so every spawn call
				// during play produces a bubble.
				if (clipping && i < SPAWN_CLIPPING_CHECKS - 1) continue;
				if (bad)
					createBadBubble(x, y, radius);
				else
					createGoodBubble(x, y, radius);
				break;
			}
		}
	}

	@Override
	protected void click(float boxX, float boxY) {
		// Walks circulars from the end so the most recently added object gets the click first; a
		// click it accepts is consumed.
		for (int i = circulars.size() - 1; i >= 0; i--) {
			CircularObject circ = circulars.get(i);
			if (circ instanceof Clickable) {
				if (((Clickable) circ).click(boxX, boxY)) return;	
			}
		}
		
		if (state == GameState.GAME_PLAY) {
			float radadd;
			for (Bubble bubble : bubbles) {
				radadd = 0;
				if (bubble instanceof GoodBubble) {
					// Small good bubbles get a larger hit area, at most 5.5 extra and never past
					// CLICK_THRESHOLD. A radius 3 below the threshold reaches it exactly, while
					// one 8 below gains only 5.5. Bad bubbles keep their exact outline.
					if (bubble.radius < Bubble.CLICK_THRESHOLD) radadd = Math.min(5.5f, Bubble.CLICK_THRESHOLD - bubble.radius);
					if (Math.hypot(bubble.body.getPosition().x - boxX, bubble.body.getPosition().y - boxY) < bubble.radius + radadd) {
						clickBubble(bubble);
						return;
					}
				} else {
					if (bubble.within(boxX, boxY)) {
						clickBubble(bubble);
						return;
					}
				}
			}
			
			// A tap during play that hits neither a control nor a bubble breaks the combo.
			comboBreak(boxX, boxY);
		}
	}
	
	@Override
	protected void clickBubble(Bubble bubble) {
		if (bubble instanceof BadBubble) {
			popBubble(bubble);
			gameOver();
		} else {
			totalPopped++;
			comboIncrement();
			// Adds combo after incrementing it, so the first pop scores 1. The popup scale (combo
			// + 25) / 35 is about 0.74 at combo 1 and 1.0 at 10, and hits the 1.3 cap from 21.
			scoreAdd(combo);
			
			((GameRenderer) renderer).addIncrementDisplay(bubble.body.getPosition().x, bubble.body.getPosition().y, Math.min((combo + 25) / 35f, 1.3f), Integer.toString(combo));

			System.out.println("COMBO: " + combo);
			
			popAndSplitBubble(bubble);
		}
	}

	private void scoreAdd(int num) {
		score += num;
		// The animation amount grows by 0.3 × (num + 5) / 10, e.g. 0.3 for a 5-point pop, capped
		// at SCORE_ANIMATION. updateScore drains it by delta each frame.
		scoreanim = Math.min(scoreanim + SCORE_ANIMATION_INCREMENT * (num + 5) / 10f, SCORE_ANIMATION);
	}
	
	private void comboIncrement() {
		streak++;
		comboCount++;
		if (streak > longestStreak) longestStreak = streak;
		// combo rises once comboCount catches up with it, so going from combo n to n+1 takes n
		// more pops. Starting from 0, successive pops give combos 1, 2, 2, 3, 3, 3, 4.
		if (comboCount >= combo) {
			combo++;
			comboCount = 0;
			System.out.println("Combo: " + combo);
		}
	}
	
	private void comboBreak(float boxX, float boxY) {
		streak = 0;
		comboCount = 0;
		
		((GameRenderer) renderer).addComboBreakerBurst(boxX, boxY);
		SoundManager.pip();
		
		// Combo drops by 3, never below 0, and the popup reads 0 when it bottoms out: combo 2
		// shows 0 and combo 5 shows -3. The burst and sound play even at combo 0.
		if (combo > 0) {
			combo = Math.max(combo - 3, 0);
			if (combo == 0)
				((GameRenderer) renderer).addIncrementDisplay(boxX, boxY, 0.7f, "0");
			else
				((GameRenderer) renderer).addIncrementDisplay(boxX, boxY, 0.7f, "-3");
		}
	}
	
	private void updateScore(float delta) {
		
		if (scoreanim != 0)
			scoreanim = Math.max(scoreanim - delta, 0);
	}
	
	@Override
	protected void updateFullness() {
		if (state == GameState.GAME_OVER) {
			fullness = 1;
		} else {
			// With gravity up, bubbles pile from the top. The smallest y + radius among grounded
			// bubbles sets fullness as its distance below boxHeight: 60 in a box 100 high gives
			// 0.4, and no grounded bubbles give 0.
			if (!gravityDown) {
				float deepest = boxHeight;
				
				for (Bubble bubble : bubbles) {
					if (bubble.grounded) {
						float deep = bubble.body.getPosition().y + bubble.radius;
						if (deep < deepest) {
							deepest = deep;
						}
					}
				}
				
				fullness = Math.min((boxHeight - deepest) / boxHeight, 1);
			} else {
				super.updateFullness();
			}
		}
	}

	private void gameOver() {
		System.out.println("Time: " + timer);
		state = GameState.GAME_OVER;
		// Only a beaten high score is saved, but best time and best combo are always passed on.
		// Setting popSweep starts the sweep in update.
		if (score > highScore) { prefManager.setHighScore(score); highScore = score; }
		prefManager.setBestTime(timer);
		prefManager.setBestCombo(longestStreak);
		popSweep = POP_SWEEP_THRESHOLD;
		// The displays and buttons are queued with the given times between ready and start; their
		// texts are filled in after queuing.
		transMan.ready();
		
		transMan.addToBeAdded(0.5f, longestStreakDisplay);
		longestStreakDisplay.setText(Integer.toString(longestStreak));
		transMan.addToBeAdded(0.4f, highScoreDisplay);
		highScoreDisplay.setText(Integer.toString(highScore));
		transMan.addToBeAdded(0.3f, totalPoppedDisplay);
		totalPoppedDisplay.setText(Integer.toString(totalPopped));
		transMan.addToBeAdded(0.2f, replayButton);
		transMan.addToBeAdded(0.1f, menuButton);
		
		
		transMan.start();
	}
	
	private void gameInit() {
		state = GameState.GAME_MENU;
		
		// Added straight to circulars without a transition, since this is the first screen shown.
		circulars.add(playButton);
		circulars.add(settingsButton);
		
		score = -1;
		totalPopped = 0;
		
		// Builds the wall for the saved direction; gameReset then applies level 0's spawn interval
		// and gravity through the listener.
		changeHorizontalWall(gravityDown);
		
		gameReset();
	}
	public void gameMenu() {
		// Clears leftover bubbles, and gameReset restores level 0, so gravity matches any
		// direction changed in settings.
		popAllBubbles();
		state = GameState.GAME_MENU;
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.3f, playButton);
		transMan.addToBeAdded(0.4f, settingsButton);
		transMan.start();
		
		gameReset();
	}
	private void gameSettings() {
		// settingsButton was already removed by its click handler; the transition clears the rest.
		state = GameState.GAME_SETTINGS;
		
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.2f, soundToggle);
		transMan.addToBeAdded(0.3f, gravityToggle);
		transMan.addToBeAdded(0.2f, backButton);
		transMan.start();
	}
	
	private void gamePlay() {
		state = GameState.GAME_PLAY;
		score = 0;
		combo = 0;
		comboCount = 0;
		streak = 0;
		longestStreak = 0;
		totalPopped = 0;
		
		// The play button leaves at once with a burst; any other objects leave through the
		// transition.
		removeCircular(playButton);
		playButton.disable();
		
		transMan.ready();
		transMan.addAllToBeRemoved();
		
		transMan.start();
		
		gameReset();
	}

	private void gameReplay() {
		popAllBubbles();
		// fullness is forced to 1 during game over, and zeroing it keeps the next update from
		// ending the new round at once.
		fullness = 0;
		
		state = GameState.GAME_PLAY;
		score = 0;
		combo = 0;
		comboCount = 0;
		totalPopped = 0;
		streak = 0;
		longestStreak = 0;
        
        transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.start();
		
		gameReset();
	}
	
	private void gameReset() {
		// Back to level 0, which also sends its spawn interval and gravity to the listener again.
		diff.reset();
		timer = 0;
	}
	
	private void popAllBubbles() {
		// Relies on popBubble removing the bubble from bubbles, or this loop never ends.
		while (!bubbles.isEmpty()) {
			Bubble bubble = bubbles.get(0);
			popBubble(bubble);
		}
	}
	
	private void addCircular(CircularObject circ) {
		// Both helpers ignore objects already present or already absent, so the burst and pop
		// sound play only on a real change.
		if (!circulars.contains(circ)) {
			circulars.add(circ);
			popCircular(circ);
		}
	}
	private void removeCircular(CircularObject circ) {
		if (circulars.contains(circ)) {
			circulars.remove(circ);
			popCircular(circ);
		}
	}
	private void popCircular(CircularObject circ) {
		renderer.addButtonBurst(circ.x, circ.y, circ.radius);
		SoundManager.pop();
	}

	public void back() {
		// Settings and game over lead to the menu, the menu quits the app, and play ignores back.
		if (state == GameState.GAME_SETTINGS)
			gameMenu();
		else if (state == GameState.GAME_OVER)
			gameMenu();
		else if (state == GameState.GAME_MENU)
			Gdx.app.exit();
	}

}
