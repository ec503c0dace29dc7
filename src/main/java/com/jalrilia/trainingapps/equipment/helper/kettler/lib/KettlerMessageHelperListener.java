/*
 * Receives each decoded message's id, subfunction and payload; the payload is null when empty.
 */
package com.jalrilia.trainingapps.equipment.helper.kettler.lib;

public interface KettlerMessageHelperListener {

    public void onMessage(KettlerMessageHelper.MESSAGE_ID messageId, KettlerMessageHelper.SUBFUNCTION subfunction, byte[] data);
}
