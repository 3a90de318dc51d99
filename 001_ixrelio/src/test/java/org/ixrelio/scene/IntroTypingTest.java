/*
 * Exercises the intro's typing pieces (Word, TextRow, Page and Screens), built on a fresh
 * IntroScene whose blip and word sounds are proxies that only record their name when played. Each
 * test steps one piece and compares the visible string and the order of the recorded sounds.
 */
package org.ixrelio.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The intro's typing, through a fresh IntroScene whose sounds only note that they played. */
public class IntroTypingTest {

	IntroScene intro;
	List<String> played = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		// A scene reads the window's size when it is made.
		DemoHarness.start();
	}

	/**
	 * A new scene for each test keeps state and played sounds from carrying over between tests,
	 * and blip is replaced before any piece is built.
	 */
	@Before
	public void makeIntro() {
		intro = new IntroScene();
		intro.blip = sound("blip");
	}

	Sound sound(String name) {
		// Every method of the proxy returns null except those returning long, which get 0L,
		// because a null cannot be unboxed to a primitive return.
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class }, (proxy, method, args) -> {
			if (method.getName().equals("play"))
				played.add(name);
			return method.getReturnType() == long.class ? 0L : null;
		});
	}

	IntroScene.TextRow row(String... words) {
		List<IntroScene.Word> list = new ArrayList<IntroScene.Word>();
		for (String word : words)
			list.add(intro.new Word(sound(word), word));
		return intro.new TextRow(list);
	}

	@Test
	public void aWordSaysItselfAtItsFirstLetterAndBlipsForEachLetter() {
		IntroScene.Word word = intro.new Word(sound("hi"), "Hi");
		word.step();
		assertEquals("H", word.getStr());
		word.step();
		word.step();
		assertEquals("Hi", word.getStr());
		assertTrue(word.isDone());
		// Three steps over two letters record the word's own sound once, then two blips.
		assertEquals(Arrays.asList("hi", "blip", "blip"), played);
	}

	@Test
	public void aRowTypesWordByWordWithACursorUntilItsLastLetter() {
		IntroScene.TextRow row = row("Are", "you");
		List<String> shown = new ArrayList<String>();
		while (!row.isDone()) {
			row.step();
			shown.add(row.getDrawStr());
		}
		// The trailing space of a word shows as soon as its last letter is typed, and the final
		// entry drops the cursor.
		assertEquals(Arrays.asList("A_", "Ar_", "Are _", "Are y_", "Are yo_", "Are you"), shown);
	}

	@Test
	public void aPageBlinksItsCursorThenTypesItsRowsAndScreensWaitBeforeTheNextPage() {
		IntroScene.Page first = intro.new Page(Arrays.asList(row("Hi")), 0, 0);
		IntroScene.Page second = intro.new Page(Arrays.asList(row("Are"), row("you")), 0, 0);
		IntroScene.Screens screens = intro.new Screens(Arrays.asList(first, second));

		// The first ten steps only blink the cursor, giving five blips while the row still draws
		// as empty.
		for (int i = 0; i < 10; i++)
			screens.step();
		assertEquals(Arrays.asList("blip", "blip", "blip", "blip", "blip"), played);
		assertEquals("", first.rows.get(0).getDrawStr());

		// Two letters, then one more step to leave the finished row.
		for (int i = 0; i < 3; i++)
			screens.step();
		assertTrue(first.isDone());
		// The finished page is held for twenty steps, and Screens moves to page 1 on the step
		// after that.
		for (int i = 0; i < 20; i++)
			screens.step();
		assertEquals(0, screens.currentPage);
		screens.step();
		assertEquals(1, screens.currentPage);
		assertTrue(screens.isDone());

		// Once on the last page, Screens stays there, and isDone is already true while that page
		// is still typing.
		for (int i = 0; i < 100; i++)
			screens.step();
		assertTrue(second.isDone());
		assertEquals("you", second.rows.get(1).getDrawStr());
		assertEquals(1, screens.currentPage);
	}
}
