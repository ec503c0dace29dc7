/*
 * Holds a workout-control response packet's control type as a GCWorkoutControlType int and
 * converts between three forms: that int, FEControl.FEWorkoutControlType and the one-byte workout
 * opcode. The constructor fixes the packet type and passes the response code to GCCCPR_Packet.
 * getFEWorkoutControlType maps the stored int to the FE enum, and the static encode maps an FE
 * enum back to its opcode byte.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.fitequip.FEControl;
import com.ralrevio.connector.packets.Packet;

public class GCCCPR_WorkoutControlPacket extends GCCCPR_Packet {

    private final @GCControl.GCWorkoutControlType.GCWorkoutControlTypeEnum int mGCWorkoutControlType;

    public GCCCPR_WorkoutControlPacket(int responseCode, @GCControl.GCWorkoutControlType.GCWorkoutControlTypeEnum int gcWorkoutControlType) {
        super(Packet.PacketType.GCCCPR_WorkoutControlPacket, responseCode);
        mGCWorkoutControlType = gcWorkoutControlType;
    }

    public FEControl.FEWorkoutControlType getFEWorkoutControlType() {
        // Together with GCWorkoutControlType.fromOpCode this undoes encode: START_WORKOUT (0x0B)
        // becomes START (0), then FE START, and encode turns that back into 0x0B.
        switch (mGCWorkoutControlType) {
            case GCControl.GCWorkoutControlType.START:
                return FEControl.FEWorkoutControlType.START;
            case GCControl.GCWorkoutControlType.STOP:
                return FEControl.FEWorkoutControlType.STOP;
            case GCControl.GCWorkoutControlType.PAUSE:
                return FEControl.FEWorkoutControlType.PAUSE;
            case GCControl.GCWorkoutControlType.RESUME:
                return FEControl.FEWorkoutControlType.RESUME;
            default:
                // A stored value outside 0 to 3 is reported and then treated as START.
                Logger.assert_(mGCWorkoutControlType);
                return FEControl.FEWorkoutControlType.START;
        }
    }

    @Override
    public String toString() {
        return "GCCCPR_WorkoutControlPacket [" + mGCWorkoutControlType + "]";
    }

    public static byte encode(FEControl.FEWorkoutControlType feWorkoutControlType) {
        switch (feWorkoutControlType) {
            case START:
                // Every workout opcode lies between 0x0B and 0x0E, so the byte cast keeps the
                // value unchanged.
                return (byte) GCCCP_OpCode.START_WORKOUT;
            case STOP:
                return (byte) GCCCP_OpCode.STOP_WORKOUT;
            case PAUSE:
                return (byte) GCCCP_OpCode.PAUSE_WORKOUT;
            case RESUME:
                return (byte) GCCCP_OpCode.RESUME_WORKOUT;
            default:
                Logger.assert_(feWorkoutControlType);
                return (byte) GCCCP_OpCode.START_WORKOUT;
        }
    }

}
