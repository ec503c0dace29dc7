/*
 * Callbacks for toggling the permission error, reporting saved profile and equipment ids, and
 * saving equipment.
 */
package com.jalrilia.trainingapps.helper.profile.configurator;

public interface ProfileConfiguratorDiscoveryView {
    void setErrorPermissionsVisibility(boolean visible);

    void onSelectedEquipment(long profileId, int jalriliaId);

    void saveEquipment();
}
