/*
 * Holds one requester's frame rate inside a FramerateTokenList; changing that rate makes the list
 * recompute its overall rate.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.util.Log;

public final class FramerateToken
{
    private FramerateTokenList tokenList;
    public String tag;
    public float framerate;

    public FramerateToken(FramerateTokenList tokenList, String tag)
    {
        this.tag = tag;
        this.tokenList = tokenList;
    }

    public final void requestFramerate(float framerate)
    {
        // Equal values return early, so repeated requests skip both the log line and the
        // recomputation.
        if (this.framerate != framerate)
        {
            Log.d("FramerateTokenList", "requestFramerate: " + framerate + " by:" + tag);
            this.framerate = framerate;
            tokenList.updateFramerate();
        }
    }

}
