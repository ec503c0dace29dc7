/*
 * Holds one disclaimer record as plain mutable fields, each with a getter and setter and no
 * defaults, so every field starts null. The DAO binds each field to the column of the same name
 * and reads them back the same way.
 */
package com.jalrilia.api.helper.model;

/**
 * The contest mode disclaimer and the names of its custom fields (one row, JalriliaDisclaimer
 * table).
 */
public class JalriliaDisclaimer {
    /**
     * The DAO's update matches rows on this id, so an object whose id is null or not stored
     * changes nothing.
     */
    private Long id;
    private String disclaimerText;
    private String customFieldName;
    private String customFieldName2;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public String getCustomFieldName() {
        return customFieldName;
    }

    public void setCustomFieldName(String customFieldName) {
        this.customFieldName = customFieldName;
    }

    public String getCustomFieldName2() {
        return customFieldName2;
    }

    public void setCustomFieldName2(String customFieldName2) {
        this.customFieldName2 = customFieldName2;
    }
}
