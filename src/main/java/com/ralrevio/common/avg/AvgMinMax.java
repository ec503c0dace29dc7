/*
 * Accumulates (x, y) pairs into running statistics without storing the pairs: the pairs with the
 * smallest and largest x, the smallest and largest y, the first and last pairs added, the sum of y
 * and a count. Every field starts at Double.MAX_VALUE, which add() reads as "not yet set", so the
 * getters without a default return that value on an empty instance. Derived results such as
 * accumAvg() treat x as milliseconds and take differences between the left and right pairs, and
 * get() and has() pick one of these results by CruxAvgType.
 */
package com.ralrevio.common.avg;

import com.ralrevio.common.log.Log;
import com.ralrevio.crux.track.CruxAvgType;

public class AvgMinMax {
    private double leftx = Double.MAX_VALUE;
    private double lefty = Double.MAX_VALUE;
    private double rightx = Double.MAX_VALUE;
    private double righty = Double.MAX_VALUE;
    private double bottomx = Double.MAX_VALUE;
    private double bottomy = Double.MAX_VALUE;
    private double topx = Double.MAX_VALUE;
    private double topy = Double.MAX_VALUE;
    private double lastx = Double.MAX_VALUE;
    private double lasty = Double.MAX_VALUE;
    private double firstx = Double.MAX_VALUE;
    private double firsty = Double.MAX_VALUE;
    private double sumy = 0.0d;
    private long count = 0L;

    public static final double NOTSET = Double.MAX_VALUE;

    public AvgMinMax() {

    }

    public AvgMinMax(double x, double y) {
        add(x, y);
    }

    /**
     * Return accumulation = (righty - lefty), see also #accumAvg().
     */
    public double accum() {
        return righty - lefty;
    }

    /**
     * Return accumulation over time (rightx - leftx) BUT only if the time is non-zero.<br>
     *
     * Example:<br>
     *
     * add(1000, 100); <br>
     * add(2000, 200); <br>
     * add(3000, 400); <br>
     * add(5000, 600); <br>
     *
     * accumAvg() = <br>
     * (righty - lefty) / ((rightx - leftx) / 1000) = <br>
     * 500 / 4 -> 125d
     */
    public double accumAvg() {
        // deltaX() is in x units and is divided by 1000 to give seconds; on an empty instance
        // deltaX() is MAX_VALUE minus MAX_VALUE, which is 0, so the guard returns 0.
        final double sec = deltaX() / 1000;
        return sec > 0.0d ? (righty - lefty) / sec : 0.0d;
    }

    public double accumPlusTime() {
        final double sec = deltaX() / 1000;
        // Adds the y change from left to right to the x span in seconds; for pairs (1000, 100) and
        // (5000, 600) that is 500 + 4 = 504.
        return accum() + sec;
    }

    /**
     * Add non-contiguous data pair.
     */
    public AvgMinMax add(double x, double y) {
        // Strict less-than keeps the earlier pair when two pairs share the smallest x, while the
        // >= below lets a later pair with the same largest x replace the right pair; bottom and
        // top likewise keep the first pair that reaches a given y.
        if (leftx == Double.MAX_VALUE || x < leftx) {
            lefty = y;
            leftx = x;
        }
        if (rightx == Double.MAX_VALUE || x >= rightx) {
            righty = y;
            rightx = x;
        }
        if (bottomy == Double.MAX_VALUE || y < bottomy) {
            bottomy = y;
            bottomx = x;
        }
        if (topy == Double.MAX_VALUE || y > topy) {
            topy = y;
            topx = x;
        }
        // Only the first add() sets first, while last is overwritten every time, so pairs added
        // out of x order give first and last pairs that differ from left and right.
        if (firsty == Double.MAX_VALUE) {
            firsty = y;
            firstx = x;
        }

        lasty = y;
        lastx = x;
        sumy += y;
        count++;
        return this;
    }

    /**
     * Dx and Dy data pair, relative to the last added pair; this avgminmax must be initialised (initial call to add()).
     */
    public final AvgMinMax add_Dx_Dy(double dx, double dy) {
        // When called before any add(), a (0, 0) pair is added first, so an empty instance given
        // add_Dx_Dy(5, 2) ends with two pairs, (0, 0) and (5, 2), and count 2.
        if (lastx == Double.MAX_VALUE || lasty == Double.MAX_VALUE) {
            Log.assert_("add_Dx_Dy() requires an initialisation call to add()");
            add(0.0d, 0.0d);
        }
        return add(lastx + dx, lasty + dy);
    }

    /**
     * Dx data pair, where this avgminmax must self be initialised (initial call to add()).
     */
    public final AvgMinMax add_Dx_Y(double dx, double y) {
        if (lastx == Double.MAX_VALUE) {
            Log.assert_("add_Dx_Y() requires an initialisation call to add()");
            add(0.0d, y);
        }
        return add(lastx + dx, y);
    }

    /**
     * Dy data pair, where this avgminmax must self be initialised (initial call to add()).
     */
    public final AvgMinMax add_X_Dy(double x, double dy) {
        if (lasty == Double.MAX_VALUE) {
            Log.assert_("add_X_Dy() requires an initialisation call to add()");
            // The seed pair is (x, 0), so the following add() records (x, dy) at the same x, and
            // the >= rule makes that second pair the right pair.
            add(x, 0.0d);
        }
        return add(x, lasty + dy);
    }

    /**
     *
     * @return Double.MAX_VALUE if count()==0
     */
    public double avg() {
        return count > 0 ? sumy / count : Double.MAX_VALUE;
    }

    public double avg(double def) {
        return count > 0 ? sumy / count : def;
    }

    public double bottomx() {
        return bottomx;
    }

    public double bottomy() {
        return bottomy;
    }

    public double bottomy(double def) {
        return count > 0 ? bottomy : def;
    }

    public long count() {
        return count;
    }

    public double deltaX() {
        return rightx - leftx;
    }

    public double deltaY() {
        return topy - bottomy;
    }

    public double firstx() {
        return firstx;
    }

    public double firsty() {
        return firsty;
    }

    public double get(CruxAvgType type) {
        // FIRST and LAST map to the pairs with the smallest and largest x, not to firsty and
        // lasty, which follow insertion order.
        switch (type) {
            case ACCUM:
                return accum();
            case ACCUM_OVER_TIME:
                return accumAvg();
            case AVG:
                return avg();
            case FIRST:
                return lefty();
            case LAST:
                return righty();
            case MAX:
                return topy();
            case MIN:
                return bottomy();
            case RANGE:
                return deltaY();
            case ACCUM_PLUS_TIME:
                return accumPlusTime();
            default:
                Log.assert_(type);
                return 0;
        }
    }

    public double get(CruxAvgType type, double def) {
        return has(type) ? get(type) : def;
    }

    /**
     * @return false if count==0 or X-Range == 0
     */
    public boolean has(CruxAvgType type) {
        switch (type) {
            case ACCUM:
                return count > 0;
            case ACCUM_OVER_TIME:
                // Only this case depends on x: a single pair, or pairs all at one x, give a
                // deltaX() of 0 and report false, so get(type, def) returns def instead of the 0
                // that accumAvg() would give.
                return deltaX() > 0.0d;
            case AVG:
                return count > 0;
            case FIRST:
                return count > 0;
            case LAST:
                return count > 0;
            case MAX:
                return count > 0;
            case MIN:
                return count > 0;
            case RANGE:
                return count > 0;
            case ACCUM_PLUS_TIME:
                return count > 0;
            default:
                Log.assert_(type);
                return false;
        }
    }

    public boolean hasDeltaX() {
        return count > 0;
    }

    public double lastx() {
        return lastx;
    }

    public double lasty() {
        return lasty;
    }

    public double leftx() {
        return leftx;
    }

    public double lefty() {
        return lefty;
    }

    public double lefty(double def) {
        return count > 0 ? lefty() : def;
    }

    /**
     * @return topy or def if count==0
     */

    public double max(double def) {
        return count > 0 ? topy : def;
    }

    /**
     *
     * @return Double.MAX_VALUE if count()==0
     */
    public double max() {
        return topy;
    }

    /**
     *
     * @return Double.MAX_VALUE if count()==0
     */
    public double min() {
        return bottomy;
    }

    public double min(double def) {
        return count > 0 ? bottomy : def;
    }

    public double rightx() {
        return rightx;
    }

    public double righty() {
        return righty;
    }

    public double righty(double def) {
        return count > 0 ? righty() : def;
    }

    public double sum() {
        return sumy;
    }

    public double topx() {
        return topx;
    }

    public double topy() {
        return topy;
    }

    public double topy(double def) {
        return count > 0 ? topy : def;
    }

    /**
     * Merge two accumulating AvgMinMax objects together.
     */
    public static AvgMinMax mergeAccum(AvgMinMax amma, AvgMinMax ammb) {
        // Joins two accumulations end to end: the result starts at amma's left pair, and its right
        // pair lies amma's x and y spans plus ammb's spans beyond that, with the y spans taken as
        // top minus bottom. For amma (0, 10)..(1000, 30) and ammb (5000, 50)..(7000, 80), the
        // right pair becomes (3000, 60). Bottom is set to the left pair and top to the right pair,
        // first comes from amma and last from ammb, and sum and count add. An empty ammb gives
        // spans of MAX_VALUE minus MAX_VALUE, which are 0.
        AvgMinMax amm = new AvgMinMax();
        amm.leftx = amma.leftx;
        amm.lefty = amma.lefty;
        amm.bottomx = amma.leftx;
        amm.bottomy = amma.lefty;
        amm.rightx = amma.leftx + amma.deltaX() + ammb.deltaX();
        amm.righty = amma.lefty + amma.deltaY() + ammb.deltaY();
        amm.topx = amm.rightx;
        amm.topy = amm.righty;
        amm.firstx = amma.firstx;
        amm.firsty = amma.firsty;
        amm.lastx = ammb.lastx;
        amm.lasty = ammb.lasty;
        amm.sumy = amma.sumy + ammb.sumy;
        amm.count = amma.count + ammb.count;
        return amm;
    }
}
