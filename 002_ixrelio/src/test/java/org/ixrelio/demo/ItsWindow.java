package org.ixrelio.demo;

/** The window this demo opens, as the shared DemoTest expects it. */
final class ItsWindow {

	static final String SIZE = "1024x768", TITLE = "IXRELIO - The java.lang.String Theory";
}
