/*
 * Plays a two-stage intro: a background that opens out from the screen centre to full screen, then
 * typed text that appears letter by letter, with a voice clip per word and a blip per letter.
 * load() builds the assets and an AnimationSequence of StartUp (0–1500 ms) and HelloBirdie
 * (1500–20000 ms). draw() adds the frame delta to the shared time counter, updates the sequence
 * and draws it inside one batch begin/end. The text is a tree of Screens, Page, TextRow and Word,
 * where each level's step() advances the level below it until that level reports isDone().
 * HelloBirdie calls screens.step() at most once per frame, whenever time has passed STEP_TIME.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.ArrayList;
import java.util.List;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;

public class IntroScene extends Scene
{
	/**
	 * Shared by every page; it must be created in load() before HelloBirdie is built, because that
	 * constructor sets its colour.
	 */
	BitmapFont font;
	
	/**
	 * The offsets place the pages and TEXT_ROW_HEIGHT spaces their rows. The row texts, their
	 * lengths and DEMO_TEXT_INSET play no part in what is drawn.
	 */
	final static int DEMO_TEXT_OFFSET_Y = 460;
	final static int DEMO_TEXT_OFFSET_X = 210;
	final static int DEMO_TEXT_OFFSET_X_P1 = 330;
	final static int DEMO_TEXT_INSET = 10;
	final static int TEXT_ROW_HEIGHT = 120;
	final static String TEXT_ROW1_P1 = "Hello Birdie";
	final static String TEXT_ROW1_P2 = "Are you ready to";
	final static String TEXT_ROW2_P2 = "demo like in 1993?";
	final static int STOP_COUNTER_INIT_VAL = 10;
	final static int DEMO_TEXT_ROW1_P1_LEN = TEXT_ROW1_P1.length() + 1; // +1 for the cursor
	final static int DEMO_TEXT_ROW1_P2_LEN = TEXT_ROW1_P2.length() + 1; // +1 for the cursor
	final static int DEMO_TEXT_ROW2_P2_LEN = TEXT_ROW2_P2.length();
	final static int DEMO_TEXT_TOTAL_LEN = DEMO_TEXT_ROW1_P2_LEN + DEMO_TEXT_ROW2_P2_LEN;
	int cursorPos = 0;
	int line1Pos = 0;
	int line2Pos = 0;
	
	final static float STEP_TIME = 100.0f;
	/**
	 * Milliseconds since the last text step; draw() adds to it every frame, including during
	 * StartUp, and HelloBirdie.update() resets it to 0 after each step.
	 */
	float time = 0;
	
	/**
	 * Played once per typed letter, and each time the cursor turns visible during a Page's opening
	 * wait.
	 */
	Sound blip;
	
	Screens screens; 
	
	Texture background;
	
	/**
	 * Grows the background from the screen centre: the width reaches full over timeToWiden (50 ms
	 * of the 200 ms animTime), then the height grows over the remaining 150 ms.
	 */
	class StartUp extends AnimationEvent
	{	
		float duration;
		
		float sliceHeight = 20.0f;
		
		float animTime = 200.0f;
		float timeToWiden = animTime / 4;
		float timeToHeighten =  animTime - timeToWiden;
		
		float bgWidth;
		float bgHeight = sliceHeight;
		float bgPosX = Gdx.graphics.getWidth() / 2;
		float bgPosY = Gdx.graphics.getHeight() / 2;
		
		public StartUp(float startTime, float endTime)
		{
			super(startTime, endTime);
		}
		
		@Override
		public void update(float deltaTimeMSec)
		{
			// duration counts from this event's first update; both growth factors below are
			// clamped to 1 once animTime has passed.
			duration += deltaTimeMSec;
		
			// Example on a 1280-wide screen: at duration 25 the factor is 0.5, so bgPosX = 640 -
			// 320 = 320 and bgWidth = 640, a band centred horizontally.
			float widthFactor = ((duration / timeToWiden) > 1.0f) ? 1.0f : (duration / timeToWiden);
			bgPosX = (Gdx.graphics.getWidth() / 2) - ((Gdx.graphics.getWidth() / 2) * widthFactor); 
			bgWidth = Gdx.graphics.getWidth() * widthFactor; 
			
			// Height grows only after widening is over; at duration 125, heightTime is 75 and
			// heightFactor is 0.5, so the band covers the middle half of the screen height.
			float heightTime = (duration - timeToWiden < 0) ? 0 : duration - timeToWiden;
			float heightFactor = ((heightTime / timeToHeighten) > 1.0f) ? 1.0f : (heightTime / timeToHeighten);
			bgPosY = (Gdx.graphics.getHeight() / 2) - ((Gdx.graphics.getHeight() / 2) * heightFactor);
			bgHeight = Gdx.graphics.getHeight() * heightFactor; 
		}
		
		@Override
		public void draw()
		{
			batch.draw(background, bgPosX, bgPosY - (sliceHeight / 2), bgWidth, bgHeight);
		}
	}
	
	/**
	 * Shows the typed text over the background. Its constructor builds the whole page tree, which
	 * loads every word's sound, and then sets the font to green.
	 */
	class HelloBirdie extends AnimationEvent
	{
		public HelloBirdie(float startTime, float endTime)
		{
			super(startTime, endTime);
			setupScreens();
			font.setColor(0,0.9f,0,1);
		}
		
		@Override
		public void update(float deltaTimeMSec)
		{
			// Advance the text one step every STEP_TIME ms
			if (time > STEP_TIME)
			{
				screens.step();
				// Resetting to 0 rather than subtracting STEP_TIME drops the excess; with 16 ms
				// frames a step comes every 7 frames (112 ms). Because time also grew through
				// StartUp, this event's first update steps at once.
				time = 0;	
			}		
		}
		
		@Override
		public void draw()
		{
			// The background is drawn at its own size from the origin, and the current page is
			// drawn over it.
			batch.draw(background, 0, 0);
			screens.draw();
		}
	}
	
	// A sequence of pages, shown one after another. Waits a number of
	// steps after a page is done before moving on to the next one.
	class Screens
	{
		/**
		 * Set only in the constructor. With the two pages built in setupScreens there is a single
		 * page change, which happens on the 21st step after page 1 is done: 20 waiting steps, then
		 * the advance.
		 */
		final int WAIT_TICKS_INIT = 20;
		final List<Page> pages;
		int waitTicks = 0;
		int currentPage;
		
		public Screens(List<Page> pages)
		{
			this.pages = pages;
			waitTicks = WAIT_TICKS_INIT; 
		}
		
		public boolean isDone()
		{
			// Done means the last page has been reached, not that it has finished typing; step()
			// still types a last page that isn't done.
			if (currentPage == (pages.size() - 1))
				return true;
			else
				return false;
		}
		
		/**
		 * Page.step() is never called on a finished page. Once the last page is finished, this
		 * does nothing.
		 */
		public void step()
		{
			Page page = pages.get(currentPage);
			if (page.isDone())
			{
				if (!isDone())
				{
					if (waitTicks <= 0)
					{
						currentPage++;
					}
					else
						waitTicks--;
				}
			}
			else
				page.step();
		}
		
		public void draw()
		{	
			pages.get(currentPage).draw();
		}
	}
	
	/**
	 * Types its rows one after another, after an opening wait of STOP_COUNTER_INIT_VAL steps
	 * during which only a blinking cursor shows.
	 */
	class Page
	{
		final List<TextRow> rows;
		final int TEXT_OFFSET_X;
		final int TEXT_OFFSET_Y;
		int stopCounter = STOP_COUNTER_INIT_VAL; // waits for 10 steps
		int currentRowIdx;
		String renderStr;
		boolean cursorToggle;
		
		public Page(List<TextRow> rows, int textPosX, int textPosY)
		{
			this.rows = rows;
			TEXT_OFFSET_X = textPosX;
			TEXT_OFFSET_Y = textPosY;
		}
		
		public boolean isDone()
		{
			if (currentRowIdx >= rows.size())
				return true;
			else
				return false;
		}
		
		/**
		 * The first 10 steps toggle the cursor and play blip each time it turns visible, giving
		 * five blips. After that, each step types into the current row; a step that finds the row
		 * finished only moves to the next row, so each row costs one extra step.
		 */
		public void step()
		{
			if (stopCounter > 0)
			{
				stopCounter--;
				cursorToggle = !cursorToggle;
				if (cursorToggle)
					blip.play();
			}
			else
			{
				// Valid only while isDone() is false, since the index is out of range afterwards;
				// Screens.step() keeps to this.
				TextRow currentRow = rows.get(currentRowIdx);
				if (currentRow.isDone())
					if (currentRowIdx >= rows.size())
						return;
					else
						currentRowIdx++;
				else
					currentRow.step();
			}
		}
		
		public void draw()
		{
			// Every row is drawn, 120 px below the one before. Rows not yet reached draw an empty
			// string, because none of their words is done, their first word has no letters yet and
			// their cursor is off.
			if (stopCounter <= 0)
			{	
				for (int i = 0; i < rows.size(); i++)
				{
					font.draw(batch, rows.get(i).getDrawStr(), TEXT_OFFSET_X, TEXT_OFFSET_Y - TEXT_ROW_HEIGHT * i);
				}		
			}
			else
			{
				if (cursorToggle)
					font.draw(batch, "_", TEXT_OFFSET_X, TEXT_OFFSET_Y);
				else
					font.draw(batch, "", TEXT_OFFSET_X, TEXT_OFFSET_Y);
			}
		}
	}
	
	/**
	 * Types its words in order. rowPos is the index of the word being typed; it moves on only when
	 * that word is done and it isn't the last word.
	 */
	class TextRow
	{
		int rowPos;
		boolean cursorToggle;
		List<Word> words;
		
		public TextRow(List<Word> words)
		{
			this.words = words;
		}
		
		public boolean isDone()
		{
			// Checking only the last word is enough, because step() finishes each word before
			// starting the next.
			return words.get(words.size() - 1).isDone();
		}
		
		public void step()
		{
			if (!isDone())
			{
				Word currentWord = words.get(rowPos);
				currentWord.step();
				
				if ((currentWord.isDone()) && (rowPos != words.size() - 1))
					rowPos++;
			}
			
			// Because && binds tighter than ||, the cursor is hidden at the very start of the row
			// and once the last word is done, and shown while typing.
			if ((rowPos == 0) && (words.get(rowPos).getPos() == 0) || 
				(rowPos == (words.size() - 1)) && words.get(rowPos).isDone())
			{
				cursorToggle = false;
			}
			else
			{
				cursorToggle = true;
			}
		}
		
		/**
		 * Joins the finished words with single spaces, adds the partly typed word, then a '_'
		 * cursor. For Hello/Birdie, after 5 steps Hello is done and rowPos is 1, which gives
		 * "Hello _"; two steps later it gives "Hello Bi_".
		 */
		public String getDrawStr()
		{
			StringBuilder sb = new StringBuilder();
			
			for (int i = 0 ; i < words.size(); i++)
			{
				Word currentWord = words.get(i);
				if (currentWord.isDone())
				{
					sb.append(currentWord.getStr());
					
					if (i != words.size() - 1)
						sb.append(" ");
				}
			}
			
			// A finished current word was already added in the loop, so this adds only an
			// unfinished prefix.
			if (!words.get(rowPos).isDone())
				sb.append(words.get(rowPos).getStr());
			
			if (cursorToggle)
				return sb.append("_").toString();
			else
				return sb.toString();
		}		
	}
	
	/**
	 * Reveals its text one letter per step; textPos is the number of letters shown, from 0 up to
	 * text.length().
	 */
	class Word
	{
		Sound voice;
		String text;
		int textPos;
		
		public Word(Sound voice, String text)
		{
			 this.voice = voice;
			 this.text = text;
			 // The voice sound is registered for disposal along with the scene's other resources.
			 disposables.add(voice);
		}
		
		public String getStr()
		{
			return text.substring(0, textPos);
		}
		
		public int getPos()
		{
			return textPos;
		}
		
		public boolean isDone()
		{
			if (textPos >= text.length())
				return true;
			else
				return false;
		}
		
		/**
		 * Does nothing once every letter is shown. Otherwise it plays the voice at the first
		 * letter and blip on every letter, so "Hello" gives one voice clip and five blips.
		 */
		public void step()
		{
			if (!isDone())
			{
				// The voice is played when the first letter appears
				if (textPos == 0)
				{
					voice.play();
				}
				textPos++;
				blip.play();
			}
		}
	}
	
	@Override
	public void load()
	{
		// The font must exist before HelloBirdie's constructor runs at the end of this method.
		batch = new SpriteBatch();
		disposables.add(batch);
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/LCD-U___.TTF"));
		font = generator.generateFont(110);
		// The generator is only needed to build the 110 px font, so it is disposed at once; the
		// font itself goes on disposables.
		generator.dispose();
		disposables.add(font);
		
		background = new Texture(Gdx.files.internal("gfx/background.png"));
		disposables.add(background);
		
		blip = Gdx.audio.newSound(Gdx.files.internal("sfx/BombBeep2.wav"));
		disposables.add(blip);
		
		anim = new AnimationSequence();
		anim.addEvent(new StartUp(0, 1500));
		anim.addEvent(new HelloBirdie(1500, 20000));
	}
	
	/**
	 * Builds two pages: page 1 holds the single row Hello Birdie at (DEMO_TEXT_OFFSET_X_P1, 400),
	 * and page 2 holds two rows of four words at the DEMO_TEXT offsets. Each Word loads its own
	 * sound file, so each call loads every sound again.
	 */
	private void setupScreens()
	{
		// Words and TextRows
		final List<TextRow> rowsP1 = new ArrayList<IntroScene.TextRow>();
		
		final List<Word> wordsP1R1 = new ArrayList<IntroScene.Word>();
		wordsP1R1.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/hello.wav")), "Hello"));
		wordsP1R1.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/birdie.wav")), "Birdie"));
		rowsP1.add(new TextRow(wordsP1R1));
		
		final Page page1 = new Page(rowsP1, DEMO_TEXT_OFFSET_X_P1, 400);
		
		final List<TextRow> rowsP2 = new ArrayList<IntroScene.TextRow>();
		
		final List<Word> wordsP2R1 = new ArrayList<IntroScene.Word>();
		wordsP2R1.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/are.wav")), "Are"));
		wordsP2R1.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/you.wav")), "you"));
		wordsP2R1.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/ready.wav")), "ready"));
		wordsP2R1.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/to.wav")), "to"));
		
		final List<Word> wordsP2R2 = new ArrayList<IntroScene.Word>();
		wordsP2R2.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/demo.wav")), "demo"));
		wordsP2R2.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/like.wav")), "like"));
		wordsP2R2.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/in.wav")), "in"));
		wordsP2R2.add(new Word(Gdx.audio.newSound(Gdx.files.internal("sfx/1993.wav")), "1993?"));
		
		rowsP2.add(new TextRow(wordsP2R1));
		rowsP2.add(new TextRow(wordsP2R2));
		
		final Page page2 = new Page(rowsP2, DEMO_TEXT_OFFSET_X, DEMO_TEXT_OFFSET_Y);
		
		final List<Page> pages = new ArrayList<IntroScene.Page>();
		pages.add(page1);
		pages.add(page2);
		
		screens = new Screens(pages);
	}
		
	@Override
	public void draw(float deltaTimeMSec)
	{
		// Update
		time += deltaTimeMSec;
		// The sequence is updated before the screen is cleared and drawn, so each frame shows
		// state already advanced by this delta.
		anim.update(deltaTimeMSec);
		
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		batch.begin();
		anim.draw();
		batch.end();
	}

}
