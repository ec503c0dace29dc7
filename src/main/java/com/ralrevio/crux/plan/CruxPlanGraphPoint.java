package com.ralrevio.crux.plan;

/**
 * One point of a plan's graph, as the native plan editor explodes it.
 */
public class CruxPlanGraphPoint {

    public final double x;
    public final double y;

    public CruxPlanGraphPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
