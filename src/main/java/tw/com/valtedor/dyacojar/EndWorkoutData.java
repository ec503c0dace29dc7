package tw.com.valtedor.dyacojar;

/**
 * The machine's report that the workout has ended, handed to
 * OnConnectStateListener.onEndWorkoutResult.
 */
public class EndWorkoutData {
}
