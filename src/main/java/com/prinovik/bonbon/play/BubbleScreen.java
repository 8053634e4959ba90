/*
 * Runs a Box2D bubble playfield on a libGDX screen: show builds the camera, world, renderer,
 * contact listener and walls, and each frame runs the subclass update, recomputes fullness, draws,
 * steps physics and culls a stray bubble. Taps enter through clickWorld, are converted from screen
 * pixels to world units and passed to the subclass's clickBubble, which can call popAndSplitBubble
 * to break large bubbles into smaller good ones. The bubbles list is the registry that the contact
 * listener, hit testing, fullness and culling all scan, so bubbles are added through
 * createGoodBubble or createBadBubble and dropped through removeBubble.
 */
package com.prinovik.bonbon.play;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Disposable;
import com.prinovik.bonbon.play.managers.AssetManager;
import com.prinovik.bonbon.play.managers.SoundManager;
import com.prinovik.bonbon.play.object.BadBubble;
import com.prinovik.bonbon.play.object.Bubble;
import com.prinovik.bonbon.play.object.GoodBubble;
import com.prinovik.bonbon.play.render.BubbleRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply update, which runs before drawing and the physics step, and clickBubble, the
 * response to a tapped bubble.
 */
public abstract class BubbleScreen implements Screen, Disposable {
	
	/**
	 * Static conversion values set by each constructor call, so the most recently built screen
	 * defines them for all readers; an 800x1280 display gives boxWidth 103.75, boxHeight 166 and
	 * gameToBox about 0.13.
	 */
	public static float boxWidth  ;
	public static float boxHeight  ;
	public static float boxToGame  ;
	public static float gameToBox  ;
	private static final float WORLD_WIDTH  = 100;
	private static final float WORLD_HEIGHT = 166f;
	/**
	 * Collision category bits: CATEGORY_BOTH is the union of good (1) and bad (2), and
	 * CATEGORY_BUTTON takes the next bit.
	 */
	public static short CATEGORY_GOOD   = 1;
	public static short CATEGORY_BAD	= 2;
	public static short CATEGORY_BOTH	= 3;
	public static short CATEGORY_BUTTON = 4;

	// parameter constants
	static final Vector2 GRAVITY_DEFAULT = new Vector2(0, -17f);
	
	protected World world;
	public List<Bubble> bubbles = new ArrayList<Bubble>();
	public BubbleRenderer renderer;
	public OrthographicCamera camera;
	
	protected Body horizontalWall;
	protected Body leftWall;
	protected Body rightWall;
	
	/**
	 * Fraction of the world height, from 0 to 1, reached by the highest bottom edge of any
	 * grounded bubble, recomputed each frame.
	 */
	public float fullness = 0f;
	
	/* The world height is fixed; the world width follows the screen's
	 * aspect ratio.
	 */
	public BubbleScreen( float gameWidth, float gameHeight ){
		boxWidth = (gameWidth/gameHeight) * WORLD_HEIGHT;
		boxHeight = WORLD_HEIGHT;
		boxToGame = gameHeight/WORLD_HEIGHT;
		gameToBox = WORLD_HEIGHT/gameHeight;
	}

	/**
	 * Releases assets, sounds, the Box2D world, the renderer and shared Bubble state, so show must
	 * have created the world and renderer first.
	 */
	@Override
	public void dispose() {
		// Clean up resources
		disposeAssets();
		SoundManager.dispose();
		world.dispose();
		renderer.dispose();
		Bubble.dispose();
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void render(float delta) {
		
		// Subclass logic runs first so its changes show in fullness and this frame's drawing; the
		// world then advances with 6 velocity and 2 position iterations, and culling sees the
		// post-step positions.
		update(delta);
		updateFullness();
		
		camera.update();
		renderer.render(delta);
		
		world.step(delta, 6, 2);
		filterBubble();
	
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void show() {
		
		SoundManager.load();
		
		// The viewport is measured in world units and centred at half its size, so world (0,0) is
		// the bottom-left corner of the screen.
		camera = new OrthographicCamera(boxWidth, boxHeight);
		camera.position.set(camera.viewportWidth * .5f, camera.viewportHeight * .5f, 0f);
		camera.update();
		// The world must exist before Bubble.init, the contact listener and the walls, which all
		// use it; gravity pulls down at 17 units per second squared and bodies may sleep.
		world = new World(GRAVITY_DEFAULT, true);
		Bubble.init(world);
		
		loadAssets();
		
		initRenderer();

		initContactListener();
		
		initWalls();
		
	}
	
	public void disposeAssets(){
		AssetManager.dispose();
	}
	
	protected void loadAssets() {
		AssetManager.load();
		
	}
	
	protected void initRenderer(){
		renderer = new BubbleRenderer(this);
	}
	
	/**
	 * contact listener serves to check for moments when bubbles rest on the ground
	 * to enable two stage landing behavior.
	 */
	private void initContactListener() {
		
		world.setContactListener(new ContactListener(){

			@Override
			public void beginContact(Contact contact) {
				
				// A floor contact marks the touching bubble grounded, stopping at the first bubble
				// that owns that body.
				if(contact.getFixtureA().getBody() == horizontalWall){
					for( Bubble bubble : bubbles ){
						if( bubble.body == contact.getFixtureB().getBody() ){
							bubble.grounded = true;
							break;
						}
					}
				}
				else if(contact.getFixtureB().getBody() == horizontalWall){
					for( Bubble bubble : bubbles ){
						if( bubble.body == contact.getFixtureA().getBody() ){
							bubble.grounded = true;
							break;
						}
					}
				}
				else {
					// For bubble-to-bubble contacts, groundedness spreads: find which side belongs
					// to an already grounded bubble, then mark the bubble on the other side, so
					// stacks resting on the floor count as grounded. This listener never clears
					// the flag.
					Bubble grounded = null;
					boolean aGrounded = false;
					for( Bubble other : bubbles ){
						if( other.grounded && ( other.body == contact.getFixtureA().getBody() ) ){
							grounded = other;
							aGrounded = true;
							break;
						}
						else if( other.grounded && ( other.body == contact.getFixtureB().getBody() ) ){
							grounded = other;
							aGrounded = false;
							break;
						}
					}
					if( grounded != null ){
						for( Bubble other : bubbles ){
							if( aGrounded && ( other.body == contact.getFixtureB().getBody() ) ){
								other.grounded = true;
								break;
							}
							else if( !aGrounded && ( other.body == contact.getFixtureA().getBody() ) ){
								other.grounded = true;
								break;
							}
						}
					}
				}
			}

			@Override
			public void endContact(Contact contact) {	}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {	}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {	}
		});
	}
	
	/**
	 * Creates world walls.
	 */
	private void initWalls(){
		
		// Define shared body definition for all walls
		BodyDef wallDef = new BodyDef();
		wallDef.position.set(0,0);
		wallDef.type = BodyDef.BodyType.StaticBody;
		
		// Create wall bodies
		horizontalWall = world.createBody(wallDef);
		leftWall = world.createBody(wallDef);
		rightWall = world.createBody(wallDef);
		
		// Define shared fixture definitions for all walls
		FixtureDef wallFixDef = new FixtureDef();
		wallFixDef.friction = .4f;
		wallFixDef.restitution = 0.1f;
		wallFixDef.density = 1;
		
		// Define wall edge shapes
		EdgeShape horizontalWallShape = new EdgeShape();
		// The edges lie along y=0, x=0 and x=boxWidth, and the side edges reach 50 units past the
		// top and bottom, matching the band filterBubble keeps.
		horizontalWallShape.set(  new Vector2( boxWidth , 0 ),new Vector2(0,0));
		EdgeShape leftWallShape = new EdgeShape();
		leftWallShape.set(  new Vector2( boxWidth , boxHeight + 50 ), new Vector2( boxWidth , -50 ) );
		EdgeShape rightWallShape = new EdgeShape();
		rightWallShape.set(  new Vector2( 0 , boxHeight + 50  ),new Vector2( 0, -50 ));
		
		// Create the fixtures
		wallFixDef.shape = horizontalWallShape;
		// The floor's mask is only the good bit, so fixtures whose category is only CATEGORY_BAD
		// never collide with it and fall through.
		wallFixDef.filter.maskBits = CATEGORY_GOOD;
		horizontalWall.createFixture(wallFixDef);
		wallFixDef.shape = leftWallShape;
		// The side walls share one mask, so the filter set here also applies to the third fixture.
		wallFixDef.filter.maskBits = CATEGORY_BOTH;
		leftWall.createFixture(wallFixDef);
		wallFixDef.shape = rightWallShape;
		rightWall.createFixture(wallFixDef);
		
		// Clean up wall shapes
		horizontalWallShape.dispose();
		leftWallShape.dispose();
		rightWallShape.dispose();
	}
	
	/**
	 * Checks for a hit on a bubble based on user tap.
	 */
	public void clickWorld( float gameX, float gameY ){
		// Converts pixels to world units and flips y, since screen y grows downward and world y
		// upward; on an 800x1280 display a tap at (400, 1280) becomes about (51.9, 0), the floor
		// centre.
		click( gameX*gameToBox, boxHeight - gameY*gameToBox );
	}

	protected void click( float boxX, float boxY ){
		// Only the first bubble in list order whose within test passes is clicked, so overlapping
		// bubbles resolve to the one earliest in the list.
		for( Bubble bubble : bubbles ){
			if( bubble.within( boxX, boxY ) ){
				clickBubble( bubble );
				break;
			}
		}
	}
	
	protected abstract void clickBubble( Bubble bubble );
	
	protected void popAndSplitBubble( Bubble bubble ){
		// Radius decides the outcome: above Bubble.LARGE gives three fragments, above
		// Bubble.MEDIUM two, anything smaller just pops.
		if( bubble.radius > Bubble.LARGE ){
			splitBubbleIntoThrees( bubble );
		} else if( bubble.radius > Bubble.MEDIUM ){
			splitBubbleIntoTwos( bubble );
		} else {
			popBubble( bubble );
		}
		
	}
	
	void splitBubbleIntoThrees( Bubble bubble ){
		
		// get info
		float x = bubble.body.getPosition().x;
		float y = bubble.body.getPosition().y;
		float radius = bubble.radius;
		float speed = bubble.body.getLinearVelocity().y*.7f;
		
		// discard old
		popBubble( bubble );
		// The first offset has length radius/2.3 in a random direction; the others are turned
		// about 120 degrees each way with up to 30 degrees of jitter. Radius 23 gives offsets of
		// length 10 and fragments near 12.8, 12.1 and 11.5, each within 1 unit.
		Vector2 v1 = randomDirection( bubble.radius/2.3f );
		Vector2 v2 = new Vector2(v1).rotate(120+randomOne()*30);
		Vector2 v3 = new Vector2(v1).rotate(-120+randomOne()*30);
		
		Bubble b1 = createGoodBubble( x + v1.x , y + v1.y , radius/1.8f + randomOne()*1 );
		// Each velocity is the fragment's offset plus the inherited vertical speed, pushing it
		// outward; add changes the offset in place, after it was already used for the position.
		b1.body.setLinearVelocity(v1.add(0, speed));
		Bubble b2 = createGoodBubble( x + v2.x , y + v2.y , radius/1.9f + randomOne()*1 );
		b2.body.setLinearVelocity(v2.add(0, speed));
		Bubble b3 = createGoodBubble( x + v3.x , y + v3.y , radius/2f + randomOne()*1 );
		b3.body.setLinearVelocity(v3.add(0, speed));
	}
	
	void splitBubbleIntoTwos( Bubble bubble ){
		
		// get info
		float x = bubble.body.getPosition().x;
		float y = bubble.body.getPosition().y;
		float radius = bubble.radius;
		float speed = bubble.body.getLinearVelocity().y*.7f;
		
		// discard old
		popBubble( bubble );
		// The two fragments sit radius/3 from the centre, the second roughly opposite (180
		// degrees, up to 60 degrees jitter), and leave at twice the offset plus the inherited
		// vertical speed; radius 12 gives offsets of 4, outward speed 8 and fragments near 7.1 and
		// 6.7.
		Vector2 v1 = randomDirection( bubble.radius/3f );
		Vector2 v2 = new Vector2(v1).rotate(180+randomOne()*60);
		
		Bubble b1 = createGoodBubble( x + v1.x , y + v1.y , radius/1.7f + randomOne()*.9f );
		b1.body.setLinearVelocity(v1.scl(2f).add(0, speed));
		Bubble b2 = createGoodBubble( x + v2.x , y + v2.y , radius/1.8f + randomOne()*.9f );
		b2.body.setLinearVelocity(v2.scl(2f).add(0, speed));
	}
	
	/*
	 * Random extras
	 */
	
	protected float randomOne(){
		// A magnitude in [0,1) with a random sign, so results lie strictly between -1 and 1.
		return (float)(Math.random()) * randomPosNeg();
	}
	
	protected int randomPosNeg(){
		return (Math.random() > 0.5) ? 1 : -1;
	}
	
	protected Vector2 randomDirection( float abs ){
		// Splits the squared length at a random point between x and y, so the result always has
		// length abs with random signs; abs 3 with a draw of 4 gives (±2, ±√5).
		float absqr = abs*abs;
    	double absxsqr = Math.random()*absqr;
    	float absx = (float)Math.sqrt( absxsqr ) * randomPosNeg();
    	float absy = (float)Math.sqrt( absqr-absxsqr ) * randomPosNeg();
    	
    	return new Vector2( absx , absy );
	}
	
	/*
	 * Bubble removal 
	 */
	
	protected void popBubble( Bubble bubble ){
		
		// Bad bubbles get the bad burst and splash, all others the good burst and pop, placed at
		// the bubble's current position before removal.
		if( bubble instanceof BadBubble ){
			renderer.addBadBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius );
			SoundManager.splash();
		} else {
			renderer.addGoodBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius );
			SoundManager.pop();
		}
		removeBubble( bubble );
	}
	
	protected void removeBubble( Bubble bubble ){
		bubble.remove();
		// The size check catches a bubble that was not in the list and only logs it; remove on the
		// bubble has already run either way.
		int size = bubbles.size();
		bubbles.remove( bubble );
		if( bubbles.size() >= size ){
			System.out.println( "remove failed." );
		}
	}
	
	protected abstract void update(float delta);
	
	/* bubble creation */

    protected Bubble createGoodBubble( float boxX, float boxY, float size){
		System.out.println( "Making good bubble: X: " + boxX + "\tY: " + boxY );
    	Bubble bubble = new GoodBubble(boxX, boxY, size);
    	bubbles.add( bubble );
    	return bubble;
    }
    
    protected Bubble createBadBubble( float boxX, float boxY, float size){
    	Bubble bubble = new BadBubble(boxX, boxY, size);
    	bubbles.add( bubble );
    	return bubble;
    }
    
    protected void updateFullness(){
    	// Starting at zero makes an empty or ungrounded field read 0; a grounded bubble at y 50
    	// with radius 10 gives 40/166, about 0.24, and results above 1 are capped.
    	float deepest = 0;
    	for( Bubble bubble : bubbles ){
    		if( bubble.grounded ){
    			float deep = bubble.body.getPosition().y - bubble.radius;
    			if( deep > deepest ){
    				deepest = deep;
    			}
    		}
    	}
		fullness = Math.min(deepest / boxHeight, 1);
    }

    /*
     * Cleaning bubbles
     */
    
	void filterBubble() {
		// Bubbles whose centre leaves the band from 50 below the floor to 50 above the top are
		// removed; the loop stops after one removal because changing the list inside a for-each
		// throws ConcurrentModificationException, so several strays take several frames.
		for( Bubble bubble : bubbles ){
			if( ( bubble.body.getPosition().y < -50 ) || ( bubble.body.getPosition().y > boxHeight+50 ) ){
				System.out.println( "Removing bubble." );
				removeBubble( bubble );
				break;
			}
		}
	}
}
