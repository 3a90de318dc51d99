/*
 * Runs the whole intro. It first shows an animated loading screen, then loads every scene, the
 * music and a timed switch sequence. Each frame after that renders the current scene into a
 * framebuffer and composites it under a scanline overlay. load must be called before draw, because
 * the loading branch uses its batch, font and bar textures. draw runs the blocking loadAll on the
 * second loading frame, after one loading screen has been drawn. Each SceneSwitchEvent moves to
 * the next scene when the sequence disposes it, and everything created goes into one list freed by
 * dispose.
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
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.Metronome;
import org.ixrelio.utils.FastMath;

// Manages Scenes - will control which ones gets executed etc.

public class SceneManager {
	
	Logger log = Logger.getLogger(SceneManager.class.getName());
	
	// All loaded scenes, and the current and next scene
	List<Scene> scenes;
	/**
	 * currentScene is the one drawn each frame; nextScene holds the one after it in list order,
	 * wrapping to the first.
	 */
	Scene currentScene;
	Scene nextScene;
	
	/**
	 * Index into scenes, always reduced modulo the list size.
	 */
	int activeScene = 0;
	
	// The batch used by SceneManager (loading screen, final composite)
	SpriteBatch batch;
	
	// A list of all the disposables
	List<Disposable> disposables = new ArrayList<Disposable>();
	
	// Framebuffers, so we can draw scenes to them instead of screen
	FrameBuffer currentSceneFBO;
	FrameBuffer nextSceneFBO;
	
	// Sprites where fbo texture can be used
	Sprite currentSceneSprite;
	Sprite nextSceneSprite;
	
	// Pixmap used for scanlines or border
	Pixmap black;
	Texture blackTex;
	
	Texture barrelTex;
	
	ShaderProgram shader;

	// Music of the intro
	Music music;
	Metronome metronome;
	
	// The anim sequence, that triggers sceneswitch events =)
	AnimationSequence anim;
	
	
	/**
	 * Advanced only after loading, by frame time divided by 200, and reset to 0 when loadAll
	 * finishes.
	 */
	float time = 0f;
	
	/**
	 * isAllLoaded is set as the last step of loadAll. isLoading records that one loading frame has
	 * been drawn, and it is cleared on the first scene frame so that frame runs with a zero delta.
	 */
	boolean isAllLoaded = false;
	boolean isLoading = false;
	
	/**
	 * Loading animation frames, stepped every LOAD_ANIM_TICK_MSEC; currentTexIdx is the frame
	 * shown.
	 */
	List<Texture> loadAnim = new ArrayList<Texture>();
	final float LOAD_ANIM_TICK_MSEC = 50f;
	float loadAnimLastTickMSec;
	int currentTexIdx;
	
	// Stuff for loading bar
	Texture loadBarComponent;
	Pixmap loadBarComponentPix;
	Pixmap loadBarComponentPixInner;
	

	BitmapFont font;

	/**
	 * Switches the manager to the next scene when the event is disposed.
	 */
	public class SceneSwitchEvent extends AnimationEvent {

		SceneManager manager;
		
		public SceneSwitchEvent(SceneManager sceneManager, float startTime, float endTime) {
			super(startTime, endTime);
			
			manager = sceneManager;
		}

		@Override
		public void update(float deltaTimeMSec) {
			
		}

		@Override
		public void draw() {
			
		}
		
		@Override
		public void dispose() {
			// The scene change happens here, whenever the owning sequence disposes this event;
			// update and draw do nothing.
			manager.nextScene();
		}
	}
	
	public float getCurrentMusicPosMSec() {
		// Music reports its position in seconds; multiplying gives milliseconds, so 16.25 s
		// becomes 16250.
		return music.getPosition() * 1000f;
	}
	
	public void addDisposable(Disposable disposable) {
		disposables.add(disposable);
	}
	
	public SpriteBatch getBatch() {
		return batch;
	}
	
	public void load() {
		batch = new SpriteBatch();
		disposables.add(batch);
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Computerfont.ttf"));
		font = generator.generateFont(90);
		generator.dispose();
		disposables.add(font);
		
		// Load for loading anim (keyframe, as is)
		loadAnim.add(new Texture(Gdx.files.internal("gfx/amigahand.png")));
		// Runs after the frames are added, so every frame texture is freed with the rest.
		disposables.addAll(loadAnim);
		
		// The bar is 75% of the screen width and 80 pixels tall. The black inner pixmap is 16
		// pixels smaller each way and placed at (8, 8), leaving an 8-pixel white frame. For
		// example, a 1280-wide screen gives a 960x80 outer bar and a 944x64 inner one.
		loadBarComponentPix = new Pixmap((int)(Gdx.graphics.getWidth() * 0.75f), 80, Pixmap.Format.RGB888);
		loadBarComponentPix.setColor(Color.WHITE);
		loadBarComponentPix.fill();
		loadBarComponentPixInner = new Pixmap(loadBarComponentPix.getWidth() - 16, loadBarComponentPix.getHeight() - 16, Pixmap.Format.RGB888);
		loadBarComponentPixInner.setColor(Color.BLACK);
		loadBarComponentPixInner.fill();
		loadBarComponentPix.drawPixmap(loadBarComponentPixInner, 8, 8);
		loadBarComponent = new Texture(loadBarComponentPix);
		disposables.add(loadBarComponentPix);
		disposables.add(loadBarComponentPixInner);
		disposables.add(loadBarComponent);
	}
	
	/**
	 * FastMath tables are set up before any scene loads. Music starts only after the scenes and
	 * the sequence exist, and isAllLoaded is set last so draw never sees a partly loaded state.
	 */
	private void loadAll() {
		// Turn on fast math tables
		FastMath.init();
		
		barrelTex = new Texture(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGB888);		
		disposables.add(barrelTex);
		
		createFBOs();
		
		loadScenes();
		
		createScanlinePixmap();
		
		loadMusic();
		
		anim = new AnimationSequence();
		
		loadSceneSequence();

		music.play();
		
		isAllLoaded = true;
	}
	
	private void createFBOs() {
		// Create FBO
		currentSceneFBO = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		disposables.add(currentSceneFBO);
		// The framebuffer texture is upside down relative to the batch, so each sprite is flipped
		// vertically to show it the right way up.
		currentSceneSprite = new Sprite(currentSceneFBO.getColorBufferTexture());
		currentSceneSprite.flip(false, true);
		
		nextSceneFBO = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		disposables.add(nextSceneFBO);
		nextSceneSprite = new Sprite(nextSceneFBO.getColorBufferTexture());
		nextSceneSprite.flip(false, true);
	}

	private void loadScenes() {
		scenes = new ArrayList<Scene>();
		
		loadScene(IntroScene.class);
		loadScene(RasterBarScene.class);
		loadScene(TwisterScene.class);
		loadScene(CirclesScene.class);
		loadScene(RotoZoomScene.class);
		loadScene(NoiseScene.class);
		loadScene(WobbleScene.class);
		loadScene(PlasmaScene.class);
		loadScene(BallsToTheWallScene.class);
		loadScene(StillScene.class);
		
		// scenes must not be empty here, or get(0) throws.
		activeScene = 0;
		currentScene = scenes.get(activeScene);
		nextScene = scenes.get((activeScene + 1) % scenes.size());
	}
	
	private void loadScene(Class<? extends Scene> sceneType) {
		try {
			// Each scene needs a public no-argument constructor. A reflective failure is only
			// logged and that scene is left out, which moves every later scene one place earlier
			// in the order.
			Scene scene = sceneType.getConstructor().newInstance();
			scene.load();
			scenes.add(scene);
			disposables.add(scene);
		} catch (InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			log.log(Level.WARNING, "Error creating Scene of type: " + sceneType.getName(), e);
		}
	}

	private void loadSceneSequence() {
		
		// Ten back-to-back windows in milliseconds, each ending where the next begins: the first
		// covers 0 to 16250 and the last ends at 180000.
		anim.addEvent(new SceneSwitchEvent(this, 0, 16250));
		anim.addEvent(new SceneSwitchEvent(this, 16250, 53000));
		anim.addEvent(new SceneSwitchEvent(this, 53000, 66700));
		anim.addEvent(new SceneSwitchEvent(this, 66700, 73550));
		anim.addEvent(new SceneSwitchEvent(this, 73550, 80400));
		anim.addEvent(new SceneSwitchEvent(this, 80400, 101000));
		anim.addEvent(new SceneSwitchEvent(this, 101000, 114650));
		anim.addEvent(new SceneSwitchEvent(this, 114650, 128350));
		anim.addEvent(new SceneSwitchEvent(this, 128350, 142100));
		anim.addEvent(new SceneSwitchEvent(this, 142100, 180000));
	}

	private void loadMusic() {
		music = Gdx.audio.newMusic(Gdx.files.internal("sfx/legolas_lol_09.mp3"));
		music.setLooping(false);
		music.setVolume(1f);
		disposables.add(music);
		
		
	}
	
	/**
	 * The pixmap starts fully transparent. Every fourth row, starting at row 2 (rows 2, 6, 10, …),
	 * gets an opaque black line, so three of every four rows show the scene beneath.
	 */
	private void createScanlinePixmap() {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		black = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		black.setColor(0f, 0f, 0f, 0f);
		black.fill();
		
		black.setColor(0f, 0f, 0f, 0.6f);
		for(int y = 0; y < black.getHeight(); y+=4) {
			black.setColor(0f, 0f, 0f, 1f);
			black.drawLine(0, y + 2, w, y + 2);
		}
		
		blackTex = new Texture(black);
		disposables.add(black);
		disposables.add(blackTex);
	}
	
	/**
	 * In the outer eighth on each side, a value falls linearly from 256 at the edge to 0 at the
	 * margin, separately for x and for y. When the two sum to 256 or more, the sum becomes 255
	 * (127 + 128), so a corner pixel at (0, 0) gets 255. The sum is written as the packed pixel
	 * colour.
	 */
	private void createBorderPixmap() {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		int aX = 0;		
		int aY = 0;
		black = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		
		float leftMargin = w / 8f;
		float rightMargin = w / 8f * 7f;
		float lowerMargin = h / 8f;
		float upperMargin = h / 8f * 7f;
		float scale;
		
		for(int y = 0; y < black.getHeight(); y++) {
			for(int x = 0; x < black.getWidth(); x++) {
				if(x < leftMargin) {
					aX = (int)(256f - (x / leftMargin) * 256f);
				} else if(x > rightMargin) {
					scale = (x - rightMargin) / leftMargin;
					aX = (int)(scale * 256f);
				} else {
					aX = 0;
				}
				
				if(y < lowerMargin) { 
					aY = (int)(256f - (y / lowerMargin) * 256f);
				} else if(y > upperMargin) {
					scale = (y - upperMargin) / lowerMargin;
					aY = (int) (scale * 256f);
				} else {
					aY = 0;
				}
				
				if(aX + aY >= 256) {
					aX = 127;
					aY = 128;
				}
				
				black.drawPixel(x, y, aX + aY);
			}
		}
	}
		
	/**
	 * Helper function, to go from one active scene to the next, controlled by SceneSwitchEvent.
	 */
	public void nextScene() {
		// Wraps to 0 after the last scene, so with ten scenes the tenth switch returns to the
		// first.
		activeScene++;
		activeScene %= scenes.size();
		currentScene = scenes.get(activeScene);
		nextScene = scenes.get((activeScene + 1) % scenes.size());
	}	

	/**
	 * Entry point for each frame. Shows the loading screen until everything is loaded,
	 * then draws the current scene with scanlines on top.
	 */
	public void draw(float deltaTimeMSec) {
		
		if(isAllLoaded) {
			if(isLoading) {
				isLoading = false;
				// Zeroing the delta on the first frame after loading keeps the sequence and the
				// scene from advancing on that frame.
				deltaTimeMSec = 0;
			}
			
			time += deltaTimeMSec / 200f;
			// The sequence is advanced before drawing, so a switch fired here already takes effect
			// in this frame.
			anim.update(deltaTimeMSec);
			
			// Render to fbo
			currentSceneFBO.begin();
			// The scene draws into currentSceneFBO, so its own glClear clears only the
			// framebuffer.
			currentScene.draw(deltaTimeMSec);
			currentSceneFBO.end();
			
			// Draw to screen with scanline overlay
			Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
	
			// Runs after the framebuffer is unbound, so it clears the screen to black before the
			// scene texture and then the scanline overlay are drawn over it.
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
					
			batch.begin();			
			currentSceneSprite.draw(batch);			
			batch.draw(blackTex, 0, 0);			
			batch.end();
		} else {
			loadAnimLastTickMSec += deltaTimeMSec;
			// The counter resets to 0 instead of subtracting the tick, so time left over past 50
			// ms is dropped.
			if(loadAnimLastTickMSec >= LOAD_ANIM_TICK_MSEC) {
				currentTexIdx++;
				currentTexIdx %= loadAnim.size();
				loadAnimLastTickMSec = 0;
			}
			
			// Update loading bar
			float factorLoaded = (time % 20f) / 20f;
			loadBarComponentPixInner.setColor(Color.BLACK);
			loadBarComponentPixInner.fill();
			loadBarComponentPixInner.setColor(Color.WHITE);			
			loadBarComponentPixInner.fillRectangle(0, 0, (int)(loadBarComponentPixInner.getWidth() * factorLoaded), loadBarComponentPixInner.getHeight());
			loadBarComponentPix.drawPixmap(loadBarComponentPixInner, 8, 8);
			// Uploads the refreshed pixmap into the existing texture instead of creating a new one
			// each frame.
			loadBarComponent.draw(loadBarComponentPix, 0, 0);
			
			float scale = 2f;
			Texture currTex = loadAnim.get(currentTexIdx); 
			float animDestW = currTex.getWidth() * scale;
			float animDestH = currTex.getHeight() * scale;
			
			int animSrcW = currTex.getWidth();
			int animSrcH = currTex.getHeight();
			
			// The Y offset of loading anim
			float yOffs = 0;
			
			String loadingText = "Loading...";
			batch.begin();
			
			// Draw loading anim
			batch.draw(loadAnim.get(currentTexIdx), 
					Gdx.graphics.getWidth() / 2f - animDestW / 2f,
					Gdx.graphics.getHeight() / 2f - animDestH / 2f - yOffs,
					animSrcW / 2f,
					animSrcH / 2f,
					animDestW, 
					animDestH,
					1f, 1f, 
					0f,
					0, 0, animSrcW, animSrcH, 
					false, false);
			
			font.setColor(Color.WHITE);
			
			// Centred on the measured text width, shifted 30 pixels right, at a quarter of the
			// screen height.
			font.draw(batch, 
					  loadingText, 
					  Gdx.graphics.getWidth() / 2f - font.getBounds(loadingText).width / 2f + 30f, 
					  Gdx.graphics.getHeight() * 0.25f);			
			batch.end();
			
			// Load everything on the second loading frame, after the loading screen has been shown
			if(isLoading) {
				// loadAll blocks for its whole duration inside this frame. time is reset
				// afterwards so the scene phase starts counting from 0.
				loadAll();
				time = 0;
			} else {
				isLoading = true;
			}
		}
	}
	
	/**
	 * Free up all the disposables.
	 */
	public void dispose() {
		// Frees resources in the order they were added, including every loaded Scene, which in
		// turn frees its own list.
		for(Disposable disposable : disposables) {
			log.info("Disposing: " + disposable.getClass().getName());
			disposable.dispose();
		}
	}
}
