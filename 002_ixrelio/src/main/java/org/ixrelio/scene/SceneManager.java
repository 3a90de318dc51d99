/*
 * Runs a timed demo. load() prepares a loading screen, and draw() shows that screen for one frame
 * before blocking in loadAll(), which builds the frame buffers, every scene, the animation
 * timeline and the music. After that, each draw() advances a millisecond clock and updates the
 * timeline, whose events switch scenes and drive a fade value. It then renders the current scene
 * and a fade overlay into two frame buffers and composites them through one of two post-processing
 * passes. Scene index, fade alpha and fade colour are shared between the timeline callbacks and
 * draw(). dispose() releases everything registered along the way.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Disposable;
import com.bitfire.utils.ShaderLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.Metronome;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.anim.drivers.LerpDriver;
import org.ixrelio.effects.PostPostProcessing;
import org.ixrelio.effects.PostProcessing;
import org.ixrelio.utils.DriverUtil;
import org.ixrelio.utils.FastMath;

public class SceneManager {

	Logger log = Logger.getLogger(SceneManager.class.getName());
	
	/**
	 * Scenes in timeline order; activeScene indexes this list.
	 */
	List<Scene> scenes;
	Scene currentScene;
	Scene nextScene;
	int activeScene = 0;
	/**
	 * Alpha from 0 to 1 for the fade overlay sprite, written only by the fade drivers' observers.
	 */
	float sceneFade = 0;

	SpriteBatch batch;
	/**
	 * Resources created here, and every loaded scene, are collected here and released in insertion
	 * order by dispose().
	 */
	List<Disposable> disposables = new ArrayList<Disposable>();

	/**
	 * Scenes render offscreen so they can be blended with the overlay before post-processing.
	 */
	FrameBuffer currentSceneFBO;
	FrameBuffer nextSceneFBO;
	Sprite currentSceneSprite;
	Sprite nextSceneSprite;

	boolean doPost = true;

	Music music;
	Metronome metronome;

	AnimationSequence anim;

	float time = 0f;

	/**
	 * Two-step handshake between handleLoadingScreen() and draw(), so the loading screen reaches
	 * the screen before the blocking load.
	 */
	boolean isAllLoaded = false;
	boolean isLoading = false;

	/**
	 * Frames of the loading animation, cycled every LOAD_ANIM_TICK_MSEC; with one texture the
	 * index stays 0.
	 */
	List<Texture> loadAnim = new ArrayList<Texture>();

	final float LOAD_ANIM_TICK_MSEC = 50;
	float loadAnimLastTickMSec;
	int currentTexIdx;

	Texture loadBarComponent;
	Pixmap loadBarComponentPix;
	Pixmap loadBarComponentPixInner;

	BitmapFont font;

	PostProcessing post;
	PostPostProcessing postPost;

	BitmapFont logoFont;

	private FadeScene fadeScene;

	/**
	 * Timeline event spanning one scene's start to end time; update does nothing and dispose
	 * advances the manager to the next scene.
	 */
	public class SceneSwitchEvent extends AnimationEvent {

		SceneManager manager;

		public SceneSwitchEvent(SceneManager sceneManager, float startTime,
				float endTime) {
			super(startTime, endTime);
			this.manager = sceneManager;
		}

		@Override
		public void update(float deltaTimeMSec) {

		}

		@Override
		public void dispose() {
			manager.nextScene();

		}

	}

	/**
	 * Music position is in seconds, so 2.5 s becomes 2500 ms.
	 */
	public float getCurrentMusicPosMSec() {
		return music.getPosition() * 1000f;
	}

	/**
	 * Demo clock in ms, advanced only after loading and reset to 0 when loadAll() finishes.
	 */
	public float getCurrentTimeMSec() {
		return time;
	}

	public void addDisposable(Disposable disposable) {
		this.disposables.add(disposable);
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	public int getCurrentSceneNr() {
		return activeScene;
	}

	/**
	 * Must run before the first draw(). It creates what the loading screen needs plus the
	 * post-processing and logo font; scene content waits for loadAll().
	 */
	public void load() {

		batch = new SpriteBatch();
		disposables.add(batch);

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				Gdx.files.internal("fonts/Computerfont.ttf"));
		font = generator.generateFont(90);
		generator.dispose();
		disposables.add(font);

		loadAnim.add(new Texture(Gdx.files.internal("gfx/amigahand.png")));
		disposables.addAll(loadAnim);

		// Outer bar is 75% of screen width by 80 px, e.g. 960x80 on a 1280-wide screen.
		loadBarComponentPix = new Pixmap((int) (Gdx.graphics.getWidth() * .75f),
				80, Pixmap.Format.RGB888);
		loadBarComponentPix.setColor(Color.WHITE);
		loadBarComponentPix.fill();
		// Inner bar is 16 px smaller each way and drawn at (8,8), leaving an 8-px white border.
		loadBarComponentPixInner = new Pixmap(
				loadBarComponentPix.getWidth() - 16,
				loadBarComponentPix.getHeight() - 16, Pixmap.Format.RGB888);
		loadBarComponentPixInner.setColor(Color.BLACK);
		loadBarComponentPixInner.fill();

		loadBarComponentPix.drawPixmap(loadBarComponentPixInner, 8, 8);
		loadBarComponent = new Texture(loadBarComponentPix);

		disposables.add(loadBarComponentPix);
		disposables.add(loadBarComponentPixInner);
		disposables.add(loadBarComponent);

		// Set before the post-processing objects are built, so shader lookups made through
		// ShaderLoader resolve under shaders/.
		ShaderLoader.BasePath = "shaders/";
		post = new PostProcessing();
		postPost = new PostPostProcessing();
		
		generator = new FreeTypeFontGenerator(
				Gdx.files.internal("fonts/BIRTH_OF_A_HERO.ttf"));
		logoFont = generator.generateFont(150);
		generator.dispose();
		disposables.add(logoFont);		
		
		
	}

	/**
	 * Order matters: anim must exist before loadScenes() adds events to it, and music starts as
	 * soon as it is loaded. The flag is set last, so scenes render from the next frame.
	 */
	private void loadAll() {

		// all scenes
		FastMath.init();

		anim = new AnimationSequence();

		createFBOs();
		loadScenes();
		loadMusic();

		music.play();

		isAllLoaded = true;

	}

	private void createFBOs() {

		// Full-screen RGBA buffers without depth; sprites are flipped vertically because frame
		// buffer textures are stored upside down relative to sprite coordinates.
		currentSceneFBO = new FrameBuffer(Pixmap.Format.RGBA8888,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		disposables.add(currentSceneFBO);
		currentSceneSprite = new Sprite(
				currentSceneFBO.getColorBufferTexture());
		currentSceneSprite.flip(false, true);

		nextSceneFBO = new FrameBuffer(Pixmap.Format.RGBA8888,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		disposables.add(nextSceneFBO);
		nextSceneSprite = new Sprite(nextSceneFBO.getColorBufferTexture());
		nextSceneSprite.flip(false, true);

	}

	/**
	 * Each scene starts where the previous one ends; all times are ms on the demo clock.
	 */
	private void loadScenes() { 
		scenes = new ArrayList<Scene>();

		// Kept outside the list and drawn every frame as the overlay; it must exist before
		// loadScene(), because the fade observers reference it.
		fadeScene = new FadeScene(0f);

		final float LOGO_START = 0f;
		final float LOGO_END = 1000f;
		final float LOGO_FADE = 1000f;

		final float SCENE1_START = LOGO_END;
		final float SCENE1_END = 45000f;
		final float SCENE1_FADE = 3000f;

		final float SCENE2_START = SCENE1_END;
		final float SCENE2_END = 94000f;
		final float SCENE2_FADE = 4000f;

		final float SCENE3_START = SCENE2_END;
		final float SCENE3_END = 107000f;
		final float SCENE3_FADE = 2000f;

		final float SCENE4_START = SCENE3_END;
		final float SCENE4_END = 117000f;
		final float SCENE4_FADE = 1000f;

		final float SCENE5_START = SCENE4_END;
		final float SCENE5_END = 125000f;
		final float SCENE5_FADE = 4000f;

		final float SCENE6_START = SCENE5_END;
		final float SCENE6_END = 170000f;
		final float SCENE6_FADE = 3000f;

		final float SCENE7_START = SCENE6_END;
		final float SCENE7_END = 204000f;
		final float SCENE7_FADE = 3000f;

		final float SCENE8_START = SCENE7_END;
		final float SCENE8_END = 214000f;
		final float SCENE8_FADE = 1000f;

		final float SCENE9_START = SCENE8_END;
		final float SCENE9_END = 222000f;
		final float SCENE9_FADE = 4000f;

		final float SCENE10_START = SCENE9_END;
		final float SCENE10_END = 233000f;
		final float SCENE10_FADE = 4000f;

		final float SCENE11_START = SCENE10_END;
		final float SCENE11_END = 282000f;
		final float SCENE11_FADE = 3000f;

		final float SCENE12_START = SCENE11_END;
		final float SCENE12_END = 306000f;
		final float SCENE12_FADE = 4000f;

		final float SCENE13_START = SCENE12_END;
		final float SCENE13_END = 520000f;
		final float SCENE13_FADE = 2000f;

		// Call order sets list indexes. A scene that fails to construct is logged and skipped,
		// shifting later indexes.
		loadScene(FadeScene.class, LOGO_START, LOGO_END, LOGO_FADE);
		loadScene(BigBangScene.class, SCENE1_START, SCENE1_END, SCENE1_FADE);
		loadScene(WaterScene.class, SCENE2_START, SCENE2_END, SCENE2_FADE);
		loadScene(DjungleScene.class, SCENE3_START, SCENE3_END, SCENE3_FADE);
		loadScene(MeteorScene.class, SCENE4_START, SCENE4_END, SCENE4_FADE);
		loadScene(DjungleExplodedScene.class, SCENE5_START, SCENE5_END,
				SCENE5_FADE);
		loadScene(EggScene.class, SCENE6_START, SCENE6_END, SCENE6_FADE);
		loadScene(CityScene.class, SCENE7_START, SCENE7_END, SCENE7_FADE);
		loadScene(BombScene.class, SCENE8_START, SCENE8_END, SCENE8_FADE);
		loadScene(CityExplodeScene.class, SCENE9_START, SCENE9_END, SCENE9_FADE);
		loadScene(CityAfterExplosionScene.class, SCENE10_START, SCENE10_END,
				SCENE10_FADE);
		loadScene(RoboLifeScene.class, SCENE11_START, SCENE11_END,
				SCENE11_FADE);
		loadScene(CreditsScene.class, SCENE12_START, SCENE12_END, SCENE12_FADE);
		loadScene(FadeScene.class, SCENE13_START, SCENE13_END, SCENE13_FADE);

		// exit the application shortly after the last scene has started
		DriverUtil.setupLerpObserver(anim, new AnimationEvent.OnCompletedListener() {
			// Exit time is the last scene's start plus 1000 ms, but never below 120000; a last
			// start of 306000 gives 307000.
			@Override
			public void onCompleted(float completedTime) {
				Gdx.app.exit();
			}
		}, scenes.get(scenes.size() - 1).getStartTime(), scenes
				.get(scenes.size() - 1).getStartTime() + 1000 < 120000 ? 120000
				: scenes.get(scenes.size() - 1).getStartTime() + 1000, 0, 0,
				new DriverObserver<Float>() {
					@Override
					public void publishValue(Float value) {
					}
				});

		// Starts at the first scene; nextScene falls back to fadeScene when there is only one.
		activeScene = 0;
		currentScene = scenes.get(activeScene);
		if (activeScene + 1 < scenes.size())
			nextScene = scenes.get(activeScene + 1);
		else
			nextScene = fadeScene;

	}

	/**
	 * Each scene type needs a public constructor taking its start time as a float; the scene is
	 * loaded immediately.
	 */
	private void loadScene(Class<? extends Scene> sceneType,
			float startTimeMSec, float endTimeMSec, float fadeTimeMSec) {
		try {
			Scene scene = sceneType.getConstructor(float.class).newInstance(
					startTimeMSec);
			scene.load();
			scenes.add(scene);
			disposables.add(scene);

			anim.addEvent(new SceneSwitchEvent(this, startTimeMSec, endTimeMSec));

			// Fade is clamped to scene length: logo 0..1000 with fade 1000 keeps 1000, and a 500
			// ms scene would get 500.
			float fadeTime = endTimeMSec - startTimeMSec < fadeTimeMSec ? endTimeMSec
					- startTimeMSec
					: fadeTimeMSec;

			// Raises the overlay from 0 to 1 over the scene's last fadeTime ms, e.g. 42000..45000
			// for the first main scene.
			LerpDriver fadeOutDriver = new LerpDriver(endTimeMSec - fadeTime,
					endTimeMSec, 0f, 1f);
			fadeOutDriver.registerObserver(new DriverObserver<Float>() {
				@Override
				public void publishValue(Float value) {
					// Overlay colour comes from the ending scene; sceneFade is not raised for the
					// last scene.
					fadeScene.setFadeColor(scene.getFadeInColor());
					if (activeScene < scenes.size() - 1)
						sceneFade = value;
				}
			});

			// Lowers the overlay from 1 to 0 after the end time, e.g. 45000..48000, uncovering the
			// scene switched in at 45000.
			LerpDriver fadeInDriver = new LerpDriver(endTimeMSec,
					endTimeMSec + fadeTime, 1f, 0f);
			fadeInDriver.registerObserver(new DriverObserver<Float>() {
				@Override
				public void publishValue(Float value) {
					if (activeScene < scenes.size())
						sceneFade = value;
				}
			});

			anim.addEvent(fadeOutDriver);
			anim.addEvent(fadeInDriver);

		} catch (InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			// On failure nothing is added to scenes or anim for this slot.
			log.log(Level.WARNING,
					"Error creating Scene of type: " + sceneType.getName(), e);
		}
	}

	private void loadMusic() {
		music = Gdx.audio.newMusic(Gdx.files
				.internal("sfx/String Thory3.mp3"));
		music.setLooping(false);
		music.setVolume(1f);
		disposables.add(music);
	}

	/**
	 * Called from SceneSwitchEvent.dispose(). It does nothing on the last scene, so that scene
	 * stays until exit. The exit hook runs before the enter hook, so the entering scene's fade
	 * colour wins.
	 */
	public void nextScene() {

		if (activeScene + 1 < scenes.size()) {

			activeScene++;
			activeScene = activeScene % scenes.size();
			currentScene.onSceneExitEvent(this);
			currentScene = scenes.get(activeScene);
			currentScene.onSceneEnterEvent(this);
			if (activeScene + 1 < scenes.size())
				nextScene = scenes.get(activeScene + 1);
			else
				nextScene = fadeScene;

			// Reattaches the frame buffer textures to the sprites after the switch.
			currentSceneSprite.setTexture(currentSceneFBO
					.getColorBufferTexture());
			nextSceneSprite.setTexture(nextSceneFBO.getColorBufferTexture());
		}

	}

	public void draw(float deltaTimeMSec) {

		if (isAllLoaded) {

			// First frame after loading uses a zero delta, so time spent in loadAll() is not added
			// to the clock.
			if (isLoading) {
				isLoading = false;
				deltaTimeMSec = 0f;
			}

			time += deltaTimeMSec;
			post.update(time);
			postPost.update(time);

			// Runs after the clock advances, so scene switches and sceneFade changes apply to this
			// frame's drawing.
			anim.update(deltaTimeMSec);

			currentSceneFBO.begin();
			currentScene.drawScene(time);
			currentSceneFBO.end();

			nextSceneFBO.begin();
			// The overlay buffer always holds fadeScene, not nextScene.
			fadeScene.draw(deltaTimeMSec);
			nextSceneFBO.end();

			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			// the credits scene uses the alternate post processing
			if (currentScene instanceof CreditsScene)
				doPost = false;
			else
				doPost = true;

			if (doPost)
				post.begin();
			else
				postPost.begin();

			// Current scene is opaque; the overlay blends at alpha sceneFade, where 0 is invisible
			// and 1 fully covers.
			batch.begin();
			currentSceneSprite.draw(batch);
			nextSceneSprite.draw(batch, sceneFade);
			batch.end();

			if (doPost)
				post.end();
			else
				postPost.end();

		} else {
			handleLoadingScreen(deltaTimeMSec);
		}
	}

	/**
	 * Runs each frame until loading ends. The first call draws and sets isLoading; the second
	 * draws, then loads.
	 */
	private void handleLoadingScreen(float deltaTimeMSec) {
		loadAnimLastTickMSec += deltaTimeMSec;
		// Advances one frame per 50 ms, wrapping at the frame count.
		if (loadAnimLastTickMSec >= LOAD_ANIM_TICK_MSEC) {
			currentTexIdx++;
			currentTexIdx %= loadAnim.size();
			loadAnimLastTickMSec = 0f;
		}

		// Fill fraction is the position within a 20 ms cycle of time: time 5 gives 0.25, a
		// quarter-width bar.
		float factorLoaded = (time % 20f) / 20f;

		loadBarComponentPixInner.setColor(Color.BLACK);
		loadBarComponentPixInner.fill();

		loadBarComponentPixInner.setColor(Color.WHITE);
		loadBarComponentPixInner.fillRectangle(0, 0, (int) (loadBarComponentPixInner.getWidth() * factorLoaded),
				loadBarComponentPixInner.getHeight());
		loadBarComponentPix.drawPixmap(loadBarComponentPixInner, 8, 8);
		// Uploads the recomposed pixmap into the existing texture.
		loadBarComponent.draw(loadBarComponentPix, 0, 0);

		float scale = 2f;
		Texture currTex = loadAnim.get(currentTexIdx);
		float animDestW = currTex.getWidth() * scale;
		float animDestH = currTex.getHeight() * scale;
		int animSrcW = currTex.getWidth();
		int animSrcH = currTex.getHeight();

		float yOffs = 0f;
		String loadingText = "Loading...";

		batch.begin();
		// Animation frame drawn at 2x scale, centred on screen, with its origin at half the source
		// size.
		batch.draw(loadAnim.get(currentTexIdx), Gdx.graphics.getWidth() / 2f
				- animDestW / 2f, Gdx.graphics.getHeight() / 2f - animDestH / 2f
				- yOffs, animSrcW / 2f, animSrcH / 2f, animDestW, animDestH, 1f,
				1f, 0f, 0, 0, animSrcW, animSrcH, false, false);

		font.setColor(Color.WHITE);
		// Text is centred horizontally, shifted 30 px right, at a quarter of screen height.
		font.draw(batch, loadingText,
				(Gdx.graphics.getWidth() / 2f - font.getBounds(loadingText).width
						/ 2f) + 30, Gdx.graphics.getHeight() * .25f);

		batch.end();

		if (isLoading) {
			loadAll();
			time = 0f;
		} else
			isLoading = true;
	}

	public void setFadeColor(Color color) {
		fadeScene.setFadeColor(color);
	}

	/**
	 * Disposes in insertion order, which includes every loaded scene.
	 */
	public void dispose() {
		for (Disposable disposable : disposables) {
			disposable.dispose();
		}
	}

}
