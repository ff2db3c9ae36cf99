/*
 * Holds the tokens handed out by createToken and keeps the highest frame rate any of them
 * requests. Each token calls updateFramerate when its own value changes.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import java.util.ArrayList;
import java.util.Iterator;

public final class FramerateTokenList
{
    private float framerate;
    private ArrayList tokens;

    public FramerateTokenList()
    {
        tokens = new ArrayList();
    }

    public final void updateFramerate()
    {
        // Starts at zero, so with no tokens, or only rates at or below zero, the result is 0.
        // Tokens at 30 and 60 give 60, and dropping the 60 token to 0 gives 30.
        float newFramerate = 0.0F;

        synchronized (tokens)
        {
            for (Iterator iter = tokens.iterator(); iter.hasNext(); )
            {
                FramerateToken token = (FramerateToken) iter.next();
                if (token.framerate > newFramerate)
                {
                    newFramerate = token.framerate;
                }
            }
        }
        framerate = newFramerate;
    }

    public final float getFramerate()
    {

        return framerate;
    }

    public final FramerateToken createToken(String tag)
    {
        FramerateToken token = new FramerateToken(this, tag);

        synchronized (tokens)
        {
            tokens.add(token);
        }

        return token;
    }
}
