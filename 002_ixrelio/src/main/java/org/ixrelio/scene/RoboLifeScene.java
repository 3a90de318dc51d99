/*
 * Renders a timed scene on a low-resolution background pixmap. Five oscilloscope-style traces
 * sweep across a dark green fill, and typed two-line captions appear one after another with a beep
 * as characters appear. After the last caption, two sine traces are drawn into a separate pixmap
 * and composited on top. load() builds resources and queues the first caption on the animation
 * sequence; each caption's completion listener queues the next, and the last one starts the heart
 * animation. Animation observers write shared fields (sweep positions, fade factor, heart colour)
 * that draw() reads each frame after updating the animations.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.ixrelio.anim.AnimationEvent;
import org.ixrelio.anim.AnimationSequence;
import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.gfx.ManagedPixmap;
import org.ixrelio.gfx.PixTexSprite;
import org.ixrelio.utils.ColorUtil;
import org.ixrelio.utils.DriverUtil;
import org.ixrelio.utils.FastMath;

public class RoboLifeScene extends StringTheoryScene {

	/**
	 * Twice the low-res texture size in each dimension; cleared and redrawn every frame by
	 * drawHeart, then copied onto the background pixmap.
	 */
	Pixmap heartPix;
	
	Color fillColor = new Color( 0F, 0.2F, 0F, 1F );
	
	Random rng = new Random();
	
	Color lineCol = new Color( 0F, 0.6F, 0F, 1F );
	
	List<GraphData> graphs = new ArrayList<GraphData>();
	
	PixTexSprite oscGrid;
	
	BitmapFont scrollerFont;

	Color orgHeartColor = Color.GREEN.cpy();
	Color heartColor = orgHeartColor.cpy();
	Color heartColorTarget = Color.PINK.cpy();
	/**
	 * Widest fade ramp, in pixels, on each side of the bright centre band in calcAlphaForHeartCol;
	 * it is scaled by fadeEdgeFactor.
	 */
	final float maxFadeEdge = 92;
	/**
	 * Starts at 1 and is driven to 0 at the end of the heart animation; it narrows the heart's
	 * side ramps, raises the heart pixmap's black fill alpha and fades the grid sprite.
	 */
	float fadeEdgeFactor = 1.0f;
	float fadeBGFactor = 0.0f;

	/**
	 * Count of characters already revealed for the current caption; a beep plays only when the
	 * reveal count passes it, and it is reset before each following caption.
	 */
	int lastChar = 0;

	Sound beep;

	/**
	 * Captions still to show, consumed from the front.
	 */
	List<TextBlock> textList = new ArrayList<TextBlock>();
	
	TextBlock currTxt;
	
	/**
	 * Schedules one trace row: nothing appears until scene time passes startTime, after which a
	 * freshly randomised GraphLine replaces the previous one as soon as its tail has run off the
	 * end.
	 */
	class GraphData {
		float startTime;
		GraphLine instance;
		int yPos;
		
		public GraphData( float startTime, int yPos ) {
			this.startTime = startTime;
			this.yPos = yPos;
		}
		
		public void draw( Pixmap drawTarget, float deltaTimeMSec) {
			if ( instance == null && time > startTime  ) {
				instance = new GraphLine( yPos );
			}
			if ( instance != null ) {
				if ( instance.isDone() ) {
					instance = new GraphLine( yPos );
				}
				instance.move( deltaTimeMSec );
				instance.draw( drawTarget );
			}
		}
	}
	
	public RoboLifeScene( float startTimeMSec ) {
		super(startTimeMSec);
	}

	@Override
	public void load() {
		
		beep = Gdx.audio.newSound( Gdx.files.internal( "sfx/BombBeep2.wav" ) );
		disposables.add( beep );
		
		anim = new AnimationSequence();
		
		oscGrid = new PixTexSprite( this, Gdx.files.internal( "gfx/osc_grid.png" ) );
		oscGrid.getSprite().setOrigin( oscGrid.getWidth() / 2, oscGrid.getHeight() / 2 );
		oscGrid.getSprite().setPosition(
				Gdx.graphics.getWidth() / 2 - oscGrid.getWidth() / 2,
				Gdx.graphics.getHeight() / 2 - oscGrid.getHeight() / 2 );
	
		// Rows start one second apart at scattered heights, so the traces do not move in step.
		graphs.add( new GraphData( 0000, 76 ) );
		graphs.add( new GraphData( 1000, 114 ) );
		graphs.add( new GraphData( 2000, 38 ) );
		graphs.add( new GraphData( 3000, 95 ) );
		graphs.add( new GraphData( 4000, 57 ) );
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator( Gdx.files.internal( "fonts/Computerfont.ttf" ) );
		// Size 80 matches the 80-pixel gap printText leaves between the two caption lines.
		scrollerFont = generator.generateFont( 80 );

		// The generator is only needed to build the font, so it is released here while the font is
		// kept for dispose.
		generator.dispose();
		disposables.add( scrollerFont );
		
		// heart surface
		heartPix = new ManagedPixmap( this, Scene.LOWRES_TEX_W * 2, LOWRES_TEX_H * 2, Pixmap.Format.RGBA8888 );
		
		textList.add( new TextBlock( "Whilst humanity explores", "a path to self-destruction..." ) );
		textList.add( new TextBlock( "...one thing", "still holds true:" ) );
		textList.add( new TextBlock( "No fate,", "but what we make." ) );
		textList.add( new TextBlock( "So...", "...fellow sceners..." ) );
		textList.add( new TextBlock( "...let us make", "the future brighter." ) );
		
		// The first caption starts three seconds in; later ones are chained from its completion
		// listener.
		setupNextTextBlock( textList.remove( 0 ), time + 3000 );
	}
	
	/**
	 * Right edge of each heart trace in pixels, written by the lerp observers set up in
	 * setupHeart.
	 */
	float drawPosXWave1 = 0;
	float drawPosXWave2 = 0;
	
	/**
	 * Queues three animations from startTime: the first trace sweeps from 0 to full width over 4.5
	 * s, the second does the same starting 1.5 s later, and from 5 s to 8 s fadeEdgeFactor falls
	 * from 1 to 0 while heartColor is blended between the two heart colours by the same value.
	 */
	private void setupHeart( float startTime ) {
		float duration = 4500;
		DriverUtil.setupLerpObserver( anim, startTime, startTime + duration, 0.0f, heartPix.getWidth(), new DriverObserver <Float> () {
			public void publishValue( Float value ) {
				drawPosXWave1 = value;
			}
		} );
		DriverUtil.setupLerpObserver( anim, startTime + 1500, startTime + 1500 + duration, 0.0f, heartPix.getWidth(), new DriverObserver <Float> () {
			public void publishValue( Float value ) {
				drawPosXWave2 = value;
			}
		} );
		
		DriverUtil.setupLerpObserver( anim, startTime + 5000, startTime + 5000 + 3000, 0.0f, 1.0f, new DriverObserver <Float> () {
			public void publishValue( Float value ) {
				RoboLifeScene.this.fadeEdgeFactor = 1.0f - value;
				RoboLifeScene.this.heartColor = ColorUtil.lerpColors( heartColorTarget, orgHeartColor, value );
			}
		} );
	}
	
	/**
	 * Makes txt the current caption timed from startTime, and registers a lerp whose only use is
	 * its length and completion callback; the published value is ignored.
	 */
	private void setupNextTextBlock( TextBlock txt, float startTime ) {
		txt.setTime( startTime );
		currTxt = txt;
		DriverUtil.setupLerpObserver( anim,
				new AnimationEvent.OnCompletedListener() {
					@Override
					public void onCompleted( float completedTime ) {
						// The next caption begins at the completion time itself, so the only gap
						// is the tail built into getRunningTime; when none remain, the heart
						// sequence starts.
						if ( textList.size() > 0 ) {
							lastChar = 0;
							setupNextTextBlock( textList.remove( 0 ), time );
						}
						else {
							setupHeart( time );
						}
					}
		
				},
				startTime, startTime + txt.getRunningTime(), 0.0f, 1.0f,
				new DriverObserver <Float> () {
					public void publishValue( Float value ) {
					}
				} );
	}
	
	
	
	/**
	 * One randomly generated stepped trace spanning the doubled low-res width, drawn as a moving
	 * window len units long whose alpha rises from 0 at the tail to near 1 at the head.
	 */
	class GraphLine {
		
		int baseY;
		
		/**
		 * At the 60 fps reference frame time the head advances 4 units per frame, so one second
		 * moves it 240 units whatever the actual frame rate.
		 */
		final float SPEED_PER_FRAME = 4.0f;
		final static float FRAME_TIME = 1000.0f / 60.0f;

		final int minSegments = 5;
		final int maxSegments = 10;
		int totalLineSegDistance;
		int [] lineSegments;
		int [] verticalLineSegments;
		int [] segmentCutPoints;

		float pos;
		
		int len = 60;
		
		GraphLine.Line [] lines; 
		
		// a graph is built up of line parts, where each 
		// line part is responsible for returning how long it is 
		// and for drawing itself with an alpha ramp over its length
		abstract class Line {
			
			int xPos;
			int yPos;
			int len;
			
			public Line( int xPos, int yPos, int len ) {
				this.xPos = xPos;
				this.yPos = yPos;
				// Vertical parts are passed a negative length when they run downward; the absolute
				// value keeps distances positive, and VLine.goingUp holds the direction.
				this.len = Math.abs( len );
			}
			
			public int getLen() {
				return len;
			}
			
			/**
			 * Draws from startPos along this part until its end or until the window's travel
			 * budget runs out, and returns the updated travel count so the next part continues the
			 * same alpha ramp.
			 */
			abstract int drawSegment( Pixmap drawTarget, int startPos, int currTravelPos, int totalTravelLen );

			public String toString() {
				return "x: " + xPos + ", y: " + yPos + ", len: " + len;
			}

		}
		
		class HLine extends Line {
			
			public HLine( int xPos, int yPos, int len ) {
				super( xPos, yPos, len );
			}
			
			@Override
			int drawSegment( Pixmap drawTarget, int startPos, int currTravelPos, int totalTravelLen ) {
				int linePos, x;
				Color pixelCol = lineCol.cpy();
				
				x = linePos = startPos;
				x += xPos;
				
				while ( linePos < len && currTravelPos < totalTravelLen ) {
					// Alpha is the fraction of the window already travelled, so the trace fades in
					// from its tail.
					pixelCol.set( lineCol.r, lineCol.g, lineCol.b, ( ( float ) currTravelPos / ( float ) totalTravelLen ) );
					drawTarget.setColor( pixelCol );
					drawTarget.drawPixel( x, yPos );
					linePos++;
					x++;
					currTravelPos++;
				}
				
				return currTravelPos;
			}
		
		}
		
		class VLine extends Line {

			boolean goingUp;
			
			public VLine( int xPos, int yPos, int len, boolean goingUp ) {
				super( xPos, yPos, len );
				this.goingUp = goingUp;
			}
		
			@Override
			int drawSegment( Pixmap drawTarget, int startPos, int currTravelPos, int totalTravelLen ) {
				int linePos, y;
				Color pixelCol = lineCol.cpy();
				
				// Enters the vertical part startPos pixels in, in the direction it runs.
				y = yPos + ( goingUp ? startPos : -startPos );  
				
				linePos = startPos;
				
				while ( linePos < len && currTravelPos < totalTravelLen ) {
					pixelCol.set( lineCol.r, lineCol.g, lineCol.b, ( ( float ) currTravelPos / ( float ) totalTravelLen ) );
					drawTarget.setColor( pixelCol );
					drawTarget.drawPixel( xPos, y );
					if ( goingUp ) {
						y++;
					}
					else {
						y--;
					}
					linePos++;
					currTravelPos++;
				}
				
				return currTravelPos;
			}
			
			@Override
			public String toString() {
				return super.toString() + ", up: " + goingUp;
			}
		}

		public GraphLine( int y ) {
			this.baseY = y;
			// nextFloat is below 1, so the count n is 5 to 9 horizontal parts; there are n - 1 cut
			// points and vertical steps, and lines holds 2n - 1 parts alternating horizontal and
			// vertical.
			lineSegments = new int[( int ) ( minSegments + rng.nextFloat() * ( maxSegments - minSegments ) )];
			
			segmentCutPoints = new int[lineSegments.length - 1];
			verticalLineSegments = new int[lineSegments.length - 1];
			
			lines = new Line[lineSegments.length + segmentCutPoints.length];
			
			generateCutPoints();
		}
		
		private void generateCutPoints() {

			// Example: with 6 parts on the 204-pixel width the average is 34, and each randomised
			// length falls in 25 to 43 because the int cast truncates the ±10 offset to ±9.
			int avgCutDist = ( Scene.LOWRES_TEX_W * 2 ) / lineSegments.length;
			int amp = 5;
			int deviation = 10;
			
			int xDistUsed = 0;

			// randomize segments
			for ( int i = 0; i < segmentCutPoints.length; i++ ) {
				int segmentLen = avgCutDist + ( int ) ( ( ( rng.nextFloat() - 0.5f ) * 2 ) * deviation );
				// After this loop, lineSegments[i] holds the absolute x of cut i rather than a
				// length.
				lineSegments[i] = xDistUsed + segmentLen;
				xDistUsed += segmentLen;
				segmentCutPoints[i] = xDistUsed;
				// Step heights range from -4 to 14 after truncation.
				verticalLineSegments[i] = amp + ( int ) ( ( ( rng.nextFloat() - 0.5f ) * 2 ) * deviation );
			}
			
			// final segment
			lineSegments[segmentCutPoints.length] = ( Scene.LOWRES_TEX_W * 2 ) - xDistUsed;
			
			int prevX = 0;
			
			int yPos = baseY;
			int yDist;
			int currLine = 0;
			
			for ( int i = 0; i < segmentCutPoints.length; i++ ) {
				
				// From a level at or below baseY the next level is baseY + step; from one greater
				// than baseY it is baseY - step.
				if ( yPos == baseY ) {
					yDist = baseY + verticalLineSegments[i]; 
				}
				else if ( yPos > baseY ) {
					yDist = baseY - verticalLineSegments[i];
				}  
				else {
					yDist = baseY + verticalLineSegments[i];
				}
				
				lines[currLine++] = new HLine( prevX, yPos, lineSegments[i] - prevX );
				// Each vertical part sits at the cut x and counts as going up when the new level
				// is not smaller.
				lines[currLine++] = new VLine( lineSegments[i], yPos, yDist - yPos, yDist - yPos >= 0 );

				yPos = yDist;
				prevX = lineSegments[i];
				
			}
			lines[currLine++] = new HLine( prevX, yPos, ( Scene.LOWRES_TEX_W * 2 ) - prevX );
			
			// Total travel is the full width plus the absolute height of every vertical step.
			totalLineSegDistance = 0;
			for ( Line line : lines ) {
				totalLineSegDistance += line.getLen();
			}

		}
		
		public boolean isDone() {
			// The line is done once the tail (pos - len) has passed the end, so the window fully
			// drains before GraphData replaces it.
			if ( pos - len > totalLineSegDistance ) {
				return true;
			}
			return false;
		}

		public void move( float deltaTimeMSec ) {
			// Example: a 33 ms frame moves the head about 8 units.
			pos += ( ( deltaTimeMSec / FRAME_TIME ) * SPEED_PER_FRAME );
		}
		
		public void draw( Pixmap drawTarget ) {
			
			// The visible window is [pos - len, pos], clipped at 0 while the head is still
			// entering and at the end of the trace while the tail drains.
			int start = ( int ) ( pos - len < 0 ? 0 : pos - len );
			int stop = ( int ) ( pos > totalLineSegDistance ? totalLineSegDistance : pos );
			
			// Walks the parts by cumulative length to find the parts holding start and stop;
			// startDist is where the start part begins. Example: with parts 30, 8 and 34, pos 100
			// and len 60 give start 40 and stop 72, both in part 2, with startDist 38.
			int dist = 0;
			int startSeg = 0;
			int stopSeg = 0;
			int startDist = 0;
			
			for ( int i = 0; i < lines.length; i++ ) {
				if ( start >= dist && start <= dist + lines[i].getLen() ) {
					startSeg = i;
					startDist = dist;
				}
				if ( stop >= dist && stop <= dist + lines[i].getLen() ) {
					stopSeg = i;
					break;
				}
				dist += lines[i].getLen();
			}

			int currPos = 0;
			
			for ( int i = startSeg; i <= stopSeg; i++ ) {
				// Only the first drawn part starts partway in; for later parts startDist has grown
				// past start, so the offset clamps to 0.
				int start2 = start - startDist;
				if ( start2 < 0 ) {
					start2 = 0;
				}

				// currPos carries the travelled count across parts, so alpha keeps rising smoothly
				// over the whole window of stop - start pixels.
				currPos = lines[i].drawSegment( drawTarget, start2, currPos, stop - start );
				
				startDist += lines[i].getLen();
			}

		}
		
	}
	
	@Override
	protected void draw( float deltaTimeMSec ) {

		// Scene-local time is advanced here and read by GraphData, TextBlock and printText.
		time += deltaTimeMSec;

		log.info( "tid: " + time );

		Gdx.gl.glClearColor( 0, 0, 0, 1 );
		Gdx.gl.glClear( GL10.GL_COLOR_BUFFER_BIT );

		batch.begin();
		
		// Animations update before drawing, so observer-written fields are current for this frame.
		anim.update( deltaTimeMSec );

		Pixmap bgPix = bg.getPixmap();
		
		// The background pixmap is refilled every frame, so traces and heart are fully redrawn
		// each time.
		bgPix.setColor( fillColor );
		bgPix.fill();
		
		for ( GraphData g : graphs ) {
			g.draw( bgPix, deltaTimeMSec );
		}
		
		drawHeart();
		
		bg.drawPixToTex();

		blitAndScaleBG();
		
		// Grid alpha follows fadeEdgeFactor, so the grid fades out together with the heart's side
		// ramps.
		oscGrid.getSprite().draw( batch, fadeEdgeFactor );

		if ( currTxt != null ) {
			printText( currTxt );
		}

		batch.end();

	}

	class TextBlock {
		
		String txt1;
		String txt2;
		float creationTime;
		
		public TextBlock( String txt1, String txt2 ) {
			this.txt1 = txt1;
			this.txt2 = txt2;
		}
		
		public void setTime( float time ) {
			creationTime = time;
		}
		
		public float getTime() {
			// This is negative before the caption's start time, and printText draws nothing then.
			return time - creationTime;
		}
		
		public String getLine1() {
			return txt1;
		}
		
		public String getLine2() {
			return txt2;
		}
		
		public float getRunningTime() {
			// Typing time at 70 ms per character, plus the 2.5 s hold, plus 1.5 s covering the 0.5
			// s fade and a 1 s empty gap. Example: the first caption has 24 + 29 characters, so
			// 3710 + 4000 = 7710 ms.
			return 70 * ( txt1.length() + txt2.length() ) + 2500 + 1500;
		}
		
	}
	
	private void printText( TextBlock txt ) {
		
		if ( txt.getTime() < 0 ) {
			return;
		}

		float charTime = 70;
		float hold = 2500;
		float fade = 500;
		
		int maxChars = txt.getLine1().length() + txt.getLine2().length();
		
		int charPos = ( int ) ( txt.getTime() / charTime );
		float fadeStartTime = maxChars * charTime + hold;

		// fadePos is 0 until typing and hold finish, then ramps to 1 over 500 ms and stays there.
		// Example for the first caption: the fade starts at 3710 + 2500 = 6210 ms and is complete
		// at 6710 ms.
		float fadePos = ( txt.getTime() < fadeStartTime ? 0 : ( txt.getTime() < fadeStartTime + fade ? ( txt.getTime() - fadeStartTime ) : fade ) ) / fade;

		scrollerFont.setColor( Color.LIGHT_GRAY.r, Color.LIGHT_GRAY.g, Color.LIGHT_GRAY.b, 1 - fadePos );

		BitmapFont.TextBounds bounds;
		bounds = scrollerFont.getBounds( txt.getLine1() );
		
		float xOffsTxt = Gdx.graphics.getWidth() / 2;
		float yOffsTxt = Gdx.graphics.getHeight() / 2 + bounds.height * 1.5f;
		
		charPos = charPos > maxChars ? maxChars : charPos;
		charPos = charPos < 0 ? 0 : charPos;

		// Beeps once in each frame where at least one new character appeared, not once per
		// character.
		if ( charPos > lastChar ) {
			beep.play();
			lastChar = charPos;
		}

		float cursorTime = 130;
		
		// Centring uses the full line's width, so partly typed text grows rightward from a fixed
		// left edge.
		scrollerFont.draw(
				batch, txt.getLine1().substring( 0, ( charPos > txt.getLine1().length() ? txt.getLine1().length() : charPos ) ) +
				( time % ( cursorTime * 2 ) > cursorTime && charPos < txt.getLine1().length() ? "_" : "" ),
				xOffsTxt - bounds.width / 2, yOffsTxt );

		bounds = scrollerFont.getBounds( txt.getLine2() );
		scrollerFont.draw(
				batch, txt.getLine2().substring( 0, ( charPos > txt.getLine1().length() ? charPos - txt.getLine1().length() : 0 ) ) +
				( time % ( cursorTime * 2 ) > cursorTime && charPos > txt.getLine1().length()  ? "_" : "" ),
				xOffsTxt - bounds.width / 2, yOffsTxt - 80 );

	}
	
	private void drawHeart() {
		
		// Fill alpha is 1 - fadeEdgeFactor, so the heart surface's black background goes from
		// transparent to opaque as the edges fade.
		heartPix.setColor( 0, 0, 0, 1 - fadeEdgeFactor );
		heartPix.fill();

		float baseOffsY = 0;
		float amp = 12;
		float freq = 8;
		float x = 0;
		float offsY = baseOffsY + 1;
		float y;
		
		// Steps of 0.01 sample each column about 100 times, keeping the steep parts of the curve
		// unbroken; this trace has 8 humps of height 12 across the width.
		while ( x < drawPosXWave1 ) {
			heartPix.setColor( heartColor.r, heartColor.g, heartColor.b, calcAlphaForHeartCol( x ) );
			y = SCREENH_DIV_2 - offsY -
				Math.abs( FastMath.sin( x / heartPix.getWidth() * FastMath.TWO_PI * freq ) ) * amp;
			heartPix.drawPixel( ( int ) x, ( int ) y );
			x += 0.01f;
		}
		
		// For the second trace, one full sine period under abs gives two humps of height 60, with
		// a vertical offset 23 pixels from the first trace.
		amp = 60;
		freq = 1;
		x = 0;
		offsY = baseOffsY - 22;
		
		while ( x < drawPosXWave2 ) {
			heartPix.setColor( heartColor.r, heartColor.g, heartColor.b, calcAlphaForHeartCol( x ) );
			y = SCREENH_DIV_2 - offsY -
				Math.abs( FastMath.sin( x / heartPix.getWidth() * FastMath.TWO_PI * freq ) ) * amp;
			heartPix.drawPixel( ( int ) x, ( int ) y );
			x += 0.01f;
		}
		
		bg.getPixmap().drawPixmap( heartPix, 0, 0 );

	}
	
	/**
	 * Alpha depends on the column: it is 1 inside a 26-pixel band centred at x 102, falls linearly
	 * from 0.1 to 0 over ramps of maxFadeEdge * fadeEdgeFactor pixels on each side, and is 0
	 * beyond them. Example with factor 1: the left ramp runs from -3 to 89, so x 43 gets 0.1 * 46
	 * / 92 = 0.05. As the factor reaches 0, the ramps vanish and only the band remains.
	 */
	private float calcAlphaForHeartCol( float x ) {
		
		float alpha;
		float halfHeartW = 13;
		float leftSideHeart = ( ( Scene.LOWRES_TEX_W * 2 ) / 2 ) - halfHeartW; 
		float leftLeftSideHeart = ( ( Scene.LOWRES_TEX_W * 2 ) / 2 ) - halfHeartW - ( maxFadeEdge * fadeEdgeFactor );
		float rightSideHeart = ( ( Scene.LOWRES_TEX_W * 2 ) / 2 ) + halfHeartW;
		float rightRightSideHeart = ( ( Scene.LOWRES_TEX_W * 2 ) / 2 ) + halfHeartW + ( maxFadeEdge * fadeEdgeFactor );

		alpha = 0;
		float maxA = 0.1f;

		if ( x < leftLeftSideHeart || x > rightRightSideHeart ) {
			alpha = 0;
		}
		else if ( x > leftLeftSideHeart && x < leftSideHeart ) {
			alpha = maxA * ( x - leftLeftSideHeart ) / ( leftSideHeart - leftLeftSideHeart );
		}
		else if ( x > rightSideHeart && x < rightRightSideHeart ) {  
			alpha = maxA * ( 1.0f - ( ( x - rightSideHeart ) / ( rightRightSideHeart - rightSideHeart ) ) );
		}
		else {
			alpha = 1;
		}
		
		return alpha;
	}
	
	private void drawLineTest( Pixmap bgPix ) {
		
		int xLen = 140;
		int y = 50;
		int linePos;
		
		Color pixelCol = lineCol.cpy();

		linePos = 30;
		int x = linePos;
		
		int travelLen = xLen - x;
		int currTravelPos = 0;
		
		while ( linePos < xLen ) {
			pixelCol.set( lineCol.r, lineCol.g, lineCol.b, ( ( float ) currTravelPos / ( float ) travelLen ) );
			bgPix.setColor( pixelCol );
			bgPix.drawPixel( x, y );
			linePos++;
			x++;
			currTravelPos++;
		}
		
		bgPix.setColor( Color.GREEN );
		bgPix.drawPixel( xLen, y );
	}
}
