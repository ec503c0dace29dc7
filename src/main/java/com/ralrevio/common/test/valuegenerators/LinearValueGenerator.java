package com.ralrevio.common.test.valuegenerators;

public class LinearValueGenerator implements IValueGenerator {

    private final double x0;
    private final double y0;
    private final double x1;
    private final double y1;
    private final double dydx;
    
    /**
     * If x0 equals x1 the slope is infinite or NaN, but get() never uses it then: the two clamps
     * cover every x.
     */
    public LinearValueGenerator(double x0, double y0, double x1, double y1) {
        this.x0 = x0;
        this.y0 = y0;
        
        this.x1 = x1;
        this.y1 = y1;
        
        //   y = mx + c
        // y1 = mx1 + c
        // y0 = mx0 + c
        //
        //    y1 - y0 = mx1 - mx0 = m(x1-x0)
        //    m = (y1-y0) / (x1-x0)
        
        dydx = (y1-y0)/(x1-x0); // slope
    }

    @Override
    public double get(double x) {
        // Output is clamped outside [x0, x1]. For example, (0,10) to (10,30) gives get(5)=20 and
        // get(-1)=10.
        if (x <= x0) return y0;
        if (x >= x1) return y1;
        
        return y0 + dydx * (x - x0);
    }

}
