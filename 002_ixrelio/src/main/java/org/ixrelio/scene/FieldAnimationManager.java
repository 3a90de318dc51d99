/*
 * Creates entities of a given class by reflection and gives each a fade-in and a fade-out alpha
 * schedule on the parent's animation timeline. Each entity is then wrapped in a FieldAnimator
 * bound to a field rectangle. All scheduling happens in the constructor; play then starts every
 * animator, and draw renders every entity with the parent's batch.
 */
package org.ixrelio.scene;

import com.badlogic.gdx.math.Rectangle;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.ixrelio.anim.drivers.DriverObserver;
import org.ixrelio.anim.drivers.LerpDriver;
import org.ixrelio.scene.entities.Entity;
import org.ixrelio.scene.entities.FieldAnimator;

/**
 * Creates entities of the given type, schedules their fade in and fade out,
 * and animates them within a field.
 */
@SuppressWarnings("rawtypes")
class FieldAnimationManager<T extends Entity> {
	
	private final Scene parent;
	List<Entity> entities;
	List<FieldAnimator<Entity>> entityAnimators;
	
	Random rng;
	
	public FieldAnimationManager(Scene parent, Rectangle field, int numObjects,
			float fadeInTimeMSec, float fadeOutTimeMSec, Class<T> classType, int seed) {
		this.parent = parent;
		rng = new Random(seed);
		createEntities(numObjects, classType, fadeInTimeMSec, fadeOutTimeMSec);
		createAnimators(field);
	}
	
	private void createAnimators(Rectangle field)
	{
		entityAnimators = new ArrayList<>();
		
		for (int i=0; i < entities.size(); i++) {
			entityAnimators.add(
				new FieldAnimator<>(parent, parent.anim, entities.get(i), field, 0.3f, rng.nextInt()));
		}
	}
	
	private void createEntities(int numObjects, Class<T> classType, float fadeInTimeMSec, float fadeOutTimeMSec)
	{
		entities = new ArrayList<>();
		// Timing and constructor values come from a fixed seed of 1, whatever the seed argument
		// is; that argument only feeds the animator seeds.
		Random rand = new Random(1);
		
		for (int i=0; i < numObjects; i++)
		{
			try {
				// The class needs a public constructor taking (Scene, float), and it gets a random
				// value below 15000. If reflection fails, the trace is printed and that entity is
				// skipped, so there can be fewer than numObjects entities.
				Entity entity = classType.getConstructor(Scene.class, float.class).newInstance(parent, rand.nextFloat()*15000);
				
				float startTime = fadeInTimeMSec + rand.nextFloat() * 8000.0f;
				float fadeTime = 1500.0f;
				float showDuration = fadeOutTimeMSec - fadeInTimeMSec;
				
				LerpDriver driver = new LerpDriver(
					startTime, startTime + fadeTime, 0.0f, 0.9f);
				driver.registerObserver(new DriverObserver<Float>() {

					@Override
					public void publishValue(Float value) {
						entity.setAlpha(value);
					}
					
				});
				parent.anim.addEvent(driver);
				
				// Fade-out starts when fade-in ends, plus the fadeOut−fadeIn span. With fadeIn
				// 10000, fadeOut 40000 and a random offset of 4000, fade-in runs 14000–15500
				// (alpha 0 to 0.9) and fade-out runs 45500–47000 (0.9 to 0).
				startTime = startTime + fadeTime + showDuration;
				
				driver = new LerpDriver(
					startTime, startTime + fadeTime, 0.9f, 0.0f);
				driver.registerObserver(new DriverObserver<Float>() {

					@Override
					public void publishValue(Float value) {
						entity.setAlpha(value);
					}
					
				});
				parent.anim.addEvent(driver);
				
				entities.add(entity);
			} catch (InstantiationException | IllegalAccessException
					| IllegalArgumentException | InvocationTargetException
					| NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void play()
	{
		for (FieldAnimator<Entity> animator : entityAnimators) {
			animator.play();
		}
	}
	
	public void draw(float deltaTimeMSec)
	{
		for(Entity entity : entities) {
			entity.draw(parent.batch, deltaTimeMSec);
		}
	}
}
