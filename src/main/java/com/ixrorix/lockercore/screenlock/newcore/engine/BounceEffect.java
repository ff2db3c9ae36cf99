/*
 * Animates a released lock handle with uniformly accelerated motion, either in a straight line or
 * back along an unlock path. loadAttributes reads the speed and acceleration specs. start resolves
 * them against the screen layout, records the handle's offset and measures the distance to cover.
 * update then runs once per frame with a time in milliseconds, moving the handle through the
 * owning ComponentHost until the distance is used up or the speed reaches zero, and then calls
 * endBounce.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import java.util.ArrayList;

import org.w3c.dom.Element;

import com.ixrorix.lockercore.screenlock.newcore.component.ComponentHost;
import com.ixrorix.lockercore.screenlock.newcore.component.PathPoint;
import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;
import com.ixrorix.lockercore.screenlock.newcore.geometry.Vector2D;

public final class BounceEffect {
    private int speed;
    private int acceleration;
    private Dimension initialSpeed;
    private Dimension accelerationSpec;
    /**
     * State flag as well as time origin: -1 idle, 0 started but no frame seen yet, otherwise the
     * time of the first frame.
     */
    private long startTime;
    /**
     * Path segment the handle is on, walked downward toward the first point during update; stays
     * -1 when no segment takes the start point's projection.
     */
    private int segmentIndex;
    private UnlockPathComponent path;
    private float startX;
    private float startY;
    /**
     * Distance already covered; update subtracts it from the new target distance to get this
     * frame's step along the path.
     */
    private long elapsedTime;
    private double totalLength;
    /**
     * Published under the owner's name as bounce_progress; start sets it to 0 and the zero-speed
     * stop sets it to 1.
     */
    private NumberVariable progressAnim;
    private ComponentHost owner;

    public BounceEffect(ComponentHost host) {
        this.owner = host;
    }

    public final void loadAttributes(Element element) {
        this.initialSpeed = Dimension.parse(element.getAttribute("bounceInitSpeed"));
        this.accelerationSpec = Dimension.parse(element.getAttribute("bounceAcceleration"));
    }

    // Point lying the given distance short of the end on the segment from start to end,
    // or null if the segment is not longer than that distance.
    private static Vector2D interpolatePoint(float x1, float y1, float x2, float y2, long distance) {
        Vector2D start = new Vector2D(x1, y1);
        Vector2D end = new Vector2D(x2, y2);
        double totalDist = LockScreenResourceLoader.distance(start, end, true);
        if (distance >= totalDist) {
            return null;
        }
        // Example: from (0,0) to (10,0) with distance 4, totalDist is 10 and ratio 0.6, giving
        // (6,0), four units short of the end.
        double ratio = (totalDist - distance) / totalDist;
        double dx = ratio * (end.x - start.x);
        float dy = (float) (ratio * (end.y - start.y));
        return new Vector2D(dx + start.x, start.y + dy);
    }

    public final void reset() {
        this.startTime = -1;
    }

    public final void start(UnlockPathComponent path) {
        // With no initial speed configured, the bounce ends at once and the handle is not moved.
        if (this.initialSpeed == null) {
            owner.endBounce();
            return;
        }
        if (this.initialSpeed != null) {
            this.speed = (int) this.initialSpeed.evaluate(owner.getScreen().layoutInfo);
        }
        if (this.accelerationSpec != null) {
            this.acceleration = (int) this.accelerationSpec.evaluate(owner.getScreen().layoutInfo);
        }
        // 0 rather than a time, so the first update takes its own frame time as the origin.
        this.startTime = 0L;
        this.path = path;
        this.startX = owner.getHandle().offsetX;
        this.startY = owner.getHandle().offsetY;
        this.progressAnim = new NumberVariable(this.owner.name, "bounce_progress", this.owner.getScreen().layoutInfo);
        this.progressAnim.set(0.0);
        this.segmentIndex = -1;
        this.totalLength = 0.0;
        Vector2D startPt = new Vector2D(this.startX, this.startY);
        // Adds whole segment lengths up to the first segment that takes the start point's
        // projection, plus the part of that segment from its first point to the projection, then
        // returns; this is the distance back along the path.
        if (path != null && path.getPositions() != null) {
            ArrayList<PathPoint> elements = path.getPositions();
            int count = elements.size();
            for (int i = 1; i < count; i++) {
                PathPoint prev = elements.get(i - 1);
                PathPoint curr = elements.get(i);
                Vector2D a = new Vector2D(prev.getX(), prev.getY());
                Vector2D b = new Vector2D(curr.getX(), curr.getY());
                Vector2D projection = LockScreenResourceLoader.projectPoint(a, b, startPt, false);
                if (projection != null) {
                    this.segmentIndex = i - 1;
                    this.totalLength += LockScreenResourceLoader.distance(a, projection, true);
                    return;
                }
                this.totalLength += LockScreenResourceLoader.distance(a, b, true);
            }
        }
        // With no path, or when no segment takes the projection, the distance is the straight line
        // from the start offset to the handle's getX/getY position, replacing any partial sum.
        double unlockX = owner.getHandle().getX();
        double unlockY = owner.getHandle().getY();
        Vector2D unlockPt = new Vector2D(unlockX, unlockY);
        this.totalLength = LockScreenResourceLoader.distance(unlockPt, startPt, true);
    }

    // Moves the handle back toward its origin with uniformly accelerated motion.
    public final void update(long currentTime) {
        if (this.startTime < 0) {
            return;
        }
        // The first frame only sets the time origin and redraws; nothing to travel ends the bounce
        // at once.
        if (this.startTime == 0) {
            this.startTime = currentTime;
            this.elapsedTime = 0;
            owner.refresh();
            if (this.totalLength <= 0.0) {
                owner.endBounce();
                this.startTime = -1;
                return;
            }
            double ratio = (double) this.elapsedTime / this.totalLength;
            if (ratio > 1.0) {
                this.progressAnim.set(ratio);
                return;
            }
        }
        long elapsed = currentTime - this.startTime;
        // Distance s = v·t + a·t²/2 with t in milliseconds, so speed is per second and
        // acceleration per second squared. Example: speed 1000, acceleration -2000, elapsed 500
        // gives 500 + (-500,000,000 / 2,000,000) = 250.
        long targetDist1 = (speed * elapsed) / 1000;
        long targetDist = targetDist1 + (acceleration * elapsed * elapsed) / 2_000_000;
        // Current speed is v + a·t; once it falls to zero or below, the motion would reverse, so
        // the bounce stops. Example: speed 1000 and acceleration -2000 stop at elapsed 500.
        if ((acceleration * elapsed) / 1000 + speed <= 0) {
            owner.endBounce();
            this.startTime = -1;
            this.progressAnim.set(1.0);
            return;
        }
        float unlockX = owner.getHandle().getX();
        float unlockY = owner.getHandle().getY();
        if (this.path == null || this.path.getPositions() == null) {
            // Straight case: the point lies targetDist away from the start offset toward the
            // handle's getX/getY position; null once targetDist reaches the full length, which
            // ends the bounce.
            Vector2D projection = interpolatePoint(unlockX, unlockY, this.startX, this.startY, targetDist);
            if (projection == null) {
                owner.endBounce();
                this.startTime = -1;
                return;
            }
            owner.markDirty();
            this.elapsedTime = targetDist;
            // Coordinates are truncated to whole numbers before the move.
            float newX = (int) projection.x;
            float newY = (int) projection.y;
            owner.moveTo(newX, newY);
            owner.refresh();
            return;
        }
        // Path case: walks back from the current offset through earlier path points, spending only
        // this frame's step; a segment shorter than the step is subtracted whole and the walk goes
        // on from its first point.
        unlockX = owner.getHandle().offsetX;
        unlockY = owner.getHandle().offsetY;
        long remaining = targetDist - this.elapsedTime;
        for (int i = this.segmentIndex; i >= 0; i--) {
            PathPoint seg = (PathPoint) this.path.getPositions().get(i);
            Vector2D projection = interpolatePoint(seg.getX(), seg.getY(), unlockX, unlockY, remaining);
            if (projection != null) {
                this.segmentIndex = i;
                this.elapsedTime = targetDist;
                float newX = (int) projection.x;
                float newY = (int) projection.y;
                owner.moveTo(newX, newY);
                return;
            }
            // Running past the first path point ends the bounce.
            if (i == 0) {
                owner.endBounce();
                this.startTime = -1;
                return;
            }
            double segDist = LockScreenResourceLoader.distance(new Vector2D(seg.getX(), seg.getY()),
                    new Vector2D(unlockX, unlockY), true);
            remaining = (long) (remaining - segDist);
            unlockX = seg.getX();
            unlockY = seg.getY();
        }
    }
}
