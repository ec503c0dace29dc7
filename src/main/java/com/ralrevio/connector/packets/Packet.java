/*
 * Turns the raw bytes of a BTLE characteristic into typed Packet objects, and defines the base
 * class those objects share. Packet.create switches on the BTLECharacteristic.Type. It resets a
 * per-thread Decoder onto the bytes and passes it to the matching packet constructor or static
 * factory. It returns null instead of throwing when the input is empty, the type is not decoded,
 * or building the packet fails. Power meter measurements go through create_CPMM_Packet instead,
 * where an isWahoo flag picks one of two decoders. Each Packet keeps an int code from PacketType
 * plus a wall-clock and an up-time stamp, all set once by the protected constructors.
 */
package com.ralrevio.connector.packets;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Convert;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.atcp.ATCP_Packet;
import com.ralrevio.connector.packets.batt.BatteryLevelPacket;
import com.ralrevio.connector.packets.batt.LevelStatePacket;
import com.ralrevio.connector.packets.batt.PowerStatePacket;
import com.ralrevio.connector.packets.bcp.BCP_Packet;
import com.ralrevio.connector.packets.bolt.cfg.BCfgPacket;
import com.ralrevio.connector.packets.bolt.file.BFilePacket;
import com.ralrevio.connector.packets.bolt.fit.BFitPacket;
import com.ralrevio.connector.packets.bolt.notif.BNotifPacket;
import com.ralrevio.connector.packets.bolt.sensors.BSensorPacket;
import com.ralrevio.connector.packets.bolt.share.BSharePacket;
import com.ralrevio.connector.packets.bolt.wifi.BWifiPacket;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPW_Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmf.CPMCPF_Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMMS_Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMMW_Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmsps.CPMCPS_Packet;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;
import com.ralrevio.connector.packets.dcp.DCP_Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;
import com.ralrevio.connector.packets.device.ManufacturerNamePacket;
import com.ralrevio.connector.packets.device.ModelNumberPacket;
import com.ralrevio.connector.packets.device.SerialNumberPacket;
import com.ralrevio.connector.packets.device.SoftwareRevisionPacket;
import com.ralrevio.connector.packets.device.SystemIdPacket;
import com.ralrevio.connector.packets.dfu.DFUCP_Packet;
import com.ralrevio.connector.packets.dfu4.DFU4CP_Packet;
import com.ralrevio.connector.packets.dtcp.DTCP_Packet;
import com.ralrevio.connector.packets.dwe.DWE_Packet;
import com.ralrevio.connector.packets.fd.FD_Packet;
import com.ralrevio.connector.packets.firmware.FCP_Packet;
import com.ralrevio.connector.packets.general.AppearancePacket;
import com.ralrevio.connector.packets.general.DeviceNamePacket;
import com.ralrevio.connector.packets.general.PeriphPrefConnParamPacket;
import com.ralrevio.connector.packets.general.SensorLocationPacket;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;
import com.ralrevio.connector.packets.gymconn.GCProgramNamePacket;
import com.ralrevio.connector.packets.gymconn.GCStateNamePacket;
import com.ralrevio.connector.packets.gymconn.GCStatePacket;
import com.ralrevio.connector.packets.gymconn.GCTypePacket;
import com.ralrevio.connector.packets.gymconn.udcp.GCUDCP_Packet;
import com.ralrevio.connector.packets.hcp.HCP_Packet;
import com.ralrevio.connector.packets.hrm.HRM_Packet;
import com.ralrevio.connector.packets.mam.MAM_Packet;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;
import com.ralrevio.connector.packets.txcp.TXCP_Packet;
import com.ralrevio.connector.packets.txmac.TXMAC_Packet;
import com.ralrevio.connector.packets.wccp.WCCP_Packet;
import com.ralrevio.connector.packets.weight.WeightScaleControlPointPacket;
import com.ralrevio.connector.packets.wsd.WSD_Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Abstract base for every decoded packet. A subclass supplies its PacketType code through one of
 * the protected constructors and must implement toString. Apart from the lazily built mTime, every
 * instance field is final, so a packet's type and stamps never change after construction.
 */
public abstract class Packet {
    /**
     * Log tag passed first to every Log.e call in create and create_CPMM_Packet, so the errors
     * both report can be filtered together.
     */
    private static final String TAG = "Packet";

    /**
     * Checked exception for decoding failures. create and create_CPMM_Packet catch Exception, so
     * if one of these is thrown while decoding under them it never reaches their caller; it is
     * logged with a hex dump of the input and becomes a null return.
     */
    public static class PacketDecodingError extends Exception {
        public PacketDecodingError(String message) {
            super(message);
        }
    }

    /**
     * Namespace of the int codes stored in mPacketType and compared by isType. They are plain
     * constants rather than a Java enum, so nothing enforces that they are unique or contiguous.
     * Several numbers are skipped and later groups are declared out of numeric order, so a new
     * code must be checked against every existing value before it is added.
     */
    public static class PacketType {
        /**
         * Has SOURCE retention, so it is absent from class files and adds no runtime check. It
         * only marks int parameters, such as the one on isType, as expecting a PacketType code;
         * any int still compiles and runs.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface PacketTypeEnum {}

        /**
         * Callers refer to these codes by name. In the shown code the numbers are used only for
         * the equality test in isType, so they need only be distinct from one another.
         */
        public static final int AppearencePacket               = 0;
        public static final int BatteryLevelPacket             = 1;
        public static final int CPMM_Packet                    = 2;
        public static final int CSCM_Packet                    = 3;
        public static final int DataTransferControlPointPacket = 4;
        public static final int DeviceNamePacket               = 5;
        public static final int DFUCP_ReceiptNotificationPacket = 6;
        public static final int DFUCP_RequestProductIdPacket    = 7;
        public static final int DFUCPR_InitDfuParamsPacket      = 8;
        public static final int DFUCPR_RecieveFirmwareImagePacket = 9;
        public static final int DFUCPR_ReportReceivedSizePacket   = 10;
        public static final int DFUCPR_StartDfuPacket             = 11;
        public static final int DFUCPR_ValidateFirmwarePacket     = 12;
        public static final int DFU4CP_ReceiptNotificationPacket = 13;
        public static final int DFU4CP_RequestDfuInfoPacket      = 14;
        public static final int DFU4CP_RequestProductInfoPacket = 15;
        public static final int DFU4CPR_InitDfuParamsPacket      = 16;
        public static final int DFU4CPR_InitDfuParamsPacketWait  = 17;
        public static final int DFU4CPR_RecieveFirmwareImagePacket  = 18;
        public static final int DFU4CPR_ReportReceivedSizePacket = 19;
        public static final int DFU4CPR_StartDfuPacket           = 20;
        public static final int DFU4CPR_ValidateFirmwarePacket   = 21;
        public static final int DisplayControlPointPacket         = 22;
        public static final int FCP_PacketResponsePacket          = 23;
        public static final int FCP_ReadDeviceInfoPacket          = 24;
        public static final int FCP_SelfTestInfoPacket            = 25;
        public static final int FCPR_BootloadVersionPacket       = 26;
        public static final int FCPR_DisableDebugPacket          = 27;
        public static final int FCPR_DisableJTAGPacket           = 28;
        public static final int FCPR_EnableDebugPacket           = 29;
        public static final int FCPR_EnableJTAGPacket            = 30;
        public static final int FCPR_EndTransferPacket           = 31;
        public static final int FCPR_GoToDfuModePacket           = 32;
        public static final int FCPR_InitDataTansferPacket       = 33;
        public static final int FCPR_ReadDeviceInfoPacket        = 34;
        public static final int FCPR_SelfTestCommandPacket       = 35;
        public static final int FirmwareControlPointPacket       = 36;
        public static final int FirmwareRevisionPacket           = 37;
        public static final int HardwareRevisionPacket           = 38;
        public static final int HRM_Packet                       = 39;
        public static final int CrankSpeedPacket                 = 40;
        public static final int LevelStatePacket                 = 41;
        public static final int ManufacturerNamePacket           = 42;
        public static final int ModelNumberPacket                = 43;
        public static final int PowerStatePacket                 = 44;
        public static final int SerialNumberPacket               = 45;
        public static final int SoftwareRevisionPacket           = 46;
        public static final int SystemIdPacket                   = 47;
        public static final int FD_Packet                        = 48;
        /**
         * After 49 the numbering jumps to 52. The numbers 50, 51, 56, 63 and 69 are not assigned
         * to any constant in this class.
         */
        public static final int CPMCPW_SpindownResultPacket            = 49;
        public static final int CPMCPWR_InitSpindownPacket             = 52;
        public static final int CPMCPWR_SetBrakeStrengthFactorPacket   = 53;
        public static final int CPMCPWR_ReadAccelerometerPacket        = 54;
        public static final int CPMCPWR_ReadModePacket                 = 55;
        public static final int CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket = 57;
        public static final int CPMCPWR_SetModeErgPacket               = 58;
        public static final int CPMCPWR_SetGradePacket                 = 59;
        public static final int CPMCPWR_SetModeResPacket               = 60;
        public static final int CPMCPWR_SetRollingResistancePacket     = 61;
        public static final int CPMCPWR_SetModeSimPacket               = 62;
        public static final int CPMCPWR_SetModeStdPacket               = 64;
        public static final int CPMCPWR_SetTempSlopePacket             = 65;
        public static final int CPMCPWR_SetWheelCircumferencePacket    = 66;
        public static final int CPMCPWR_SetWindResistancePacket        = 67;
        public static final int CPMCPWR_SetWindSpeedPacket             = 68;
        public static final int CPMCPWR_ReadBrakeStrengthFactorPacket = 70;
        
        /**
         * Takes 71, one past the last CPMCPWR code at 70. The DCP and DCPR codes that follow
         * continue from 74 up to 83.
         */
        public static final int WeightScaleControlPointPacket = 71;
        public static final int CPMCPW_SetGradePacket                  = 72;
        public static final int CPMCPW_SetRollingResistancePacket      = 73;
        public static final int DCP_DisplayStatePacket = 74;
        public static final int DCPR_BacklightPacket                   = 75;
        public static final int DCPR_DateDisplayOptionsPacket          = 76;
        public static final int DCPR_DatePacket                        = 77;
        public static final int DCPR_PageIndexPacket                   = 78;
        public static final int DCPR_ColorInvertedPacket               = 79;
        public static final int DCPR_ConfigVersionsPacket              = 80;
        public static final int DCPR_AutoPageScrollPacket              = 81;
        public static final int DCPR_SleepOnDisconnectPacket           = 82;
        public static final int DCPR_PlaySoundPacket                   = 83;

        public static final int DTCPR_ConfigHashPacket                 = 84;
        public static final int DTCPR_InitDataTransferPacket           = 85;
        public static final int DTCPR_EndTransferPacket                = 86;
        public static final int DTCP_PacketResponsePacket              = 87;
        /**
         * Takes 116 even though it is declared among codes 84 to 87, and 88 then continues with
         * the CPMCPWR group below. The next free number in a region has to be found by value, not
         * by reading the neighbouring lines.
         */
        public static final int DTCPR_DataPacket                       = 116;
        
        public static final int CPMCPWR_EnableAntRadioPacket           = 88;
        public static final int CPMCPWR_ReadCalibrationPacket          = 89;
        public static final int CPMCPWR_ReadDeviceInfoPacket           = 90;

        public static final int CPMCPSR_StartSensorOffsetPacket        = 91;
        public static final int CPMCPSR_SetCrankLengthPacket           = 92;
        public static final int CPMCPSR_GetCrankLengthPacket           = 93;

        public static final int CPMCPWR_ReadDeviceCapabilitiesPacket = 94;

        public static final int RSCM_Packet = 95;

        public static final int WCCPR_ConnectionInitPacket = 96;
        public static final int WCCPR_ConnectionAppNamePacket = 97;
        public static final int WCCPR_ConnectionAppUuidPacket = 98;
        public static final int WCCPR_ConnectionConfirmPacket = 99;
        public static final int WCCPR_ConnectionDeviceNamePacket = 100;

        public static final int WCCP_ConnectionConfirmPacket = 101;
        public static final int TXMAC_Packet = 102;
        public static final int MAM_Packet = 103;
        /**
         * A separate code from CPMCPWR_ReadAccelerometerPacket at 54. isType treats the two as
         * distinct, so a packet built with one code does not match a test for the other.
         */
        public static final int CPMCPWR_ReadAcceleromoterPacket = 104;

        public static final int FCP_RebootPacket = 105;
        public static final int FCP_DataPacket = 106;
        public static final int DFUCP_ExitDfuPacket = 107;
        public static final int DFUCP_ActivateAndResetPacket = 108;
        public static final int DFU_DataPacket = 109;
        public static final int DFU4CP_ExitDfuPacket = 110;
        public static final int DFU4CP_ActivateAndResetPacket = 111;
        public static final int WF_DFU_DataPacket = 112;
        public static final int FCP_GoToDfuModePacket = 113;
        public static final int DTCP_DeleteConfigPacket = 114;
        public static final int DTCP_ElementUpdatePacket = 115;

        public static final int TXCPR_AbortOperationPacket = 117;
        public static final int TXCPR_GetDumpPacket = 118;
        public static final int TXCPR_EraseActivitiesPacket = 119;
        public static final int TXCPR_GetActivityPacket = 120;
        public static final int TXCPR_GetSummariesPacket = 121;
        public static final int TXCPR_StopActivityPacket = 122;
        public static final int TXCPR_GetActivityCalibrationPacket = 123;
        public static final int TXCPR_GetActivityTypePacket = 124;
        public static final int TXCPR_GetAppConfigPacket = 125;
        public static final int TXCPR_GetCurrentSummaryPacket = 126;
        public static final int TXCPR_GetDeviceTimePacket = 127;
        public static final int TXCPR_VibratePacket = 128;
        public static final int TXCPR_ResetActivityCalibrationPacket = 129;
        public static final int TXCPR_ResetAppConfigPacket = 130;
        public static final int TXCPR_SetActivityCalibrationPacket = 131;
        public static final int TXCPR_SetActivityTypePacket = 132;
        public static final int TXCPR_SetAppConfigPacket = 133;
        public static final int TXCPR_SetDeviceTimePacket = 134;

        public static final int TXCPE_ActivityPartPacket = 135;
        public static final int TXCPE_SummariesPartPacket = 136;
        public static final int TXCPE_DumpPartPacket = 137;
        public static final int TXCPE_ActivityStartedPacket = 138;
        public static final int TXCPE_ActivityEndedPacket = 139;
        
        /**
         * The TXCPR codes (117 to 134) and TXCPE codes (135 to 139) above are contiguous;
         * numbering resumes here at 140 with the DFU size codes.
         */
        public static final int DFU_SizePacket = 140;
        public static final int WF_DFU_SizePacket = 141;
        public static final int WCCP_PingPacket = 142;
        public static final int WCCP_ShutdownPacket = 143;

        public static final int DWE_Packet = 144;

        public static final int BStartWifiScanPacket = 145;
        public static final int BStopWifiScanPacket = 146;
        public static final int BWifiNetworkDataPacket = 147;
        public static final int BWifiStatusPacket = 148;
        public static final int BConnectWifiPacket = 149;
        public static final int BForgetWifiPacket = 150;
        public static final int BWifiNetworkNamePacket = 151;
        public static final int BCompCfgPacketV1 = 152;
        public static final int BShareAuthDataPacket = 153;
        public static final int BDeleteShareSitePacket = 154;
        public static final int BAllowWifiPacket = 155;
        public static final int BGetShareSiteAuthStatusPacket = 156;
        public static final int BGetWorkoutStatusPacket = 157;
        public static final int BSetWorkoutStatusPacket = 158;
        public static final int BWorkoutDataV1Packet = 159;
        public static final int BWorkoutStartTransferPacket = 160;
        public static final int BWorkoutStopTransferPacket = 161;
        public static final int BWorkoutSamplePacket = 162;
        public static final int BNotifReqPacket = 163;
        public static final int BBoltCfgPacketV1 = 164;
        public static final int BSensorCfgPacket = 165;
        public static final int BDisplayCfgPacket = 166;
        public static final int CruxBoltPrefsPacket = 167;
        public static final int BStartDiscoveryPacket = 168;
        public static final int BStopDiscoveryPacket = 169;
        public static final int BSensorStatusPacket = 170;
        public static final int BPairSensorPacket = 171;
        public static final int BSensorManagerStatusPacket = 172;

        public static final int GCMeasurementPacket = 173;
        public static final int GCTypePacket = 174;
        public static final int GCStatePacket = 175;
        public static final int GCStateNamePacket = 176;
        public static final int GCProgramNamePacket = 177;
        public static final int GCSensorMeasurementInputPacket = 178;
        public static final int SensorLocationPacket = 179;
        public static final int PeriphPrefConnParamPacket = 180;
        public static final int GCSendHeartratePacket = 181;
        public static final int GCSendCadencePacket = 182;
        public static final int GCSendHeartrateCadencePacket = 183;
        public static final int CPMCPW_SetStdModePacket = 184;
        public static final int CPMCPWR_SetModeFtpPacket = 185;
        public static final int BNotifConnectAncs           = 186;
        public static final int BNotifAncsConnectResult     = 187;
        public static final int BDisplayCfgResetPacket      = 188;
        public static final int BSetRiderLocationPacket     = 189;
        public static final int BSetRiderNamePacket         = 190;
        public static final int BUnknownOpCodePacket        = 191;
        public static final int DCPR_NotificationDisplayPacket      = 192;


        public static final int AncsCommand                 = 193;
        public static final int CPMCPWR_InitSpindownBrakeOnPacket   = 194;
        public static final int CPMCPWR_ReadModelBrakeStrengthPacket    = 195;
        public static final int CPMCPWR_SetTrainerFeatureEnabledPacket  = 196;
        public static final int CPMCPWR_ReadTrainerFeatureEnabledPacket = 197;
        public static final int BUpgradeActionPacket        = 198;

        public static final int GCUDCPR_ItemUploadPacket    = 199;
        public static final int GCUDCPR_UploadIssuesPacket  = 200;
        public static final int GCUDCPR_UserDataInputPacket = 201;
        public static final int GCUDCPR_RequestSupportedWorkoutPacket   = 202;
        public static final int GCUDCPE_UserInfoInEffectPacket          = 203;
        public static final int GCUDCPE_ItemUploadPacket            = 204;
        public static final int GCUDCPE_UploadIssuesPacket          = 205;

        public static final int BatteryStatePacket                  = 206;
        public static final int BatteryPercentPacket                = 207;

        public static final int GearSelectionPacket                = 208;

        public static final int MuscleOxygenPacket                = 209;


        public static final int BFitDataPacket                      = 210;
        public static final int BPartitionInfoCfgPacket             = 211;
        public static final int BMapActionCfgPacket                 = 212;
        public static final int BMapStatusCfgPacket                 = 213;
        public static final int BFitStartTransferPacket             = 214;
        public static final int BFitStopTransferPacket              = 215;
        public static final int BWorkoutDeletionsReqPart            = 216;
        public static final int BWorkoutDeletionsRsp                = 217;
        public static final int BConnectHiddenWifiReqPart           = 218;
        public static final int BConnectHiddenWifiRsp               = 219;


        /**
         * 220 is skipped in this run and assigned to CPMCPF_Packet a few lines below. Together
         * these fill 220 to 232 without a gap.
         */
        public static final int BFileGetInfosReqPart                = 221;
        public static final int BFileGetInfosRsp                    = 222;
        public static final int BFileInfosPart                      = 223;
        public static final int BFileStartTransferReqPart           = 224;
        public static final int BFileStartTransferRsp               = 225;
        public static final int BFileStopTransfer                   = 226;
        public static final int BFileDataPacket                     = 227;
        public static final int BSendRouteInfoReqPart               = 228;
        public static final int BSendRouteInfoRsp                   = 229;
        public static final int BGetRouteInfoReq                    = 230;
        public static final int BWorkoutDisplayValuesPacket         = 231;
        public static final int BRemoteWorkoutCmdEventPacket        = 232;

        /**
         * The value left out of the Bolt file group above, declared here beside 233, which
         * continues from 232.
         */
        public static final int CPMCPF_Packet                       = 220;
        public static final int CpmCtfCalibrationRequiredPacket = 233;

        public static final int ANTManufacturerIdentificationPacket = 234;

        public static final int FECGeneralDataPacket                = 235;
        public static final int FECCalibrationRequestResponsePacket = 236;
        public static final int FECCalibrationInProgressPacket      = 237;
        public static final int FECSpecificTrainerDataPacket        = 238;
        public static final int FECCapabilitiesPacket               = 239;
        public static final int FECUserConfigurationPacket          = 240;
        
        public static final int BSendPlanIdReqPart                  = 241;
        public static final int BSendPlanIdRsp                      = 242;
        public static final int BGetPlanIdReq                       = 243;

        public static final int GCCCPR_GetControlFeaturesPacket             = 244;
        public static final int GCCCPR_ResetPacket = 245;
        public static final int GCCCPR_SetValuePacket = 246;
        public static final int GCCCPR_WorkoutControlPacket = 247;
        public static final int GCCCPR_GetSpeedSettingsPacket = 248;
        public static final int GCCCPR_GetInclineSettingsPacket = 249;
        public static final int GCCCPR_GetResistanceSettingsPacket = 250;
        public static final int GCCCPR_GetTargetPowerSettingsPacket = 251  ;
        public static final int GCCCPR_GetTargetHeartRateSettingsPacket = 252;
        public static final int GCCCPR_GetIndoorBikeValueSettingsPacket = 253;

        public static final int ATCPR_GetHubHeightPacket            = 254;
        public static final int ATCPR_SetHubHeightPacket            = 255;
        public static final int ATCPR_GetWheelBasePacket            = 256;
        public static final int ATCPR_SetWheelBasePacket            = 257;
        public static final int ATCPR_GetTargetTiltPacket           = 258;
        public static final int ATCPR_SetTargetTiltPacket           = 259;
        public static final int ATCPR_GetTiltPacket                 = 260;
        public static final int ATCPR_GetTiltLimitsPacket           = 261;
        public static final int ATCPR_GetTiltModePacket             = 262;
        public static final int ATCPE_HubHeightChangedPacket        = 263;
        public static final int ATCPE_WheelBaseChangedPacket        = 264;
        public static final int ATCPE_TargetTiltChangedPacket       = 265;
        public static final int ATCPE_TiltChangedPacket             = 266;
        public static final int ATCPE_TiltLimitsChangedPacket       = 267;
        public static final int ATCPE_TiltLimitsAvailablePacket     = 268;
        public static final int ATCPE_TiltModeChangedPacket         = 269;

        public static final int BGetAppCfgPacketV2                  = 270;
        public static final int BGetSensorCfgPacketV2               = 271;

        public static final int ANTTyrePressureMainPacket           = 272;
        public static final int ANTTyrePressureAlertPacket          = 273;
        public static final int ANTTyrePressureTempPacket           = 274;

        public static final int HCPR_GetFanSpeedPacket              = 275;
        public static final int HCPR_SetFanSpeedPacket              = 276;
        public static final int HCPR_GetConfigPacket                = 277;
        public static final int HCPR_SetConfigPacket                = 278;
        public static final int HCPR_ResetConfigPacket              = 279;
        public static final int HCPR_GetModePacket                  = 280;
        public static final int HCPR_SetModePacket                  = 281;
        public static final int HCPE_FanSpeedPacket                 = 282;

        public static final int CruxInstantPacket                   = 283;
        public static final int CruxDeltaPacket                     = 284;

        /**
         * The PPM codes run 285 to 299 with no gaps, and the HCPE and other codes that follow take
         * 300 to 302.
         */
        public static final int PPM_ManualZeroCodec_Rsp             = 285;
        public static final int PPM_ForcePreviewCodec_Rsp           = 286;
        public static final int PPM_AutoZeroModeCodec_GetRsp        = 287;
        public static final int PPM_AutoZeroModeCodec_SetRsp        = 288;
        public static final int PPM_MagnetCalibModeCodec_EnterRsp   = 289;
        public static final int PPM_MagnetCalibModeCodec_ExitRsp    = 290;
        public static final int PPM_MagnetCalibModeCodec_GetRsp     = 291;
        public static final int PPM_SensorModeCodec_GetRsp          = 292;
        public static final int PPM_SensorModeCodec_SetRsp          = 293;
        public static final int PPM_CrankLengthCodec_GetRsp         = 294;
        public static final int PPM_MagnetStatusCodec_GetRsp        = 295;
        public static final int PPM_PayloadPacket0                  = 296;
        public static final int PPM_PayloadPacket1                  = 297;
        public static final int PPM_PayloadPacket2                  = 298;
        public static final int PPM_CoastingPacket                  = 299;

        public static final int HCPE_ModePacket                     = 300;
        public static final int ManualZeroCalibrationResultPacket               = 301;
        public static final int HCPE_SettingsPacket              = 302;

        /**
         * From here to the end, the declarations are out of order: 303, then 314 to 318, 308 to
         * 310, 319 to 322, 307, 311 and 312, 304 to 306, and 313. Each number from 303 to 322 is
         * used exactly once, so 322 is the highest code in PacketType and 323 is the first number
         * above all of them.
         */
        public static final int RawAntPacket              = 303;

        public static final int BNotifEventPacket              = 314;

        public static final int WSDR_DisableClmTypesPacket              = 315;
        public static final int WSDR_EnableClmTypesPacket               = 316;
        public static final int WSD_ClmMessageSinglePacket              = 317;
        public static final int WSD_ClmMessageBlobPacket                = 318;

        public static final int FCPR_ReadIdInfoPacket = 308;
        public static final int ATCPR_GetZeroTiltOffsetPacket = 310;
        public static final int ATCPR_SetZeroTiltOffsetPacket = 309;

        public static final int BWorkoutDataV2Part              = 319;
        public static final int BWorkoutDataV2Rsp              = 320;
        public static final int BWorkoutDataV2Req              = 321;
        public static final int BWorkoutDataV2ReqRsp              = 322;

        public static final int BCPR_BikeConfigPacket                = 307;

        public static final int BCPE_HealthDataPacket                = 312;
        public static final int BCPR_GetHealthDataPacket                = 311;

        public static final int BGetRoutesPacketV2                    = 305;
        public static final int BGetPoisPacketV2                    = 304;
        public static final int BFileDataRsp                    = 306;

        /**
         * Closes the out-of-order block by filling 313, the last number between 303 and 322 not
         * yet taken.
         */
        public static final int BAngiStatusListPacket                  = 313;

    }
    
    /**
     * Type code from PacketType, set only in the constructors and read by getPacketType and
     * isType.
     */
    private final int   mPacketType;

    /**
     * Wall-clock stamp in milliseconds. getTimeMs returns it directly, and getTime wraps it in a
     * TimeInstant on demand.
     */
    private final long  mTimeMs;
    
    /**
     * Up-time stamp in milliseconds. The two-argument constructor lets the caller supply it while
     * the wall-clock time is still read at construction.
     */
    private final long  mUpTimeMs;
    
    /**
     * Reads both clocks at construction, so for packets built inside create the stamps record when
     * the bytes were decoded.
     */
    protected Packet(int packetType) {
        mPacketType = packetType;
        mTimeMs = TimeInstant.nowMs();
        mUpTimeMs = TimePeriod.upTimeMs();
    }

    /**
     * Uses the caller's up-time but still reads the wall clock now. If upTimeMs was captured
     * earlier, the two stamps refer to different moments.
     */
    protected Packet(int packetType, long upTimeMs) {
        mPacketType = packetType;
        mTimeMs = TimeInstant.nowMs();
        mUpTimeMs = upTimeMs;
    }

    /**
     * Stores both stamps exactly as given; nothing checks that they agree with each other or are
     * non-negative.
     */
    protected Packet(int packetType, long timeMs, long upTimeMs) {
        mPacketType = packetType;
        mTimeMs = timeMs;
        mUpTimeMs = upTimeMs;
    }
    
    /**
     * Redeclared abstract so every concrete packet must provide its own text form instead of
     * inheriting Object's.
     */
    @Override
    public abstract String toString();

    /**
     * The {@link TimeInstant} the packet was created or received.
     * @deprecated Use the more efficient {@link #getTimeMs()} where possible
     */
    @Deprecated
    public synchronized TimeInstant getTime() {
        // Built under the instance lock, so two threads calling getTime at the same moment both
        // receive the same TimeInstant. mTime is written only here.
        if (mTime==null)
            mTime = TimeInstant.fromMs(mTimeMs);
        
        // Later calls return the cached object. mTimeMs is final, so the cached value can never
        // become stale.
        return mTime;
    }
    /**
     * Null until the first getTime call, which is what the null check above relies on. Only
     * accessed inside the synchronized getTime.
     */
    private TimeInstant mTime;

    /**
     * Milliseconds since January 1, 1970, UTC.
     */
    public long getTimeMs() {
        // Needs no lock, unlike getTime, because the field is final and set in the constructor.
        return mTimeMs;
    }
    
    public int getPacketType() {
        return mPacketType;
    }
    
    public long getUpTimeMs() {
        return mUpTimeMs;
    }

    /**
     * Is this packet of the required type
     * @param packetType as per {@link Packet.PacketType Packet.PacketType.*}  
     * @return true if this packet is of the given type
     */
    public boolean isType(@Packet.PacketType.PacketTypeEnum int packetType) {
        // A plain int comparison. For a packet built with 39, isType(PacketType.HRM_Packet) is
        // true and isType(PacketType.CrankSpeedPacket), which is 40, is false. The annotation is
        // source-only, so an int like -1 is accepted and simply returns false.
        return mPacketType == packetType;
    }

    /**
     * One Decoder per thread, reused by every create call on that thread so a decoder is not
     * allocated for each packet. create_CPMM_Packet does not use it.
     */
    private static final ThreadLocal<Decoder> sDecoderRef = new ThreadLocal<Decoder>() {
        @Override
        protected Decoder initialValue() {
            // Starts over an empty array; create always resets it onto the incoming bytes before
            // any packet reads from it.
            return new Decoder(new byte[]{});
        }
    };

    /**
     * Returns the decoded packet, or null when value is null or empty, when the type is not
     * decoded here, or when building the packet throws. Bad bytes never cause an exception to
     * escape, so every caller has to check the result for null.
     */
    public static Packet create(BTLECharacteristic.Type type, byte[] value) {

        // Checked before the decoder is touched, so no packet constructor ever sees zero bytes.
        // For value = new byte[0], the result is null after one error log and the thread's decoder
        // is left as it was.
        if (value==null || value.length==0) {
            Log.e(TAG, "create", type, "empty data");
            return null;
        }

        // The same Decoder object is returned on every call from this thread. A packet must finish
        // reading d before create returns, because any later create on the same thread, including
        // one made while a packet is still decoding, resets it onto other bytes.
        Decoder d = sDecoderRef.get();

        // The reset has to come before the switch so each factory reads this value and not the
        // bytes of an earlier call on the same thread.
        d.reset(value);
        
        // Catching Exception here also covers a null type. Switching on a null enum throws
        // NullPointerException, which the catch below logs and turns into null.
        try {
            
            switch (type) {
            // GENERAL
            case BATTERY_LEVEL:
                // Most characteristic types map one-to-one to a packet class. They use either a
                // constructor taking d or a static create or decode method on that class; an
                // exception from either reaches the catch below.
                return new BatteryLevelPacket(d);

            case BATTERY_LEVEL_STATE:
                return new LevelStatePacket(d);
            case BATTERY_POWER_STATE:
                return new PowerStatePacket(d);
            case DEVICE_FIRMWARE_REV:
                return new FirmwareRevisionPacket(d);
            case DEVICE_HARDWARE_REV:
                return new HardwareRevisionPacket(d);
            case DEVICE_MANUFACTURER_NAME:
                return new ManufacturerNamePacket(d);
            case DEVICE_MODEL_NUMBER:
                return new ModelNumberPacket(d);
            case DEVICE_SYSTEM_ID:
                return new SystemIdPacket(d);
            case DEVICE_SERIAL_NUMBER:
                return new SerialNumberPacket(d);
            case DEVICE_SOFTWARE_REV:
                return new SoftwareRevisionPacket(d);
            case GENERAL_DEVICE_NAME:
                return new DeviceNamePacket(d);
            case GENERAL_APPEARANCE:
                return new AppearancePacket(d);
            case SENSOR_LOCATION:
                // SensorLocationPacket and PeriphPrefConnParamPacket are built through static
                // decode methods rather than constructors, as is CPMCPW_Packet below.
                return SensorLocationPacket.decode(d);
            case GENERAL_PERIPHERAL_PREF_CONN_PARAMS:
                return  PeriphPrefConnParamPacket.decode(d);
            
            // BIKE POWER
            case CYC_POWER_METER_MEASUREMENT:
                // deal with instances of this special case in create_CPMM_Packet method
                // as we need to fall back to determine Wahoo vs bluetooth sig
                Log.assert_("Wrong function, use create_CPMM_Packet");
                // Always null for this type. Measurement bytes for this characteristic must go
                // through create_CPMM_Packet with the isWahoo flag, and the assert_ call reports a
                // caller that used this entry point instead.
                return null;
            case CYC_POWER_METER_WAHOO_CONTROL_POINT:
                return CPMCPW_Packet.decode(d);

            case CYC_POWER_METER_CONTROL_POINT:
                return CPMCPS_Packet.create(d);
            case CYC_POWER_METER_FEATURE:
                return new CPMCPF_Packet(d);
                
            // BIKE SPEED/CADENCE
            case CYC_SPEED_CADENCE_MEASUREMENT:
                return new CSCM_Packet(d);
                
            // HEART RATE
            case HEARTRATE_MEASUREMENT:
                // HRM_Packet, and RSCM_Packet further down, take the raw value array instead of d.
                // They bypass the shared decoder even though it has already been reset onto the
                // same bytes.
                return new HRM_Packet(value);
                
            // WAHOO PROPRIETARY
            case DATA_TRANSFER_CONTROL_POINT:
                return DTCP_Packet.create(d);
            case DISPLAY_CONTROL_POINT:
                return DCP_Packet.create(d);
            case DISPLAY_WAHOO_ENVIRONMENTAL:
                return new DWE_Packet(d);
                
            case FIRMWARE_CONTROL_POINT:
                return FCP_Packet.create(d);
            case FIRMWARE_DEBUG:
                return new FD_Packet(d);
            case NORDIC_DFU_CONTROL_POINT:
                return DFUCP_Packet.create(d);
                
            case WAHOO_DFU_CONTROL_POINT:
                return DFU4CP_Packet.create(d);

            case WAHOO_CONNECTION_CONTROL_POINT:
                return WCCP_Packet.create(d);

            case RUN_SPEED_CADENCE_MEASUREMENT:
                return new RSCM_Packet(value);
                
            case TICKRX_MOTION_ANALYSIS_CUMULATIVE:
                return new TXMAC_Packet(d);
            case TICKRX_CONTROL_POINT:
                return TXCP_Packet.create(d);
                
            case MOTION_ANALYSIS_MEASUREMENT:
                return new MAM_Packet(d);

            case WAHOO_HEADWIND_CONTROL_POINT:
                return HCP_Packet.create(d);
            case WAHOO_BIKE_CONTROL_POINT:
                return BCP_Packet.create(d);
            case WAHOO_SENSOR_DIAGNOSTIC:
                return WSD_Packet.create(d);


            // GYM CONNECTIVITY
            case GYMCONN_FE_MEASUREMENT:
                return new GCMeasurementPacket(d);
            case GYMCONN_FE_PROGRAM_NAME:
                return new GCProgramNamePacket(d);
                
            case GYMCONN_FE_STATE:
                return new GCStatePacket(d);
            case GYMCONN_FE_STATE_NAME:
                return new GCStateNamePacket(d);
            case GYMCONN_FE_TYPE:
                // GCTypePacket goes through a static create, while the other gym measurement,
                // program name and state types above use constructors.
                return GCTypePacket.create(d);
            case GYMCONN_FE_USER_DATA_CONTROL_POINT:
                return GCUDCP_Packet.create(d);

            // BOLT
            case BOLT_WIFI:
                // Each Bolt characteristic type is handed to the static create of its packet class
                // along with the shared decoder. Failures from any of them end in the common catch
                // below.
                return BWifiPacket.create(d);
            case BOLT_SENSOR:
                return BSensorPacket.create(d);
            case BOLT_CFG:
                return BCfgPacket.create(d);
            case BOLT_SHARE:
                return BSharePacket.create(d);
            case BOLT_WORKOUT:
                return BWorkoutPacket.create(d);
            case BOLT_FIT:
                return BFitPacket.create(d);
            case BOLT_FILE:
                return BFilePacket.create(d);
            case BOLT_NOTIF:
                return BNotifPacket.create(d);

            // SCALE
            case SCALE_CONTROL_POINT:
                // The only scale type decoded here; SCALE_MEASUREMENT is in the unsupported list
                // below.
                return new WeightScaleControlPointPacket(d);

            // ATCP
            case WAHOO_ADVANCED_TRAINER_CONTROL_POINT:
                return ATCP_Packet.create(d);

            // Not currently used
            case ANCS_CP:
            case ANCS_DATA:
            case ANCS_HEADER:
                // These three types return null without logging, unlike the unsupported list
                // below, so reads from them leave no trace.
                return null;

            case GENERIC_SERVICE_CHANGED:
            case DEVICE_REGULATORY_CERT_DATA_LIST:
            case DEVICE_PNP_ID:
            case ALERT_NOTIFICATION_CONTROL_POINT:

            case NEW_ALERT:
            case SUPPORTED_UNREAD_ALERT_CATEGORY:
            case SUPPORTED_NEW_ALERT_CATEGORY:

            case BLOOD_GLUCOSE_FEATURE:
            case BLOOD_GLUCOSE_MEASUREMENT:
            case BLOOD_GLUCOSE_MEASUREMENT_CONTEXT:
            case BLOOD_GLUCOSE_RECORD_ACCESS_CONTROL_POINT:

            case BLOOD_PRESSURE_FEATURE:
            case BLOOD_PRESSURE_INTERMEDIATE_CUFF_PRESSURE:
            case BLOOD_PRESSURE_MEASUREMENT:

            case CURRENT_TIME:
            case LOCAL_TIME_INFORMATION:

            case ENVIRONMENTAL_PRESSURE:
            case ENVIRONMENTAL_TEMPERATURE:

            case GENERAL_PERIPHERAL_PRIVACY_FLAG:
            case GENERAL_RECONNECTION_ADDRESS:

            case LINKLOSS_ALERT_LEVEL:
            case TX_POWER_LEVEL:

            case THERMOMETER_INTERMEDIATE_TEMP:
            case THERMOMETER_MEASUREMENT:
            case THERMOMETER_MEASUREMENT_INTERVAL:
            case THERMOMETER_TYPE:

            case CYC_POWER_METER_MEASUREMENT_DEPRECATED:
            case CYC_SPEED_CADENCE_FEATURE:
            case CYC_SPEED_CADENCE_CONTROL_POINT:
            case CYC_SPEED_CADENCE_WAHOO_CONTROL_POINT:
            case HEARTRATE_BODY_SENSOR_LOCATION:
            case DISPLAY_WAHOO_SERIAL_TRANSFER_CONTROL_POINT:
            case NORDIC_DFU_PACKET:
            case WAHOO_DFU_PACKET:
            case WAHOO_DFU_STATUS_REPORT:
            case WAHOO_DFU_REVISION:
            case RUN_SPEED_CADENCE_FEATURE:
            case RUN_SPEED_CADENCE_WAHOO_TREADMILL_CONTROL_POINT:
            case TICKRX_MOTION_ANALYSIS:
            case TICKRX_CONTROL_POINT_LEGACY:
            case SCALE_MEASUREMENT:
            case GYMCONN_FE_SENSOR_MEASUREMENT_INPUT:
            case GYMCONN_FE_CONTROL_CONTROL_POINT:

                // These recognised but undecoded types share one error log carrying the type, then
                // return null. To support one of them, move it out of this list into its own case
                // above.
                Log.e(TAG, "create packet not supported", type);
                return null;

            default:
                // Any type not named by a case lands here. assert_ reports it, and the break falls
                // through to the null return after the try.
                Log.assert_(type);
                break;
            }

            
        } catch (Exception e) {
            // Logs the type, the exception message and the whole input as hex. Nothing is
            // rethrown, so this log is the only record of the bytes that failed.
            Log.e(TAG, "create", type, e.getMessage(), Convert.bytesToHexString(value));
            e.printStackTrace();
            return null;
        }
        
        // Reached only from the default branch; every other case returns inside the switch.
        return null;
    }

    /**
     * Decodes power meter measurement bytes. isWahoo set to true selects CPMMW_Packet.create and
     * false selects CPMMS_Packet.create, and either result is returned as a CPMM_Packet. An empty
     * array or a decoding failure gives null.
     */
    public static CPMM_Packet create_CPMM_Packet(byte[] value, boolean isWahoo)  {
        
        // Unlike create, there is no null check here. A null value throws NullPointerException on
        // this line, outside the try, so callers must pass a non-null array.
        if (value.length==0) {
            Log.e(TAG, "create_CPMM_Packet CYC_POWER_METER_MEASUREMENT empty data");
            return null;
        }
        
        // A fresh Decoder for each call rather than the thread's shared one, so this path never
        // resets a decoder that create may still be using on the same thread.
        Decoder d = new Decoder(value);
        
        try {
            
            // The flag alone picks the decoder and the bytes are not inspected to choose. Passing
            // the wrong flag hands the measurement to the other decoder, and if that throws the
            // result is null.
            if (isWahoo)
                return CPMMW_Packet.create(d);
            else
                return CPMMS_Packet.create(d);
            
        } catch (Exception e) {
            // Unlike the log in create, this one carries no characteristic type, only the
            // exception message and the input as hex.
            Log.e(TAG, "create_CPMM_Packet", e.getMessage(), Convert.bytesToHexString(value));
            e.printStackTrace();
            return null;
        }
    }

}
