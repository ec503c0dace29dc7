// Stand-in for Kinetic's inRide SDK (kinetic2), which no registry serves. The inRide packet format
// is not in the tree, so no packet is decoded here: each one is refused as the SDK refuses bad data.
package kinetic2.inride;

import kinetic2.exceptions.InvalidDataException;

public class InRide {
    public static PowerData ProcessPowerData(byte[] data, byte[] systemId) throws InvalidDataException {
        throw new InvalidDataException("inRide decoding is not available here");
    }
}
