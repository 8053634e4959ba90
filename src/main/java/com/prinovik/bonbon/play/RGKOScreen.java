/*
 * Runs the bubble-popping game on top of BubbleScreen, using GameState as a state machine that
 * decides which circular buttons and text displays are shown and whether bubbles spawn. Screen
 * changes go through RGKOTransitionManager: it stages removal of the current circulars and queued
 * additions, and it shares the circulars list with this class. During play, update advances the
 * difficulty, the survival timer and the spawner. A click goes first to the topmost circular and
 * then to a bubble: good bubbles build a colour combo and score, bad bubbles end the game, and
 * power-up bubbles trigger an effect. The stored gravity preference controls which edge bubbles
 * spawn from, where the floor wall is built and the sign of world gravity.
 */
package com.prinovik.bonbon.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.prinovik.bonbon.helper.GeneralHelper;
import com.prinovik.bonbon.play.managers.GamePreferenceManager;
import com.prinovik.bonbon.play.managers.RGKOAssetManager;
import com.prinovik.bonbon.play.managers.RGKOTransitionManager;
import com.prinovik.bonbon.play.managers.SoundManager;
import com.prinovik.bonbon.play.object.BadBubble;
import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.object.Colour;
import com.prinovik.bonbon.play.object.GoodBubble;
import com.prinovik.bonbon.play.object.PowerUp;
import com.prinovik.bonbon.play.object.RGKOBadBubble;
import com.prinovik.bonbon.play.object.RGKOGoodBubble;
import com.prinovik.bonbon.play.object.RGKOPowerUpBubble;
import com.prinovik.bonbon.play.render.RGKORenderer;
import com.prinovik.bonbon.play.score.GooglePlayServicesListener;
import com.prinovik.bonbon.play.score.GooglePlayServicesManager;
import com.prinovik.bonbon.play.ui.CircularObject;
import com.prinovik.bonbon.play.ui.Clickable;
import com.prinovik.bonbon.play.ui.Colourable;
import com.prinovik.bonbon.play.ui.OnClickListener;
import com.prinovik.bonbon.play.ui.OnToggleListener;
import com.prinovik.bonbon.play.ui.RGKOCircularButton;
import com.prinovik.bonbon.play.ui.RGKOCircularTextDisplay;
import com.prinovik.bonbon.play.ui.RGKOCircularToggle;

import java.util.ArrayList;
import java.util.List;

public class RGKOScreen extends BubbleScreen {
	
	/**
	 * Duration, in seconds, of the pop sweep across the screen after game over.
	 */
	private static final float POP_SWEEP_THRESHOLD = 0.7f;
	/**
	 * Seconds that doubleTime is set to by the DOUBLE power-up; while doubleTime is above zero,
	 * each good-bubble score is doubled.
	 */
	static final float DOUBLE_START_TIME = 7f;
	/**
	 * Seconds that freezeTime is set to by the SLOW power-up; render counts it down and scales the
	 * simulation step while it is positive.
	 */
	static final float FREEZE_START_TIME = 8f;
	/**
	 * Upper bound on scoreanim. Because updateScore subtracts frame time from scoreanim, this cap
	 * is in seconds.
	 */
	public static float SCORE_ANIMATION = 1.2f;
	/**
	 * Base step added to scoreanim per score, scaled by (points + 5) / 10; scoring 5 points adds
	 * 0.3 * 10 / 10 = 0.3.
	 */
	public static float SCORE_ANIMATION_INCREMENT = 0.3f;
	/**
	 * The default time in between bubble spawns.
	 */
	static final float SPAWN_DEFAULT = 0.5f;
	/**
	 * Chance of bad bubble spawn. Changes with difficulty courtesy of difficulty class
	 */
	double badSpawnChance = 0.17;
	/**
	 * Chance for a power up every spawn.  
	 */
	double powerUpSpawnChance = 0.005;
	/**
	 * Current time in between spawns. Changes with difficulty courtesy of difficulty class
	 */
	float spawn = SPAWN_DEFAULT;
	/**
	 * The amount of time, in seconds, a player is surviving.
	 */
	float timer = 0;
	/**
	 * The amount of time, in seconds, since the last bubble spawn.
	 */
	float spawntimer = 0;
	
	/**
	 * Amount of attempts to avoid clipping spawns.
	 */
	int SPAWN_CLIPPING_CHECKS = 4;
	
	/**
	 * Built in initDifficulty and advanced only in the play branch of update. Its listener writes
	 * spawn, badSpawnChance, powerUpSpawnChance and world gravity back into this screen.
	 */
	DifficultyLevel diff;
	
	/**
	 * Current freeze time in the situation of a freeze power up. Used as a countdown timer.
	 */
	public float freezeTime;
	/**
	 * Current double time in the situation of an double power up. Used as a countdown timer.
	 */
	public float doubleTime;
	
	/**
	 * Remaining pop sweep time after game over, used for bubble pop animation.
	 */
	public float popSweep = 0;
	
	/**
	 * Created in show through initPreferences, and read for the stored sound, gravity, high score,
	 * best combo, best time and sign-in flag.
	 */
	GamePreferenceManager prefManager;
	
	public List<CircularObject> toBeRemoved = new ArrayList<CircularObject>();
	
	/**
	 * UI objects currently on screen, shared with the transition manager. click walks it from the
	 * end, so later entries get the first chance to take a tap.
	 */
	public List<CircularObject> circulars = new ArrayList<CircularObject>();
	
	/**
	 * The current state, or screen, being used.
	 */
	public GameState state;
	
	/**
	 * The total amount of bubbles popped in a single game.
	 */
	public int bubblesPopped = 0;
	
	/**
	 * Raised by each PAINT power-up collected and lowered by one, never below 0, on each power-up
	 * spawn. A larger value enlarges the log denominator and so lowers the power-up chance.
	 */
	public int paintPopped = 0;
	
	/**
	 * The highest score achieved in a single game.
	 */
	public int highScore = 0;
	
	/**
	 * The current score of this actual, current game.
	 */
	public int score = -1;
	
	/**
	 * Score animation time left: raised by scoreAdd and decayed toward 0 by updateScore every
	 * update.
	 */
	public float scoreanim = 0;
	
	/**
	 * The current combo.
	 */
	public int combo = 0;
	
	/**
	 * The most recent bubble colour clicked.
	 */
	public Colour currCol = null;
	
	/**
	 * The highest achieved combo in a single game.
	 */
	public int bestCombo = 0;
	
	/**
	 * Created once in initCirculars, then shown or hidden by moving them in and out of circulars.
	 */
	RGKOCircularButton playButton;
	RGKOCircularButton scoreButton;
	RGKOCircularButton settingsButton;
	RGKOCircularButton achievementsButton;
	RGKOCircularButton leaderboardButton;
	RGKOCircularButton shareButton;
	RGKOCircularButton signOutButton;
	RGKOCircularButton moreButton;
	RGKOCircularButton replayButton;
	RGKOCircularButton menuButton;
	RGKOCircularButton backButton;
	
	/**
	 * Toggles whose listeners save the new value and apply it immediately.
	 */
	RGKOCircularToggle gravityToggle;
	RGKOCircularToggle soundToggle;
	/**
	 * Loaded from preferences in initPreferences, which show runs before initCirculars, so both
	 * toggles start in their stored state.
	 */
	boolean sound;
	boolean gravityDown;
	
	/**
	 * Result displays. gameOver fills them with the last run, while gameScore fills them with the
	 * stored bests.
	 */
	RGKOCircularTextDisplay highScoreDisplay;
	RGKOCircularTextDisplay comboDisplay;
	RGKOCircularTextDisplay newHighScoreDisplay;
	RGKOCircularTextDisplay bestComboDisplay;
	RGKOCircularTextDisplay timeDisplay;
	RGKOCircularTextDisplay bestTimeDisplay;
	
	/**
	 * Stays null until setGooglePlayServicesManager is called. gameOver and gameScore test for
	 * null and then offer no sign-in related buttons.
	 */
	GooglePlayServicesManager gpsm = null;
	
	/**
	 * Counts difficulty changes during a run; gameOver prints it and sets it back to 0.
	 */
	int diffnum = 0;
	
	/**
	 * Time, in seconds, since the last power up spawn.
	 */
	float lastPowerUp = 0;
	
	/**
	 * Created in show after the renderer exists, because its constructor takes the renderer cast
	 * to RGKORenderer.
	 */
	RGKOTransitionManager transMan;
	
	public RGKOScreen(float boxWidth, float boxHeight) {
		super(boxWidth, boxHeight);
	}
	
	/**
	 * Must be called before the screen is shown in order to ensure that 
	 * Google Play services are ready.
	 * @param gpsm
	 */
	public void setGooglePlayServicesManager(final GooglePlayServicesManager gpsm) {
		this.gpsm = gpsm;
		// The listener only changes buttons while the score or game-over screen is active; in
		// other states the stored sign-in flag is the only effect.
		gpsm.setPlayServicesListener(new GooglePlayServicesListener() {

			@Override
			public void onSignInFailed() {}

			@Override
			public void onSignInSucceeded() {
				prefManager.setGooglePlaySignedIn(true);
				if (state == GameState.GAME_SCORE || state == GameState.GAME_OVER) {
					if (circulars.contains(shareButton)) {
						removeCircular(shareButton);
					}
					// The share button may still be queued for addition. The backward loop removes
					// every queued entry, and removing at index i leaves the indices not yet
					// visited unchanged.
					if (transMan.addListContains(shareButton)) {
						for (int i = transMan.toBeAdded.size() - 1; i >= 0; i--) {
							if (transMan.toBeAdded.get(i).obj == shareButton) {
								transMan.toBeAdded.remove(i);
							}
						}
					}
					// Each account button is added only if it is neither on screen nor queued, so
					// a late sign-in cannot show it twice.
					if (!circulars.contains(leaderboardButton) && !transMan.addListContains(leaderboardButton)) {
						addCircular(leaderboardButton);
					}
					if (!circulars.contains(signOutButton) && !transMan.addListContains(signOutButton)) {
						addCircular(signOutButton);
					}
					if (!circulars.contains(achievementsButton) && !transMan.addListContains(achievementsButton)) {
						addCircular(achievementsButton);
					}
				}
			}
			
		});
	}
	
	/**
	 * The order matters. Difficulty must exist before gameInit calls gameReset, preferences before
	 * initCirculars reads sound and gravityDown, and the transition manager before any state
	 * change uses it. gpsm.signIn runs only when the stored flag says the player was signed in.
	 */
	@Override
	public void show() {
		super.show();
		initDifficulty();
		initPreferences();
		initTransitionManager();
		initCirculars();
		gameInit();	
		if (prefManager.isGooglePlaySignedIn()) {
			gpsm.signIn();
		}
	}
	
	@Override
	protected void loadAssets() {
		RGKOAssetManager.load();
	}
	
	@Override
	public void disposeAssets() {
		RGKOAssetManager.dispose();
	}
	
	/**
	 * Positions are in world box units relative to boxWidth and boxHeight. Buttons that share a
	 * spot, such as settings and back, or share and sign-out, are never shown in the same state.
	 */
	protected void initCirculars() {		
		playButton = new RGKOCircularButton(boxWidth / 2f, boxHeight / 2f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.playTexReg, Colour.RED);
		playButton.enable();
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				gamePlay();
			}
		});
		scoreButton = new RGKOCircularButton(boxWidth / 2f, boxHeight * 0.325f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.scoreTexReg, Colour.ORANGE);
		scoreButton.enable();
		scoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				// The pressed button removes itself at once, with its burst, before the state
				// method stages removal of the remaining circulars.
				removeCircular(scoreButton);
				gameScore();
			}
		});
		settingsButton = new RGKOCircularButton(boxWidth / 2f, boxHeight * 0.15f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.settingsTexReg, Colour.GREEN);
		settingsButton.enable();
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				removeCircular(settingsButton);
				gameSettings();
			}
		});
		backButton = new RGKOCircularButton(boxWidth / 2f, boxHeight * 0.15f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.backTexReg, Colour.RED);
		backButton.enable();
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				removeCircular(backButton);
				back();
			}
		});
		replayButton = new RGKOCircularButton(boxWidth * 0.35f, boxHeight * 0.15f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.replayTexReg, Colour.RED);
		replayButton.enable();
		replayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				removeCircular(replayButton);
				gameReplay();
			}
		});
		menuButton = new RGKOCircularButton(boxWidth * 0.65f, boxHeight * 0.15f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.menuTexReg, Colour.GREEN);
		menuButton.enable();
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				removeCircular(menuButton);
				gameMenu();
			}
		});
		shareButton = new RGKOCircularButton(boxWidth * 0.5f, boxHeight * 0.34f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.shareTexReg, Colour.ORANGE);
		shareButton.enable();
		// Only starts sign-in; the button swap happens later in onSignInSucceeded.
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				gpsm.signIn();
			}
		});
		signOutButton = new RGKOCircularButton(boxWidth * 0.5f, boxHeight * 0.34f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.signOutTexReg, Colour.ORANGE);
		signOutButton.enable();
		signOutButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				// Clears the stored flag so show will not sign in again, then reverses the swap
				// that a successful sign-in made.
				prefManager.setGooglePlaySignedIn(false);
				gpsm.signOut();
				if (state == GameState.GAME_SCORE || state == GameState.GAME_OVER) {
					if (circulars.contains(signOutButton)) {
						removeCircular(signOutButton);
					}
					if (circulars.contains(leaderboardButton)) {
						removeCircular(leaderboardButton);
					}
					if (circulars.contains(achievementsButton)) {
						removeCircular(achievementsButton);
					}
					if (!circulars.contains(shareButton) && !transMan.addListContains(shareButton)) {
						addCircular(shareButton);
					}
				}
			}
		});
		leaderboardButton = new RGKOCircularButton(boxWidth * 0.25f, boxHeight * 0.34f, 8.85f, 
				RGKOAssetManager.leaderboardTexReg, Colour.ORANGE);
		leaderboardButton.enable();
		leaderboardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				// Submits the stored bests before opening the board. Best time goes from seconds
				// to whole milliseconds, so 65.4 s is sent as 65400.
				gpsm.submitBest(prefManager.getHighScore(), prefManager.getBestCombo(), (int) (prefManager.getBestTime() * 1000));
				gpsm.openLeaderboard();
			}
		});
		achievementsButton = new RGKOCircularButton(boxWidth * 0.75f, boxHeight * 0.34f, 8.85f, 
				RGKOAssetManager.achievementsTexReg, Colour.RED);
		achievementsButton.enable();
		achievementsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick() {
				gpsm.openAchievements();
			}
		});
		soundToggle = new RGKOCircularToggle(boxWidth * 0.3f, boxHeight / 2f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.soundOnTexReg, RGKOAssetManager.soundOffTexReg, sound, Colour.ORANGE);
		soundToggle.enable();
		soundToggle.setOnToggleListener(new OnToggleListener() {
			@Override
			public void onToggle(boolean on) {
				sound = on;
				prefManager.setSound(on);
				SoundManager.setAudible(on);
				// The toggle stays on screen; popCircular only plays the burst and sound as
				// feedback.
				popCircular(soundToggle);
			}
		});
		gravityToggle = new RGKOCircularToggle(boxWidth * 0.7f, boxHeight / 2f, CircularObject.BUTTON_SIZE, 
				RGKOAssetManager.gravityDownTexReg, RGKOAssetManager.gravityUpTexReg, gravityDown, Colour.GREEN);
		gravityToggle.enable();
		gravityToggle.setOnToggleListener(new OnToggleListener() {
			@Override
			public void onToggle(boolean on) {
				gravityDown = on;
				System.out.println("Gravity down: " + on);
				prefManager.setGravityDirection(on);
				popCircular(gravityToggle);
				// Only the floor wall moves here. World gravity takes the new direction the next
				// time the difficulty listener fires.
				changeHorizontalWall(gravityDown);
			}
		});
		highScoreDisplay = new RGKOCircularTextDisplay(boxWidth * 0.5f, boxHeight / 1.45f, 15.34f, 
				RGKOAssetManager.highScoreTexReg, RGKOAssetManager.font, Colour.ORANGE);
		timeDisplay = new RGKOCircularTextDisplay(boxWidth * 0.78f, boxHeight / 1.45f, 10.856f, 
				RGKOAssetManager.timeTexReg, RGKOAssetManager.font, Colour.BLUE);
		comboDisplay = new RGKOCircularTextDisplay(boxWidth * 0.22f, boxHeight / 1.45f, 10.856f, 
				RGKOAssetManager.comboTexReg, RGKOAssetManager.font, Colour.GREEN);
		// The "new" badge and the two "best" badges sit up and to the right of the display they
		// mark, offset by 12 or 9 units.
		newHighScoreDisplay = new RGKOCircularTextDisplay(boxWidth * 0.5f + 12, boxHeight / 1.45f + 12, 5.782f, 
				RGKOAssetManager.newTexReg, RGKOAssetManager.font, Colour.RED);
		bestComboDisplay = new RGKOCircularTextDisplay(boxWidth * 0.22f + 9, boxHeight / 1.45f + 9, CircularObject.BUTTON_SIZE * 0.4f, 
				RGKOAssetManager.bestTexReg, RGKOAssetManager.font, Colour.RED);
		bestTimeDisplay = new RGKOCircularTextDisplay(boxWidth * 0.78f + 9, boxHeight / 1.45f + 9, CircularObject.BUTTON_SIZE * 0.4f, 
				RGKOAssetManager.bestTexReg, RGKOAssetManager.font, Colour.RED);
	}
	
	@Override
	public void render (float delta) {
		// freezeTime is reduced by the unscaled delta, so a freeze lasts FREEZE_START_TIME real
		// seconds. The step factor is 0.45^min(0.5 * freezeTime, 1): 0.45 from 8 s down to 2 s,
		// about 0.67 at 1 s left, and 1 once it reaches 0.
		if (freezeTime > 0) {
			freezeTime = Math.max(freezeTime - delta, 0f);
			// Slows the simulation while a freeze is active, easing back as it runs out
			super.render((float) Math.pow(0.45f, 
					Math.min(0.5f * freezeTime, 1f)) * delta);
		} else {
			super.render(delta);
		}
	}
	
	/**
	 * The score animation and transitions advance in every state; the behaviour that follows
	 * depends on state.
	 */
	@Override
	protected void update(float delta) {
		updateScore(delta);
		transMan.update(delta);
		
		if (doubleTime > 0) {
			doubleTime = Math.max(doubleTime - delta, 0f);
		}
		// popSweep runs from POP_SWEEP_THRESHOLD down to -0.5, and each frame pops every bubble
		// beyond a line that moves across the box. Once the line has passed the far edge, the
		// extra 0.5 s keeps popping anything still there.
		if (state == GameState.GAME_OVER) {
			//Pops all bubbles in threshold range for animation purposes
			if (popSweep > -0.5f) {
				popSweep = Math.max(-0.5f, popSweep - delta);
			}
			for (int i = bubbles.size() - 1; i >= 0; i--) {
				Bubble bubble = bubbles.get(i);
				if (gravityDown) {
					// Gravity down: the line starts at boxHeight and falls. At popSweep 0.35 it is
					// at half height, and every bubble above it pops.
					if (boxHeight * (popSweep / POP_SWEEP_THRESHOLD) < bubble.body.getPosition().y) {
						popBubble(bubble);
					}
				} else {
					// Gravity up: the line starts at 0 and rises, with (0.7 - 0.35) / 0.7 putting
					// it at half height, and every bubble below it pops.
					if (boxHeight * ((POP_SWEEP_THRESHOLD - popSweep) / POP_SWEEP_THRESHOLD) > bubble.body.getPosition().y) {
						popBubble(bubble);
					}
				}
			}
		} else if (state == GameState.GAME_MENU) {
			// Keeps score at -1 while the play button is showing.
			if (circulars.contains(playButton)) {
				score = -1;
			}
		} else if (state == GameState.GAME_SETTINGS || state == GameState.GAME_SCORE) {
			
		} else {
			// Every state not handled above, which includes GAME_PLAY, runs the game: difficulty,
			// timer and spawning. Reaching full ends the run.
			diff.update(delta);
			timer += delta;
			updateSpawn(delta);
			if (fullness >= 1) {
				gameOver();
			}
		}
	}
	
	/**
	 * Rebuilds the floor: the old wall body is destroyed and a static edge is created at y = 0 for
	 * downward gravity or at y = boxHeight for upward gravity.
	 */
	void changeHorizontalWall(boolean gravityDown) {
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
		if (gravityDown)
			horizontalWallShape.set(new Vector2(boxWidth, 0), new Vector2(0, 0));
		else 
			horizontalWallShape.set(new Vector2(boxWidth, boxHeight), new Vector2(0, boxHeight));
		wallFixDef.shape = horizontalWallShape;
		// Under Box2D filtering, this edge collides only with fixtures whose category bits include
		// CATEGORY_GOOD.
		wallFixDef.filter.maskBits = CATEGORY_GOOD;
		horizontalWall.createFixture(wallFixDef);
		
		// Box2D copies the shape into the fixture, so the EdgeShape can be disposed as soon as the
		// fixture exists.
		horizontalWallShape.dispose();
	}
	
	@Override
	protected void initRenderer() {
		renderer = new RGKORenderer(this);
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
		transMan = new RGKOTransitionManager(circulars, (RGKORenderer) renderer);
	}
	
	/**
	 * Difficulty rows are registered in order. The listener copies each new level's values into
	 * the spawner and the world.
	 */
	void initDifficulty() {
		diff = new DifficultyLevel();
		diff.addDifficulty(8f, 1f / 0.7f, -17f, 0.05, 0.0);
		diff.addDifficulty(11f, 1f / 0.7f, -17f, 0.12, 0.021);
		diff.addDifficulty(11f, 1.25f, -17.2f, 0.12, 0.02);
		diff.addDifficulty(12f, 1f / 0.9f, -17.5f, 0.12, 0.019);
		diff.addDifficulty(12f, 1.0f, -17.75f, 0.12, 0.018);
		diff.addDifficulty(12f, 1f / 1.1f, -18f, 0.12, 0.017);
		diff.addDifficulty(13f, 0.8f, -19f, 0.12, 0.017);
		diff.addDifficulty(13f, 1f / 1.4f, -20f, 0.13, 0.016);
		diff.addDifficulty(13f, 1f / 1.55f, -21f, 0.14, 0.016);
		diff.addDifficulty(13f, 1f / 1.7f, -22f, 0.15, 0.015);
		diff.addDifficulty(13, 1f / 1.85f, -23f, 0.15, 0.015);
		diff.addDifficulty(15f, 0.5f, -24f, 0.15, 0.0145);
		diff.addDifficulty(15f, 1f / 2.2f, -25f, 0.15, 0.014);
		diff.addDifficulty(15f, 1f / 2.4f, -26f, 0.15, 0.0135);
		diff.addDifficulty(15f, 1f / 2.6f, -25f, 0.15, 0.0135);
		diff.addDifficulty(15f, 1f / 2.8f, -25f, 0.15, 0.013);
		diff.addDifficulty(120f, 1f / 3f, -26f, 0.16, 0.013);
		diff.addDifficulty(40f, 0.3f, -26f, 0.18, 0.012);
		diff.addDifficulty(40f, 0.28f, -27f, 0.2, 0.012);
		diff.addDifficulty(40f, 0.265f, -27f, 0.22, 0.012);
		diff.addDifficulty(40f, 0.25f, -28f, 0.25, 0.012);
		diff.addDifficulty(40f, 0.23f, -28f, 0.33, 0.012);
		diff.addDifficulty(40f, 0.21f, -29f, 0.35, 0.012);
		diff.addDifficulty(40f, 0.19f, -30f, 0.375, 0.012);
		diff.setNewDifficultyListener(new NewDifficultyListener() {
			@Override
			public void onNewDifficulty(float spawn, Vector2 gravity, double badSpawnChance, double powerUpSpawnChance) {
				RGKOScreen.this.spawn = spawn;
				RGKOScreen.this.badSpawnChance = badSpawnChance;
				RGKOScreen.this.powerUpSpawnChance = powerUpSpawnChance;
				diffnum++;
				if (gravityDown) {
					world.setGravity(gravity);
				} else {
					// With upward gravity, only the y component is flipped, and x is replaced by
					// 0.
					world.setGravity(new Vector2(0, -gravity.y));
				}
			}
		});
	}
	
	/**
	 * lastPowerUp grows every play update and feeds the power-up chance. spawntimer is reset to 0
	 * rather than reduced, so overshoot is dropped: with spawn 0.5, a total of 0.52 spawns one
	 * bubble and starts again from 0.
	 */
	private void updateSpawn(float delta) {
		lastPowerUp += delta;
		spawntimer += delta;
		// The test is strict, so a total exactly equal to spawn waits one more frame.
		if (spawntimer > spawn) {
			spawnBubble();
			spawntimer = 0;
		}
	}
	
	/**
	 * Bubble chance for red, green, orange or possibly a power up if that 
	 * spawn occurs.
	 */
	private void spawnBubble() {
		// Power-up bubbles already on screen are counted first. Their counts widen the range of
		// the random draw used later, which lowers the odds of another SLOW or BOMB.
		if (state == GameState.GAME_PLAY) {
			boolean bad = Math.random() < badSpawnChance;
			int paintCount = 0;
			int bombCount = 0;
			int slowCount = 0;
			//If power up being checked for, see how many of each there are on screen
			//for possibility to not be counted.
			for (Bubble b : bubbles) {
				if (b instanceof RGKOPowerUpBubble) {
					switch (((RGKOPowerUpBubble) b).getPowerUp()) {
						case SLOW:
							slowCount++;
							break;
						case PAINT:
							paintCount++;
							break;
						case BOMB:
							bombCount++;
							break;
						case DOUBLE:
							break;
					}
				}
			}
			//Power up chance formula. Factors in number of power ups considered
			//last time since power up, the current best combo, running combo, and
			//number of paint power ups popped.
			double powerUpChance = powerUpSpawnChance * 
					(Math.log(1 + (1 + combo * 0.65f) + bestCombo * 0.35f) / 
							Math.log(paintPopped * 2 + 8 + paintCount * 7));
			// The base term scales powerUpSpawnChance by a log ratio; with no combo and no paint,
			// that is ln 2 / ln 8 ≈ 0.333. This line adds a term that grows with the square of the
			// time since the last power-up, for example 0.012 after 60 s.
			powerUpChance += lastPowerUp * lastPowerUp / 300000f;
			// Ramps the chance in over 9 s after a power-up. With powerUpSpawnChance 0.02 and
			// lastPowerUp 4.5 s: (0.02 * 0.333 + 20.25 / 300000) * 0.5 ≈ 0.0034.
			powerUpChance *= Math.min(lastPowerUp, 9f) / 9f;
			System.out.println("Power Up chance: " + powerUpChance);
			// The expected rate is only used in the log output; it does not affect spawning.
			double powerUpsPerMinute = (1f / spawn) * powerUpChance * 60;
			System.out.println("Power Up average: " + powerUpsPerMinute);
			System.out.println("Last time since power up: " + lastPowerUp);
			boolean powerUp = Math.random() < powerUpChance;
			// Tries up to SPAWN_CLIPPING_CHECKS random positions. The last attempt is used even if
			// it overlaps, so every call in play spawns exactly one bubble.
			for (int i = 0; i < SPAWN_CLIPPING_CHECKS; i++) {
				float radius;
				// Bad bubbles draw their radius from [SMALL, SMALL + 9); good ones draw from
				// [SMALL, SMALL + VARIANT).
				if (bad) radius = (float) (Bubble.SMALL + Math.random() * 9);
				else radius = (float) (Bubble.SMALL + Math.random() * Bubble.VARIANT);
				// x is chosen so the whole circle lies between the side walls.
				float x = radius + (boxWidth - 2 * radius) * (float) Math.random();
				float y;
				// Bubbles start 13 units beyond the edge opposite the floor, so they enter falling
				// toward the stack.
				if (gravityDown)
					y = boxHeight + radius + 13f;
				else
					y = -radius - 13f;
				boolean clipping = false;
				for (Bubble bubble : bubbles) {
					if (bubble.within(x, y, radius)) {
						clipping = true;
						break;
					}
				}
				if (!clipping || i == SPAWN_CLIPPING_CHECKS - 1) {
					
					//Currently random distribution of power ups
					double rand = Math.random() * (slowCount + bombCount + 1);
					// rand is uniform on [0, slowCount + bombCount + 1). With no SLOW or BOMB on
					// screen, the split is 12% SLOW, 13% BOMB and 75% PAINT; each one on screen
					// widens the range, and every extra share goes to PAINT.
					if (powerUp) {
						lastPowerUp = 0f;
						paintPopped = Math.max(paintPopped - 1, 0);
						if (rand < 0.12) {
							createPowerUpBubble(x, y, RGKOPowerUpBubble.POWER_UP_SIZE, PowerUp.SLOW);
						} else if (rand < 0.25) {
							createPowerUpBubble(x, y, RGKOPowerUpBubble.POWER_UP_SIZE, PowerUp.BOMB);
						} else {
							createPowerUpBubble(x, y, RGKOPowerUpBubble.POWER_UP_SIZE, PowerUp.PAINT);
						}
					} else {
						// Bad bubble size is rescaled from the drawn radius; a radius of 10 gives
						// 12.
						if (bad) createBadBubble(x, y, 6f + 0.6f * radius);
						else {
							// The same draw picks the colour. With nothing on screen, each colour
							// gets about a third. With one BOMB on screen the range is [0, 2),
							// giving green and red about 16.7% each and orange the remaining
							// 66.7%.
							if (rand < 0.333) {
								createGoodBubble(x, y, radius, Colour.GREEN);
							} else if (rand < 0.666) {
								createGoodBubble(x, y, radius, Colour.RED);
							} else {
								createGoodBubble(x, y, radius, Colour.ORANGE);
							}
						}
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Splits a good bubble into three smaller bubbles of the same colour.
	 * @param bubble
	 */
	@Override
	void splitBubbleIntoThrees(Bubble bubble) {
		// Position, radius and vertical speed are read before popBubble removes the bubble. Only
		// RGKOGoodBubble is split; any other type is left untouched.
		float x = bubble.body.getPosition().x;
		float y = bubble.body.getPosition().y;
		float radius = bubble.radius;
		float speed = bubble.body.getLinearVelocity().y * 0.7f;
		if (bubble instanceof RGKOGoodBubble) {
			Colour col = ((RGKOGoodBubble)bubble).getColour();
			popBubble(bubble);
			// The first offset vector has length radius / 2.3. The other two are rotated about
			// ±120°, each with an extra randomOne() * 30 degrees, so the three pieces spread
			// around the centre.
			Vector2 v1 = randomDirection(bubble.radius / 2.3f);
			Vector2 v2 = new Vector2(v1).rotate(120 + randomOne() * 30);
			Vector2 v3 = new Vector2(v1).rotate(-120 + randomOne() * 30);
			// Each offset also serves as that piece's velocity, plus 70% of the parent's vertical
			// speed; the radii shrink to about 1/1.8, 1/1.9 and 1/2 of the parent's.
			Bubble b1 = createGoodBubble(v1.x + x, v1.y + y, radius / 1.8f + randomOne() * 1f, col);
			b1.body.setLinearVelocity(v1.add(0, speed));
			Bubble b2 = createGoodBubble(v2.x + x, v2.y + y, radius / 1.9f + randomOne() * 1f, col);
			b2.body.setLinearVelocity(v2.add(0, speed));
			Bubble b3 = createGoodBubble(v3.x + x, v3.y + y, radius / 2f + randomOne() * 1f, col);
			b3.body.setLinearVelocity(v3.add(0, speed));
		}
	}
	
	/**
	 * Splits a good bubble into two smaller bubbles of the same colour.
	 * @param bubble
	 */
	@Override
	void splitBubbleIntoTwos(Bubble bubble) {
		// Same approach as the three-way split, but the two pieces go in roughly opposite
		// directions.
		float x = bubble.body.getPosition().x;
		float y = bubble.body.getPosition().y;
		float radius = bubble.radius;
		float speed = bubble.body.getLinearVelocity().y * 0.7f;
		if (bubble instanceof RGKOGoodBubble) {
			Colour col = ((RGKOGoodBubble)bubble).getColour();
			popBubble(bubble);
			Vector2 v1 = randomDirection(bubble.radius / 3f);
			// The second offset is rotated 180° plus randomOne() * 60 degrees from the first.
			Vector2 v2 = new Vector2(v1).rotate(180 + randomOne() * 60);
			Bubble b1 = createGoodBubble(v1.x + x, v1.y + y, radius / 1.7f + randomOne() * 0.9f, col);
			// Pieces are pushed at twice their offset vector plus 70% of the parent's vertical
			// speed.
			b1.body.setLinearVelocity(v1.scl(2f).add(0, speed));
			Bubble b2 = createGoodBubble(v2.x + x, v2.y + y, radius / 1.8f + randomOne() * 0.9f, col);
			b2.body.setLinearVelocity(v2.scl(2f).add(0, speed));
		}
	}
	
	/**
	 * Picks the burst by type. Bad bubbles splash, good bubbles pop with a burst in their colour
	 * where they have one, and power-up bubbles burst in colour without a sound.
	 */
	@Override
	protected void popBubble(Bubble bubble) {
		if (bubble instanceof BadBubble) {
			renderer.addBadBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius);
			SoundManager.splash();
		}
		if (bubble instanceof GoodBubble) {
			if (bubble instanceof RGKOGoodBubble) {
				Colour col = ((RGKOGoodBubble) bubble).getColour();
				((RGKORenderer)renderer).addGoodBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius, col);
			} else {
				renderer.addGoodBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius);
			}
			SoundManager.pop();
		}
		if (bubble instanceof RGKOPowerUpBubble) {
			Colour col = ((RGKOPowerUpBubble) bubble).getColour();
			((RGKORenderer) renderer).addGoodBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius, col);
		}
		// popAllBubbles and the backward loops elsewhere rely on this call taking the bubble out
		// of bubbles.
		removeBubble(bubble);
	}
	
	/**
	 * Each factory registers the new bubble in bubbles and returns it so split code can set its
	 * velocity.
	 */
	@Override
	protected Bubble createBadBubble(float boxX, float boxY, float size) {
		Bubble bubble = new RGKOBadBubble(boxX, boxY, size);
		bubbles.add(bubble);
		return bubble;
	}
	
	protected Bubble createGoodBubble(float boxX, float boxY, float size, Colour col) {
		Bubble bubble = new RGKOGoodBubble(boxX, boxY, size, col);
		bubbles.add(bubble);
		return bubble;
	}
	
	protected Bubble createPowerUpBubble(float boxX, float boxY, float size, PowerUp powerUp) {
		Bubble bubble = new RGKOPowerUpBubble(boxX, boxY, size, powerUp);
		bubbles.add(bubble);
		return bubble;
	}
	
	@Override
	protected void click(float boxX, float boxY) {
		// UI is tested first, from the last added down, and the first circular that takes the tap
		// ends the click, so a button over a bubble wins.
		for (int i = circulars.size() - 1; i >= 0; i--) {
			CircularObject circ = circulars.get(i);
			if (circ instanceof Clickable) {
				if (((Clickable) circ).click(boxX, boxY)) return;
			}
		}
		
		// Bubbles are only tappable in GAME_PLAY. Only the first hit in list order is handled, so
		// one tap pops at most one bubble.
		if (state == GameState.GAME_PLAY) {
			for (Bubble bubble : bubbles) {
				if (bubble instanceof GoodBubble) {
					// Small good bubbles get an enlarged touch area
					float radadd = 0;
					// A good bubble smaller than CLICK_THRESHOLD gets its hit radius raised toward
					// the threshold, by no more than 5.5 units.
					if (bubble.radius < Bubble.CLICK_THRESHOLD) radadd = Math.min(5.5f, Bubble.CLICK_THRESHOLD - bubble.radius);
					if (Math.hypot(bubble.body.getPosition().x - boxX, 
							bubble.body.getPosition().y - boxY) < bubble.radius + radadd) {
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
		}
	}
	
	/**
	 * A bad bubble ends the game immediately. A power-up is popped first and then applied. Any
	 * other bubble is treated as Colourable and scored.
	 */
	@Override
	protected void clickBubble(Bubble bubble) {
		if (bubble instanceof BadBubble) {
			popBubble(bubble);
			gameOver();
		} else if (bubble instanceof RGKOPowerUpBubble) {
			popBubble(bubble);
			powerUp(((RGKOPowerUpBubble) bubble).getPowerUp());
		} else {
			Colour col = ((Colourable)bubble).getColour();
			
			// The combo counts consecutive taps of the same colour: red, red, red scores 1 + 2 + 3
			// = 6, and a following green resets to 1.
			if (col == currCol) {
				combo++;
			} else {
				currCol = col;
				combo = 1;
			}
			if (combo > bestCombo) bestCombo = combo;
			int add = combo;
			if (doubleTime > 0) add *= 2;
			// The floating number's scale is (add + 25) / 35, capped at 1.3: 1 point gives about
			// 0.74, and 21 or more gives the cap.
			scoreAdd(add);
			((RGKORenderer) renderer).addIncrementDisplay(bubble.body.getPosition().x, 
					bubble.body.getPosition().y, Math.min((add + 25) / 35f, 1.3f), Integer.toString(add), col);
			popAndSplitBubble(bubble);
		}
	}
	
	/**
	 * Adds points and raises scoreanim, capped at SCORE_ANIMATION.
	 */
	private void scoreAdd(int num) {
		score += num;
		scoreanim = Math.min(scoreanim + SCORE_ANIMATION_INCREMENT * (num + 5) / 10, SCORE_ANIMATION);
	}
	
	private void updateScore(float delta) {
		if (scoreanim != 0) {
			scoreanim = Math.max(scoreanim - delta, 0);
		}
	}
	
	/**
	 * Game over forces fullness to 1. Downward gravity uses the base measure; upward gravity
	 * measures how far the hanging stack reaches down.
	 */
	@Override
	protected void updateFullness() {
		if (state == GameState.GAME_OVER) {
			fullness = 1;
		} else {
			if (gravityDown) {
				super.updateFullness();
			} else {
				// deepest starts at boxHeight, so with no grounded bubbles fullness is 0.
				float deepest = boxHeight;
				for (Bubble bubble : bubbles) {
					if (bubble.grounded) {
						float deep = bubble.body.getPosition().y + bubble.radius;
						if (deep < deepest) {
							deepest = deep;
						}
					}
				}
				// Uses the lowest y + radius among grounded bubbles: with boxHeight 100 and
				// deepest 40, fullness is 0.6. deepest can only go down from boxHeight, so the
				// result stays in 0 to 1.
				fullness = Math.min((boxHeight - deepest) / boxHeight, 1f);
			}
		}
	}

	/**
	 * Ends a run. It saves bests, fills the displays with this run's values, starts the pop sweep
	 * and stages the result screen.
	 */
	private void gameOver() {
		System.out.println("Difficulty " + diffnum);
		diffnum = 0;
		System.out.println("Time: " + GeneralHelper.timerize(timer));
		System.out.println((int) timer);
		state = GameState.GAME_OVER;
		freezeTime = 0f;
		currCol = null;
		// The setters' return values mark a new best and decide whether each "new" or "best" badge
		// is queued.
		boolean newBestHighScore = prefManager.setHighScore(score);
		if (score > highScore) highScore = score;
		boolean newBestCombo = prefManager.setBestCombo(bestCombo);
		boolean newBestTime = prefManager.setBestTime(timer);
		comboDisplay.setText(Integer.toString(bestCombo));
		highScoreDisplay.setText(Integer.toString(highScore));
		timeDisplay.setText(GeneralHelper.timerize(timer));
		// Setting freezeTime to 0 first lets render run the sweep at full speed.
		popSweep = POP_SWEEP_THRESHOLD;
		transMan.ready();
		// Displays and buttons are queued before start; this call order is required by the
		// transition manager.
		transMan.addToBeAdded(0.5f, comboDisplay);
		if (newBestCombo) transMan.addToBeAdded(0.48f, bestComboDisplay);
		transMan.addToBeAdded(0.4f, highScoreDisplay);
		if (newBestHighScore) transMan.addToBeAdded(0.38f, newHighScoreDisplay);
		transMan.addToBeAdded(0.3f, timeDisplay);
		if (newBestTime) transMan.addToBeAdded(0.28f, bestTimeDisplay);
		// Without a services manager, neither the share button nor the account buttons appear;
		// only replay and menu are offered.
		if (gpsm != null) {
			if (gpsm.isSignedIn()) {
				// Best time is submitted in milliseconds; achievements get this run's score, best
				// combo and whole seconds.
				gpsm.submitBest(prefManager.getHighScore(), prefManager.getBestCombo(), (int) (prefManager.getBestTime() * 1000));
				gpsm.updateAchievement(score, bestCombo, 0, (int) timer);
				transMan.addToBeAdded(0.275f, leaderboardButton);
				transMan.addToBeAdded(0.25f, signOutButton);
				transMan.addToBeAdded(0.225f, achievementsButton);
			} else {
				transMan.addToBeAdded(0.25f, shareButton);
			}
		}
		transMan.addToBeAdded(0.25f, replayButton);
		transMan.addToBeAdded(0.25f, menuButton);
		transMan.start();
	}
	
	/**
	 * The first menu adds its buttons directly, without transitions, because nothing is on screen
	 * yet.
	 */
	public void gameInit() {
		state = GameState.GAME_MENU;
		// gameInit expects circulars to be empty, since it adds without checking for duplicates.
		circulars.add(playButton);
		circulars.add(scoreButton);
		circulars.add(settingsButton);
		changeHorizontalWall(gravityDown);
		gameReset();
	}
	
	/**
	 * Returns to the menu from any result or settings screen and clears the field of bubbles.
	 */
	public void gameMenu() {
		popAllBubbles();
		state = GameState.GAME_MENU;
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.4f, playButton);
		transMan.addToBeAdded(0.3f, scoreButton);
		transMan.addToBeAdded(0.2f, settingsButton);
		transMan.start();
		// The wall is rebuilt because gravity may have been changed in settings.
		changeHorizontalWall(gravityDown);
		gameReset();
	}
	
	/**
	 * Shows the stored bests, not the last run. Which buttons appear depends on whether a services
	 * manager exists and is signed in.
	 */
	private void gameScore() {
		state = GameState.GAME_SCORE;
		transMan.ready();
		transMan.addAllToBeRemoved();
		if (gpsm != null) {
			if (gpsm.isSignedIn()) {
				transMan.addToBeAdded(0.5f, comboDisplay);
				transMan.addToBeAdded(0.425f, highScoreDisplay);
				transMan.addToBeAdded(0.35f, timeDisplay);
				transMan.addToBeAdded(0.275f, leaderboardButton);
				transMan.addToBeAdded(0.2f, signOutButton);
				transMan.addToBeAdded(0.125f, achievementsButton);
				transMan.addToBeAdded(0.2f, backButton);
			} else {
				transMan.addToBeAdded(0.5f, comboDisplay);
				transMan.addToBeAdded(0.4f, highScoreDisplay);
				transMan.addToBeAdded(0.3f, timeDisplay);
				transMan.addToBeAdded(0.2f, shareButton);
				transMan.addToBeAdded(0.2f, backButton);
			}
		} else {
			transMan.addToBeAdded(0.5f, comboDisplay);
			transMan.addToBeAdded(0.4f, highScoreDisplay);
			transMan.addToBeAdded(0.3f, timeDisplay);
			transMan.addToBeAdded(0.2f, backButton);
		}
		comboDisplay.setText(Integer.toString(prefManager.getBestCombo()));
		highScoreDisplay.setText(Integer.toString(prefManager.getHighScore()));
		timeDisplay.setText(GeneralHelper.timerize(prefManager.getBestTime()));
		transMan.start();
	}
	
	/**
	 * Settings shows only the two toggles and the back button.
	 */
	private void gameSettings() {
		state = GameState.GAME_SETTINGS;
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.5f, soundToggle);
		transMan.addToBeAdded(0.4f, gravityToggle);
		transMan.addToBeAdded(0.2f, backButton);
		transMan.start();
	}
	
	/**
	 * Starts a run from the menu. gameMenu has already popped the bubbles, so only the counters
	 * and the screen are reset here.
	 */
	private void gamePlay() {
		currCol = null;
		lastPowerUp = 0f;
		state = GameState.GAME_PLAY;
		bestCombo = 0;
		bubblesPopped = 0;
		paintPopped = 0;
		score = 0;
		combo = 0;
		removeCircular(playButton);
		playButton.disable();
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.start();
		gameReset();
	}
	
	/**
	 * Replay starts from game over, so it pops the remaining bubbles itself and resets the same
	 * counters as gamePlay.
	 */
	private void gameReplay() {
		popAllBubbles();
		currCol = null;
		// Clears the 1 that updateFullness forces during game over.
		fullness = 0;
		lastPowerUp = 0f;
		state = GameState.GAME_PLAY;
		bestCombo = 0;
		bubblesPopped = 0;
		paintPopped = 0;
		score = 0;
		combo = 0;
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.start();
		gameReset();
	}
	
	/**
	 * Resets the difficulty levels and the survival timer, but not the score or combo.
	 */
	private void gameReset() {
		diff.reset();
		timer = 0f;
	}
	
	/**
	 * Always takes index 0. The loop only ends because popBubble removes each bubble it is given.
	 */
	private void popAllBubbles() {
		while (!bubbles.isEmpty()) {
			Bubble bubble = bubbles.get(0);
			popBubble(bubble);
		}
	}
	
	/**
	 * Compares by identity, so a circular already on screen is not added twice or burst again.
	 */
	private void addCircular(CircularObject circ) {
		for (int i = circulars.size() - 1; i >= 0; i--) {
			if (circulars.get(i) == circ) return;
		}
		circulars.add(circ);
		popCircular(circ);
	}
	
	/**
	 * Does nothing, and makes no burst or sound, if the circular is not on screen.
	 */
	private void removeCircular(CircularObject circ) {
		for (int i = circulars.size() - 1; i >= 0; i--) {
			if (circulars.get(i) == circ) {
				circulars.remove(i);
				popCircular(circ);
				break;
			}
		}
	}
	
	/**
	 * Colourable circulars get a coloured burst and also a plain one, with one pop sound for both.
	 */
	private void popCircular(CircularObject circ) {
		if (circ instanceof Colourable) {
			Colour col = ((Colourable) circ).getColour();
			((RGKORenderer) renderer).addButtonBurst(circ.x, circ.y, circ.radius, col);
		}
		// This plain burst is added for every circular, whether it is Colourable or not.
		renderer.addButtonBurst(circ.x, circ.y, circ.radius);
		SoundManager.pop();
	}
	
	/**
	 * Back leaves every screen for the menu, quits the application from the menu, and does nothing
	 * during play.
	 */
	public void back() {
		if (state == GameState.GAME_SETTINGS) {
			gameMenu();
		} else if (state == GameState.GAME_OVER) {
			gameMenu();
		} else if (state == GameState.GAME_SCORE) {
			gameMenu();
		} else if (state == GameState.GAME_MENU) {
			Gdx.app.exit();
		}
	}
	
	/**
	 * Sends each PowerUp value to its effect.
	 */
	private void powerUp(PowerUp powerUp) {
		switch (powerUp) {
			case SLOW:
				powerUpSlow();
				break;
			case PAINT:
				powerUpPaint();
				break;
			case DOUBLE:
				powerUpDouble();
				break;
			case BOMB:
				powerUpExplode();
				break;
		}
	}
	
	/**
	 * Walks backward because popBubble removes entries. It pops every non-power-up bubble, bad
	 * ones included, without scoring or ending the game.
	 */
	private void powerUpExplode() {
		for (int i = bubbles.size() - 1; i >= 0; i--) {
			Bubble b = bubbles.get(i);
			if (!(b instanceof RGKOPowerUpBubble))popBubble(b);
		}
	}
	
	/**
	 * Only sets the countdown; render applies the slowdown.
	 */
	private void powerUpSlow() {
		SoundManager.ding();
		freezeTime = FREEZE_START_TIME;
	}
	
	private void powerUpDouble() {
		doubleTime = DOUBLE_START_TIME;
	}
	
	/**
	 * Recolours every good bubble to the last colour tapped, so the combo can continue. Before any
	 * colour has been tapped, only the counter and the sound take effect.
	 */
	private void powerUpPaint() {
		paintPopped += 1;
		SoundManager.pip();
		// currCol is null at the start of a run and after game over.
		if (currCol != null) {
			for (int i = bubbles.size() - 1; i >= 0; i--) {
				Bubble b = bubbles.get(i);
				if (b instanceof RGKOGoodBubble) {
					RGKOGoodBubble rgkob = (RGKOGoodBubble) b;
					if (rgkob.getColour() != currCol) {
						rgkob.setCol(currCol);
						((RGKORenderer) renderer).addGoodBurst(b.body.getPosition().x, 
								b.body.getPosition().y, b.radius, currCol);
						SoundManager.pip();
					}
				}
			}
		}
	}
	
}
