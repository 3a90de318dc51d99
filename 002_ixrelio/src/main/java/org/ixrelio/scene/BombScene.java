/*
 * A falling scene that shows the atom bomb image.
 */
package org.ixrelio.scene;

public class BombScene extends FallingScene
{
    public BombScene(float startTimeMSec)
    {
        super("gfx/atombomb.png", startTimeMSec);
    }
}
