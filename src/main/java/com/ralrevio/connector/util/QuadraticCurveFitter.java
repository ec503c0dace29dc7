package com.ralrevio.connector.util;

public class QuadraticCurveFitter {

    /**
     * The curve y = A·x² + B·x + C. D is a fourth term that callers give as 0 and nothing reads.
     */
    public static class CurveParams {

        private final double a;
        private final double b;
        private final double c;
        private final double d;

        public CurveParams(double a, double b, double c, double d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }

        public double getA() {
            return a;
        }

        public double getB() {
            return b;
        }

        public double getC() {
            return c;
        }

        /**
         * A·x² + B·x + C; D takes no part.
         */
        public double getY(double x) {
            return a * x * x + b * x + c;
        }

        @Override
        public String toString() {
            return "CurveParams [a=" + a + " b=" + b + " c=" + c + " d=" + d + "]";
        }
    }
}
