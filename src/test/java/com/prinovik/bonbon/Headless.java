package com.prinovik.bonbon;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.prinovik.bonbon.play.BubbleScreen;
import com.prinovik.bonbon.play.ui.CircularTextDisplay;
import org.mockito.ArgumentCaptor;
import org.mockito.stubbing.Answer;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

/**
 * Runs the game's own classes in libGDX's headless backend: a mock GL whose int methods answer 1
 * (so shaders compile and link), a 480x800 screen, and preferences cleared before each game.
 */
public final class Headless {

	public static final int WIDTH = 480, HEIGHT = 800;

	static {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.renderInterval = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		GL20 gl = mock(GL20.class, invocation -> {
			Class<?> type = invocation.getMethod().getReturnType();
			return type == int.class ? 1 : type == String.class ? "" : RETURNS_DEFAULTS.answer(invocation);
		});
		Answer<Void> writeOne = invocation -> {
			invocation.getArgument(2, IntBuffer.class).put(0, 1);
			return null;
		};
		doAnswer(writeOne).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(writeOne).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(WIDTH);
		when(graphics.getHeight()).thenReturn(HEIGHT);
		when(graphics.getDeltaTime()).thenReturn(0.1f);
		Gdx.graphics = graphics;
	}

	private Headless() {
	}

	/** The game's saved preferences, cleared. */
	public static Preferences freshPreferences() {
		Preferences prefs = Gdx.app.getPreferences("com.prinovik.bonbon.preferences");
		prefs.clear();
		prefs.flush();
		return prefs;
	}

	/** Creates the application on fresh preferences and returns the input processor it set. */
	public static InputProcessor create(ApplicationListener game) {
		freshPreferences();
		return start(game);
	}

	/** Creates the application the way a backend does and returns the input processor it set. */
	public static InputProcessor start(ApplicationListener game) {
		Gdx.input = mock(Input.class);
		game.create();
		ArgumentCaptor<InputProcessor> input = ArgumentCaptor.forClass(InputProcessor.class);
		verify(Gdx.input).setInputProcessor(input.capture());
		return input.getValue();
	}

	/** A touch down at a point in box units, turned into window pixels. */
	public static void touchDown(InputProcessor input, float boxX, float boxY) {
		input.touchDown(Math.round(boxX * BubbleScreen.boxToGame),
				Math.round((BubbleScreen.boxHeight - boxY) * BubbleScreen.boxToGame), 0, 0);
	}

	public static void tap(InputProcessor input, float boxX, float boxY) {
		touchDown(input, boxX, boxY);
		input.touchUp(0, 0, 0, 0);
	}

	/** Renders frames of 0.1 s; ten of them run a whole button transition. */
	public static void frames(ApplicationListener game, int count) {
		for (int i = 0; i < count; i++)
			game.render();
	}

	/** The text a display draws. */
	public static String text(CircularTextDisplay display) {
		return (String) field(display, "text");
	}

	/** Reads a field the game keeps to itself. */
	public static Object field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
