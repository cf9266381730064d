// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.PoseStack (see README: stubs/).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class PoseStack {
    /**
     * Holds only a translation and a per-axis scale, where the public Pose carries a full pose
     * matrix and a normal matrix.
     */
    public static final class Pose {
        public double tx, ty, tz;
        public double sx = 1, sy = 1, sz = 1;

        Pose copy() {
            Pose p = new Pose();
            p.tx = tx; p.ty = ty; p.tz = tz;
            p.sx = sx; p.sy = sy; p.sz = sz;
            return p;
        }

        public double x(double x) {
            return tx + sx * x;
        }

        public double y(double y) {
            return ty + sy * y;
        }

        @Override
        public String toString() {
            return "Pose[t=(" + tx + "," + ty + "," + tz + ") s=(" + sx + "," + sy + "," + sz + ")]";
        }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    /**
     * Logs each push, pop, translate and scale as text. The public PoseStack has no such log.
     */
    public final List<String> ops = new ArrayList<>();

    public PoseStack() {
        stack.push(new Pose());
    }

    public void pushPose() {
        stack.push(stack.peek().copy());
        ops.add("push");
    }

    public void popPose() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("PoseStack underflow");
        }
        stack.pop();
        ops.add("pop");
    }

    public void translate(double x, double y, double z) {
        Pose p = stack.peek();
        p.tx += p.sx * x;
        p.ty += p.sy * y;
        p.tz += p.sz * z;
        ops.add("translate(" + x + "," + y + "," + z + ")");
    }

    public void translate(float x, float y, float z) {
        translate((double) x, (double) y, (double) z);
    }

    public void scale(float x, float y, float z) {
        Pose p = stack.peek();
        p.sx *= x;
        p.sy *= y;
        p.sz *= z;
        ops.add("scale(" + x + "," + y + "," + z + ")");
    }

    public Pose last() {
        return stack.peek();
    }
}
