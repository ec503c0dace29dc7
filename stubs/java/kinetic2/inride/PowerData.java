// Stand-in for Kinetic's inRide SDK (kinetic2), which no registry serves: a decoded power reading.
package kinetic2.inride;

public class PowerData {
    private int power;
    private double speedKPH;
    private double cadenceRPM;

    public int getPower() {
        return power;
    }

    public double getSpeedKPH() {
        return speedKPH;
    }

    public double getCadenceRPM() {
        return cadenceRPM;
    }
}
