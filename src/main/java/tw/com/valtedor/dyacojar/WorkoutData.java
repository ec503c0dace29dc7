/*
 * One reading with speed, distance and current incline, exposed through getters only; toString
 * prints all three on one line.
 */
package tw.com.valtedor.dyacojar;

/**
 * One workout reading of the machine, handed to OnConnectStateListener.onWorkoutResult.
 */
public class WorkoutData {
    private double speed;
    private double distance;
    private int nowIncline;

    /** km/h */
    public double getSpeed() {
        return speed;
    }

    public double getDistance() {
        return distance;
    }

    public int getNowIncline() {
        return nowIncline;
    }

    @Override
    public String toString() {
        return "WorkoutData{speed=" + speed + ", distance=" + distance + ", nowIncline=" + nowIncline + "}";
    }
}
