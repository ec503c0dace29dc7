// Stand-in for Kinetic's inRide SDK (kinetic2), which no registry serves: a packet it can't decode.
package kinetic2.exceptions;

public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
