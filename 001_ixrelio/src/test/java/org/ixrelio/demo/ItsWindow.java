package org.ixrelio.demo;

/** The window this demo opens, as the shared DemoTest expects it. */
final class ItsWindow {

	static final String SIZE = "1280x720", TITLE = "IXRELIO - 1993";
}
