/*
 * Draws a marching-squares contour of a field computed from a set of balls, as 8x8 tiles cut from
 * five colored sprite sheets. load must run before draw, since it builds the field, tile regions,
 * balls and sprite batch that draw reads, and registers the textures and batch in the inherited
 * disposables list. Each draw call advances a millisecond clock and samples the field at every
 * grid point from the last frame's ball positions. It then moves the four orbiting balls and
 * pulses the corner balls in turn. Finally it draws one tile per square with additive blending,
 * tinted by the color of the ball nearest the square's top-left corner.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.ixrelio.utils.Ball;
import org.ixrelio.utils.MarchingSquare;
import org.ixrelio.utils.MarchingSquaresField;
import org.ixrelio.utils.Point;

public class BallsToTheWallScene extends Scene {
	
	private Logger log;
	
	private Ball[] balls;
	
	/**
	 * Four balls fixed near the screen corners; each one's radius is pulsed to the maximum in turn
	 * and then shrinks every frame, and it only enters the field while it stays above
	 * RYTHM_BALL_MIN_RADIUS.
	 */
	private Ball[] rythm_balls;

	private SpriteBatch batch;
	
	private float total_time;
	
	/**
	 * load adds exactly one field, but every loop over this list handles any number of fields.
	 */
	private List<MarchingSquaresField> fields;
	
	/**
	 * Indexed by square type 0 to 15; index 0 is never filled, so an empty square maps to null and
	 * draw skips it.
	 */
	private TextureRegion[] squares_gfx_grey;
	/**
	 * Alternate tiles for the two saddle types 10 and 5, chosen when the square's center sum
	 * reaches TRESHHOLD_DRAW.
	 */
	private TextureRegion squares_gfx_grey_1010_over_treshhold;
	private TextureRegion squares_gfx_grey_0101_over_treshhold;
	private Texture marching_squarez_grey_png;

	private TextureRegion[] squares_gfx_red;
	private TextureRegion squares_gfx_red_1010_over_treshhold;
	private TextureRegion squares_gfx_red_0101_over_treshhold;
	private Texture marching_squarez_red_png;

	private TextureRegion[] squares_gfx_blue;
	private TextureRegion squares_gfx_blue_1010_over_treshhold;
	private TextureRegion squares_gfx_blue_0101_over_treshhold;
	private Texture marching_squarez_blue_png;

	private TextureRegion[] squares_gfx_green;
	private TextureRegion squares_gfx_green_1010_over_treshhold;
	private TextureRegion squares_gfx_green_0101_over_treshhold;
	private Texture marching_squarez_green_png;

	private TextureRegion[] squares_gfx_yellow;
	private TextureRegion squares_gfx_yellow_1010_over_treshhold;
	private TextureRegion squares_gfx_yellow_0101_over_treshhold;
	private Texture marching_squarez_yellow_png;

	
	/**
	 * Frames between pulses: COUNT must exceed this value, so a pulse fires when COUNT reaches 28,
	 * once every 28 frames after the first.
	 */
	private static int RYTHM_BALLS_DELTA = 27;
	
	// constants 
	private static int NUMBER_OF_SQUARES = 16;
	
	/**
	 * Corner cutoff used by getType, and the center-sum cutoff that picks the saddle variant tile.
	 */
	private static float TRESHHOLD_DRAW = 0.3f;
	private static float TRESHHOLD_CALCULATE = 2.0f;
	
	/**
	 * The grid step in both axes; it matches the 8x8 size of every tile region cut in load.
	 */
	private static int MARCHING_SQUARES_FIELD_STEP = 8;
	
	private static int NUMBER_OF_BALLS = 4;
	
	private static float BALLS_RADIE = 0.9f;
	
	private static float RYTHM_BALL_MAX_RADIUS = 1.0f;
	private static float RYTHM_BALL_MIN_RADIUS = 0.2f;
	private static boolean RYTHM_BALLS_IS_ACTIVE = true;
	private static float RYTHM_BALLS_RADIUS_DECREASE = 0.009f;
	
	/**
	 * Static scratch array rebuilt on each updatePoints call: 4 moving balls plus up to 4 rythm
	 * balls gives 8 slots, and unused slots are left null. Being static, it is shared by every
	 * instance of this scene.
	 */
	private static Ball[] allBalls = new Ball[NUMBER_OF_BALLS+4];
	/**
	 * Static frame counter for the pulses; starting at 12 makes the first pulse come after 16
	 * frames instead of 28, and it keeps its value between scene instances.
	 */
	private static int COUNT = 12;
	/**
	 * Static index of the rythm ball that pulses next, cycling 0, 1, 2, 3.
	 */
	private static int BALL_TO_BOUNCE = 0;
	
	@Override
	public void load() {
		log = Logger.getLogger(BallsToTheWallScene.class.getName());
		// create the field
		fields = new ArrayList<MarchingSquaresField>();
		// The field spans the whole screen at load time; a later resize does not rebuild it.
		fields.add(new MarchingSquaresField(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), MARCHING_SQUARES_FIELD_STEP, MARCHING_SQUARES_FIELD_STEP));
		
		// load sprite 
		marching_squarez_grey_png = new Texture(Gdx.files.internal("gfx/marching_squarez.png")); 
		disposables.add(marching_squarez_grey_png);
		
		// create regions from the sprite!
		squares_gfx_grey = new TextureRegion[NUMBER_OF_SQUARES];
		// Single-corner types 1, 2, 4 and 8 sit in one atlas row on a 9-pixel pitch; the two other
		// rows below hold the two-corner and three-corner types in the same column order.
		squares_gfx_grey[1] = new TextureRegion(marching_squarez_grey_png, 2, 35, 8, 8);
		squares_gfx_grey[2] = new TextureRegion(marching_squarez_grey_png, 11, 35, 8, 8);
		squares_gfx_grey[4] = new TextureRegion(marching_squarez_grey_png, 20, 35, 8, 8);
		squares_gfx_grey[8] = new TextureRegion(marching_squarez_grey_png, 29, 35, 8, 8);
		
		squares_gfx_grey[12] = new TextureRegion(marching_squarez_grey_png, 2, 24, 8, 8);
		squares_gfx_grey[9] = new TextureRegion(marching_squarez_grey_png, 11, 24, 8, 8);
		squares_gfx_grey[3] = new TextureRegion(marching_squarez_grey_png, 20, 24, 8, 8);
		squares_gfx_grey[6] = new TextureRegion(marching_squarez_grey_png, 29, 24, 8, 8);
		
		squares_gfx_grey[14] = new TextureRegion(marching_squarez_grey_png, 2, 13, 8, 8);
		squares_gfx_grey[13] = new TextureRegion(marching_squarez_grey_png, 11, 13, 8, 8);
		squares_gfx_grey[11] = new TextureRegion(marching_squarez_grey_png, 20, 13, 8, 8);
		squares_gfx_grey[7] = new TextureRegion(marching_squarez_grey_png, 29, 13, 8, 8);
		
		// Type 15, all corners inside, has its own cell away from the grid rows.
		squares_gfx_grey[15] = new TextureRegion(marching_squarez_grey_png, 52, 40, 8, 8);
		
		// Saddle types keep two regions each: the plain one here, used when the center sum is
		// below TRESHHOLD_DRAW, and the joined variant stored in the over_treshhold fields.
		squares_gfx_grey[10] = new TextureRegion(marching_squarez_grey_png, 23, 54, 8, 8);
		squares_gfx_grey[5] = new TextureRegion(marching_squarez_grey_png, 32, 54, 8, 8);
		squares_gfx_grey_1010_over_treshhold = new TextureRegion(marching_squarez_grey_png, 4, 54, 8, 8);
		squares_gfx_grey_0101_over_treshhold = new TextureRegion(marching_squarez_grey_png, 14, 54, 8, 8);
		
		
		// The blue, red, yellow and green sheets below repeat the grey cell layout exactly, so a
		// sheet only has to share that layout to be added.
		marching_squarez_blue_png = new Texture(Gdx.files.internal("gfx/marching_squarez_blue.png")); 
		disposables.add(marching_squarez_blue_png);
		
		// create regions from the sprite!
		squares_gfx_blue = new TextureRegion[NUMBER_OF_SQUARES];
		squares_gfx_blue[1] = new TextureRegion(marching_squarez_blue_png, 2, 35, 8, 8);
		squares_gfx_blue[2] = new TextureRegion(marching_squarez_blue_png, 11, 35, 8, 8);
		squares_gfx_blue[4] = new TextureRegion(marching_squarez_blue_png, 20, 35, 8, 8);
		squares_gfx_blue[8] = new TextureRegion(marching_squarez_blue_png, 29, 35, 8, 8);
		
		squares_gfx_blue[12] = new TextureRegion(marching_squarez_blue_png, 2, 24, 8, 8);
		squares_gfx_blue[9] = new TextureRegion(marching_squarez_blue_png, 11, 24, 8, 8);
		squares_gfx_blue[3] = new TextureRegion(marching_squarez_blue_png, 20, 24, 8, 8);
		squares_gfx_blue[6] = new TextureRegion(marching_squarez_blue_png, 29, 24, 8, 8);
		
		squares_gfx_blue[14] = new TextureRegion(marching_squarez_blue_png, 2, 13, 8, 8);
		squares_gfx_blue[13] = new TextureRegion(marching_squarez_blue_png, 11, 13, 8, 8);
		squares_gfx_blue[11] = new TextureRegion(marching_squarez_blue_png, 20, 13, 8, 8);
		squares_gfx_blue[7] = new TextureRegion(marching_squarez_blue_png, 29, 13, 8, 8);
		
		squares_gfx_blue[15] = new TextureRegion(marching_squarez_blue_png, 52, 40, 8, 8);
		
		squares_gfx_blue[10] = new TextureRegion(marching_squarez_blue_png, 23, 54, 8, 8);
		squares_gfx_blue[5] = new TextureRegion(marching_squarez_blue_png, 32, 54, 8, 8);
		squares_gfx_blue_1010_over_treshhold = new TextureRegion(marching_squarez_blue_png, 4, 54, 8, 8);
		squares_gfx_blue_0101_over_treshhold = new TextureRegion(marching_squarez_blue_png, 14, 54, 8, 8);
		
		
		marching_squarez_red_png = new Texture(Gdx.files.internal("gfx/marching_squarez_red.png")); 
		disposables.add(marching_squarez_red_png);
		
		// create regions from the sprite!
		squares_gfx_red = new TextureRegion[NUMBER_OF_SQUARES];
		squares_gfx_red[1] = new TextureRegion(marching_squarez_red_png, 2, 35, 8, 8);
		squares_gfx_red[2] = new TextureRegion(marching_squarez_red_png, 11, 35, 8, 8);
		squares_gfx_red[4] = new TextureRegion(marching_squarez_red_png, 20, 35, 8, 8);
		squares_gfx_red[8] = new TextureRegion(marching_squarez_red_png, 29, 35, 8, 8);
		
		squares_gfx_red[12] = new TextureRegion(marching_squarez_red_png, 2, 24, 8, 8);
		squares_gfx_red[9] = new TextureRegion(marching_squarez_red_png, 11, 24, 8, 8);
		squares_gfx_red[3] = new TextureRegion(marching_squarez_red_png, 20, 24, 8, 8);
		squares_gfx_red[6] = new TextureRegion(marching_squarez_red_png, 29, 24, 8, 8);
		
		squares_gfx_red[14] = new TextureRegion(marching_squarez_red_png, 2, 13, 8, 8);
		squares_gfx_red[13] = new TextureRegion(marching_squarez_red_png, 11, 13, 8, 8);
		squares_gfx_red[11] = new TextureRegion(marching_squarez_red_png, 20, 13, 8, 8);
		squares_gfx_red[7] = new TextureRegion(marching_squarez_red_png, 29, 13, 8, 8);
		
		squares_gfx_red[15] = new TextureRegion(marching_squarez_red_png, 52, 40, 8, 8);
		
		squares_gfx_red[10] = new TextureRegion(marching_squarez_red_png, 23, 54, 8, 8);
		squares_gfx_red[5] = new TextureRegion(marching_squarez_red_png, 32, 54, 8, 8);
		squares_gfx_red_1010_over_treshhold = new TextureRegion(marching_squarez_red_png, 4, 54, 8, 8);
		squares_gfx_red_0101_over_treshhold = new TextureRegion(marching_squarez_red_png, 14, 54, 8, 8);
		
		
		marching_squarez_yellow_png = new Texture(Gdx.files.internal("gfx/marching_squarez_yellow.png")); 
		disposables.add(marching_squarez_yellow_png);
		
		// create regions from the sprite!
		squares_gfx_yellow = new TextureRegion[NUMBER_OF_SQUARES];
		squares_gfx_yellow[1] = new TextureRegion(marching_squarez_yellow_png, 2, 35, 8, 8);
		squares_gfx_yellow[2] = new TextureRegion(marching_squarez_yellow_png, 11, 35, 8, 8);
		squares_gfx_yellow[4] = new TextureRegion(marching_squarez_yellow_png, 20, 35, 8, 8);
		squares_gfx_yellow[8] = new TextureRegion(marching_squarez_yellow_png, 29, 35, 8, 8);
		
		squares_gfx_yellow[12] = new TextureRegion(marching_squarez_yellow_png, 2, 24, 8, 8);
		squares_gfx_yellow[9] = new TextureRegion(marching_squarez_yellow_png, 11, 24, 8, 8);
		squares_gfx_yellow[3] = new TextureRegion(marching_squarez_yellow_png, 20, 24, 8, 8);
		squares_gfx_yellow[6] = new TextureRegion(marching_squarez_yellow_png, 29, 24, 8, 8);
		
		squares_gfx_yellow[14] = new TextureRegion(marching_squarez_yellow_png, 2, 13, 8, 8);
		squares_gfx_yellow[13] = new TextureRegion(marching_squarez_yellow_png, 11, 13, 8, 8);
		squares_gfx_yellow[11] = new TextureRegion(marching_squarez_yellow_png, 20, 13, 8, 8);
		squares_gfx_yellow[7] = new TextureRegion(marching_squarez_yellow_png, 29, 13, 8, 8);
		
		squares_gfx_yellow[15] = new TextureRegion(marching_squarez_yellow_png, 52, 40, 8, 8);
		
		squares_gfx_yellow[10] = new TextureRegion(marching_squarez_yellow_png, 23, 54, 8, 8);
		squares_gfx_yellow[5] = new TextureRegion(marching_squarez_yellow_png, 32, 54, 8, 8);
		squares_gfx_yellow_1010_over_treshhold = new TextureRegion(marching_squarez_yellow_png, 4, 54, 8, 8);
		squares_gfx_yellow_0101_over_treshhold = new TextureRegion(marching_squarez_yellow_png, 14, 54, 8, 8);
		
		
		marching_squarez_green_png = new Texture(Gdx.files.internal("gfx/marching_squarez_green.png")); 
		disposables.add(marching_squarez_green_png);
		
		// create regions from the sprite!
		squares_gfx_green = new TextureRegion[NUMBER_OF_SQUARES];
		squares_gfx_green[1] = new TextureRegion(marching_squarez_green_png, 2, 35, 8, 8);
		squares_gfx_green[2] = new TextureRegion(marching_squarez_green_png, 11, 35, 8, 8);
		squares_gfx_green[4] = new TextureRegion(marching_squarez_green_png, 20, 35, 8, 8);
		squares_gfx_green[8] = new TextureRegion(marching_squarez_green_png, 29, 35, 8, 8);
		
		squares_gfx_green[12] = new TextureRegion(marching_squarez_green_png, 2, 24, 8, 8);
		squares_gfx_green[9] = new TextureRegion(marching_squarez_green_png, 11, 24, 8, 8);
		squares_gfx_green[3] = new TextureRegion(marching_squarez_green_png, 20, 24, 8, 8);
		squares_gfx_green[6] = new TextureRegion(marching_squarez_green_png, 29, 24, 8, 8);
		
		squares_gfx_green[14] = new TextureRegion(marching_squarez_green_png, 2, 13, 8, 8);
		squares_gfx_green[13] = new TextureRegion(marching_squarez_green_png, 11, 13, 8, 8);
		squares_gfx_green[11] = new TextureRegion(marching_squarez_green_png, 20, 13, 8, 8);
		squares_gfx_green[7] = new TextureRegion(marching_squarez_green_png, 29, 13, 8, 8);
		
		squares_gfx_green[15] = new TextureRegion(marching_squarez_green_png, 52, 40, 8, 8);
		
		squares_gfx_green[10] = new TextureRegion(marching_squarez_green_png, 23, 54, 8, 8);
		squares_gfx_green[5] = new TextureRegion(marching_squarez_green_png, 32, 54, 8, 8);
		squares_gfx_green_1010_over_treshhold = new TextureRegion(marching_squarez_green_png, 4, 54, 8, 8);
		squares_gfx_green_0101_over_treshhold = new TextureRegion(marching_squarez_green_png, 14, 54, 8, 8);
		
		
		
		

		// create some balls
		balls = new Ball[NUMBER_OF_BALLS];
		// Bounds handed to each moving ball cover the screen; moveBalls overwrites the positions
		// every frame anyway.
		Vector3 min = new Vector3();
		Vector3 max = new Vector3(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0);
		
		for (int i = 0; i < balls.length; i++) {
			balls[i] = new Ball(min, max, BALLS_RADIE);
		}
		
		
		// create the rythm_balls 
		Vector3 pos = new Vector3();
		rythm_balls = new Ball[4];
		// Rythm balls sit 140 pixels in from each corner, colored red, green, blue and yellow
		// counter-clockwise from the bottom-left corner.
		int corner = 140;
		pos.x = corner;
		pos.y = corner;
		// Each starts at exactly the minimum radius, so updatePoints leaves it out until its first
		// pulse.
		rythm_balls[0] = new Ball(pos, RYTHM_BALL_MIN_RADIUS);
		rythm_balls[0].color = Color.RED;
		pos.x = Gdx.graphics.getWidth()-corner;
		pos.y = corner;
		rythm_balls[1] = new Ball(pos, RYTHM_BALL_MIN_RADIUS);
		rythm_balls[1].color = Color.GREEN;
		pos.x = Gdx.graphics.getWidth()-corner;
		pos.y = Gdx.graphics.getHeight()-corner;
		rythm_balls[2] = new Ball(pos, RYTHM_BALL_MIN_RADIUS);
		rythm_balls[2].color = Color.BLUE;
		pos.x = corner;
		pos.y = Gdx.graphics.getHeight()-corner;
		rythm_balls[3] = new Ball(pos, RYTHM_BALL_MIN_RADIUS);
		rythm_balls[3].color = Color.YELLOW;
		
		// create the sprite batch 
		total_time = 0;
		
		batch = new SpriteBatch();
		disposables.add(batch);
	}
		
	/**
	 * Picks the tile sheet by comparing color against the four libGDX constants by reference, so
	 * any other Color object, even one with equal components, falls through to grey. For saddle
	 * types 5 and 10, treshhold is the center sum: below TRESHHOLD_DRAW it returns the plain tile,
	 * otherwise the joined variant. Type 0 returns the unfilled null entry.
	 */
	private TextureRegion getSquareGraphics(int type, float treshhold, Color color) {
		if (color == Color.RED) {
			if (type == 5)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_red[type] : squares_gfx_red_0101_over_treshhold;
			else if (type == 10)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_red[type] : squares_gfx_red_1010_over_treshhold;
			else
				return squares_gfx_red[type];
		} else if (color == Color.GREEN) {
			if (type == 5)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_green[type] : squares_gfx_green_0101_over_treshhold;
			else if (type == 10)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_green[type] : squares_gfx_green_1010_over_treshhold;
			else
				return squares_gfx_green[type];
		} else if (color == Color.BLUE) {
			if (type == 5)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_blue[type] : squares_gfx_blue_0101_over_treshhold;
			else if (type == 10)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_blue[type] : squares_gfx_blue_1010_over_treshhold;
			else
				return squares_gfx_blue[type];
		} else if (color == Color.YELLOW) {
			if (type == 5)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_yellow[type] : squares_gfx_yellow_0101_over_treshhold;
			else if (type == 10)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_yellow[type] : squares_gfx_yellow_1010_over_treshhold;
			else
				return squares_gfx_yellow[type];
		} else {
			if (type == 5)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_grey[type] : squares_gfx_grey_0101_over_treshhold;
			else if (type == 10)
				return treshhold < TRESHHOLD_DRAW ? squares_gfx_grey[type] : squares_gfx_grey_1010_over_treshhold;
			else
				return squares_gfx_grey[type];
		}
	}
		
	
	/**
	 * check the values of all balls for each point of all marching squares
	 */
	private void updatePoints() {
		
		// make unified array of all balls
		for (int i = 0; i < allBalls.length; i++) {
			// Clearing first matters because the number of active rythm balls changes between
			// frames; without it, a ball that shrank below the minimum would stay in a slot left
			// over from the last frame.
			allBalls[i] = null;
		}
		int index = 0;
		for (Ball b : balls) {
			allBalls[index] = b;
			index++;
		}
		for (Ball b : rythm_balls) {
			// Strictly greater: a ball at exactly RYTHM_BALL_MIN_RADIUS, as at load, is excluded.
			if (b.radius > RYTHM_BALL_MIN_RADIUS) {
				allBalls[index] = b;
				index++;
			}
		}
		
		// calculate the values of the balls for each point in the marching squares
		for (MarchingSquaresField msf : fields) {
			// reset the marching squares
			msf.reset();
				
			// calculate each point in the field 
			for (Point p : msf.getPoints()) {
				// Every point is evaluated against the whole 8-slot array, trailing null slots
				// included.
				Ball.VALUE_AT(p, allBalls, TRESHHOLD_CALCULATE);
			}
		}
	}
	
	/**
	 * move all balls
	 */
	private void moveBalls() {
		// Integer halves of the screen size give the orbit center.
		int half_w = Gdx.graphics.getWidth() / 2;
		int half_h = Gdx.graphics.getHeight() / 2;
		
		int i = 0;
		for (Ball b : balls) {
			i++;
			
			// Counting from 1, odd balls get -1 and even balls +1, so neighbouring balls orbit in
			// opposite directions.
			int sign = (i %2 == 0 ? 1 : -1);
			
			// Ball i circles the screen center at radius i*100 pixels, one radian per 1000 ms. For
			// example, ball 2 at total_time 1570 has sin near 1 and cos near 0, so it sits 200
			// pixels right of center.
			b.pos.x = half_w + i*100 * MathUtils.sin(sign*total_time / 1000.0f);
			b.pos.y = half_h + i*100 * MathUtils.cos(sign*total_time / 1000.0f);
		}
	}
		
	@Override
	public void draw(float deltaTimeMSec) {
		// Time is taken as milliseconds, in line with the divide by 1000 in moveBalls.
		total_time += deltaTimeMSec;
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Additive blending: overlapping tile colors sum rather than cover each other.
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
		
		// calculate the field values
		updatePoints();
		
		// move all balls!
		moveBalls();
		
		// update rythm-balls!
		updateRythmBalls();
		
		// draw all marching-squares!
		batch.begin();
		// updatePoints ran before moveBalls, so the squares drawn here show the field from the
		// previous frame's positions.
		for (MarchingSquaresField msf : fields) {
			for (MarchingSquare ms : msf.getSquares()) {
				// calculate the type of the square by the values of its corner points
				int type = ms.getType(TRESHHOLD_DRAW);
					
				// get TextureRegion for the square 
				TextureRegion region = getSquareGraphics(type, ms.center.sum, ms.tl.nearest_ball.color);
				// Type 0 squares have no tile and are skipped.
				if (region == null)
					continue;
					
				// draw the type of the square on the screen
				batch.draw(region, ms.bl.pos.x, ms.bl.pos.y);
			}
		}
		
		batch.end();
	}
	
	/**
	 * Pulses are counted in frames, not in deltaTimeMSec, so their pace follows the frame rate.
	 * After a pulse to 1.0, the ball loses 0.009 per frame, so it stays above the 0.2 minimum for
	 * about 89 frames, roughly three pulse intervals.
	 */
	private void updateRythmBalls() {
		COUNT++;
		
		if (COUNT > RYTHM_BALLS_DELTA) {
			COUNT = 0;
			// One ball pulses per interval, cycling through all four corners.
			rythm_balls[BALL_TO_BOUNCE].radius = RYTHM_BALL_MAX_RADIUS;
			
			BALL_TO_BOUNCE++;
			if (BALL_TO_BOUNCE >= rythm_balls.length)
				BALL_TO_BOUNCE = 0;
		}
		
		// Radii keep falling below the minimum with no floor; only the check in updatePoints keeps
		// these balls out of the field.
		for (Ball b : rythm_balls) {
			b.radius -= RYTHM_BALLS_RADIUS_DECREASE;
		}
	}

}
