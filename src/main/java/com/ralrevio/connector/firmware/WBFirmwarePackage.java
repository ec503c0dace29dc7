package com.ralrevio.connector.firmware;

import com.ralrevio.common.log.Logger;

import java.io.File;

/**
 * The images of a .WFFirmware file for one flash side: an encrypted one, a plain one, or both.
 */
public class WBFirmwarePackage {

    private static final Logger L = new Logger("WBFirmwarePackage");

    private final WBFirmware mFirmwareEncrypted;

    private final WBFirmware mFirmwarePlain;

    WBFirmwarePackage(WBFirmware firmwareEncrypted, WBFirmware firmwarePlain) {
        mFirmwareEncrypted = firmwareEncrypted;
        mFirmwarePlain = firmwarePlain;
    }

    /**
     * The layout of a .WFFirmware file (where each side's images and base addresses are) is the
     * vendor's and nothing in the tree gives it, so no file is read as a package: null, which the
     * caller reports as a parse error.
     */
    public static WBFirmwarePackage fromFile(File file, boolean aSide) {
        L.e("fromFile .WFFirmware layout unknown", file, aSide ? "A side" : "B side");
        return null;
    }

    public WBFirmware getFirmwareEncrypted() {
        return mFirmwareEncrypted;
    }

    public WBFirmware getFirmwarePlain() {
        return mFirmwarePlain;
    }
}
